/*
 * Supplies the CanalCiudadViewModel key string as a stateless Dagger factory. get() and provide()
 * both call KeyModule.provide() and reject a null result.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.tv;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CanalCiudadViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CanalCiudadViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CanalCiudadViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder idiom creates the single shared factory lazily, on the first create() call.
   */
  private static final class InstanceHolder {
    private static final CanalCiudadViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CanalCiudadViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
