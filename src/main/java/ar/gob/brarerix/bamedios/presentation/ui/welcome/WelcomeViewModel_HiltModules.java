/*
 * Registers WelcomeViewModel with Hilt's view-model lookup: BindsModule maps the view model under
 * its fully qualified class name, and KeyModule adds that name to a key set.
 */
package ar.gob.brarerix.bamedios.presentation.ui.welcome;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class WelcomeViewModel_HiltModules {
  private WelcomeViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This StringKey must equal KeyModule.provide's return value exactly, or the map and the key
     * set would disagree.
     */
    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("ar.gob.brarerix.bamedios.presentation.ui.welcome.WelcomeViewModel")
    public abstract ViewModel binds(WelcomeViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      return "ar.gob.brarerix.bamedios.presentation.ui.welcome.WelcomeViewModel";
    }
  }
}
