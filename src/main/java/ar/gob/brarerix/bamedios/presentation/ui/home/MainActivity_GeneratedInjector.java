/*
 * Declares one injection entry point that takes a MainActivity to fill.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home;

public interface MainActivity_GeneratedInjector {
  void injectMainActivity(MainActivity mainActivity);
}
