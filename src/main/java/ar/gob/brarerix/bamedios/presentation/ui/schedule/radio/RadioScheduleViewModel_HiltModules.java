/*
 * Registers RadioScheduleViewModel with Hilt's view-model lookup: BindsModule maps the view model
 * under its fully qualified class name, and KeyModule adds the same name to a key set.
 */
package ar.gob.brarerix.bamedios.presentation.ui.schedule.radio;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RadioScheduleViewModel_HiltModules {
  private RadioScheduleViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This StringKey must equal the string that KeyModule.provide returns, or the map entry and
     * the key set would disagree.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("ar.gob.brarerix.bamedios.presentation.ui.schedule.radio.RadioScheduleViewModel")
    public abstract ViewModel binds(RadioScheduleViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ar.gob.brarerix.bamedios.presentation.ui.schedule.radio.RadioScheduleViewModel";
    }
  }
}
