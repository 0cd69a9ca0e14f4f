/*
 * The activity component implements this to fill BaseActivity's injected fields.
 */
package ar.gob.brarerix.bamedios.presentation.ui.base;

public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
