/*
 * Hands the CanalCiudadScheduleViewModel key string to Dagger through one shared factory, and
 * checks that KeyModule.provide did not return null.
 */
package ar.gob.brarerix.bamedios.presentation.ui.schedule.canalciudad;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CanalCiudadScheduleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static CanalCiudadScheduleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(CanalCiudadScheduleViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * The holder class delays creating the shared factory until create is first called, and JVM
   * class initialization makes that setup happen once.
   */
  private static final class InstanceHolder {
    private static final CanalCiudadScheduleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CanalCiudadScheduleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
