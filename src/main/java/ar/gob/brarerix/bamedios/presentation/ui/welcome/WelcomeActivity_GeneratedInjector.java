/*
 * Declares the one method through which a WelcomeActivity receives its dependencies.
 */
package ar.gob.brarerix.bamedios.presentation.ui.welcome;

public interface WelcomeActivity_GeneratedInjector {
  void injectWelcomeActivity(WelcomeActivity unused);
}
