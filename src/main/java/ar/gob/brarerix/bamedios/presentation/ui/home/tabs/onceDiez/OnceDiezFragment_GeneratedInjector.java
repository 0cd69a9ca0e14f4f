/*
 * Declares one injection entry point that takes an OnceDiezFragment to fill.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.onceDiez;

public interface OnceDiezFragment_GeneratedInjector {
  void injectOnceDiezFragment(OnceDiezFragment onceDiezFragment);
}
