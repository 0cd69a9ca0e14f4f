/*
 * Registers CanalCiudadScheduleViewModel with Hilt's view-model lookup: BindsModule puts the view
 * model into a map keyed by its fully qualified class name, and KeyModule adds that same name to a
 * key set.
 */
package ar.gob.brarerix.bamedios.presentation.ui.schedule.canalciudad;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class CanalCiudadScheduleViewModel_HiltModules {
  private CanalCiudadScheduleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This StringKey must match the string that KeyModule.provide returns exactly, or the map
     * entry and the key set would disagree.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("ar.gob.brarerix.bamedios.presentation.ui.schedule.canalciudad.CanalCiudadScheduleViewModel")
    public abstract ViewModel binds(CanalCiudadScheduleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ar.gob.brarerix.bamedios.presentation.ui.schedule.canalciudad.CanalCiudadScheduleViewModel";
    }
  }
}
