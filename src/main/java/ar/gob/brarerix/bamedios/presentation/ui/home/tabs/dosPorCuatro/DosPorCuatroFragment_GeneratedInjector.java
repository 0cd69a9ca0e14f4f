/*
 * Declares one injection entry point that takes a DosPorCuatroFragment to fill.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.dosPorCuatro;

public interface DosPorCuatroFragment_GeneratedInjector {
  void injectDosPorCuatroFragment(DosPorCuatroFragment dosPorCuatroFragment);
}
