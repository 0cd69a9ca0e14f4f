/*
 * Hands the RadioScheduleViewModel key string to Dagger through one shared factory, and checks
 * that KeyModule.provide did not return null.
 */
package ar.gob.brarerix.bamedios.presentation.ui.schedule.radio;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class RadioScheduleViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static RadioScheduleViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(RadioScheduleViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * Delays creating the shared factory until create is first called, and class initialization
   * makes that happen once.
   */
  private static final class InstanceHolder {
    private static final RadioScheduleViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RadioScheduleViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
