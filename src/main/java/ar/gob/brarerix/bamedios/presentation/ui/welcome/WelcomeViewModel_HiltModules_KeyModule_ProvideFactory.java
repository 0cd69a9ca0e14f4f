/*
 * Hands the WelcomeViewModel key string to Dagger through one shared factory, and checks that
 * KeyModule.provide did not return null.
 */
package ar.gob.brarerix.bamedios.presentation.ui.welcome;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class WelcomeViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static WelcomeViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(WelcomeViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Delays creating the shared factory until create is first called.
   */
  private static final class InstanceHolder {
    private static final WelcomeViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new WelcomeViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
