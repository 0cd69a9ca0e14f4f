/*
 * The activity component implements this to fill TvProgramDetailActivity's injected fields.
 */
package ar.gob.brarerix.bamedios.presentation.ui.detail.tv;

public interface TvProgramDetailActivity_GeneratedInjector {
  void injectTvProgramDetailActivity(TvProgramDetailActivity tvProgramDetailActivity);
}
