/*
 * Declares one injection entry point that takes a CanalCiudadFragment to fill.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.tv;

public interface CanalCiudadFragment_GeneratedInjector {
  void injectCanalCiudadFragment(CanalCiudadFragment canalCiudadFragment);
}
