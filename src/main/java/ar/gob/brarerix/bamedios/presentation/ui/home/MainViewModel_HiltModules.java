/*
 * Registers MainViewModel with Hilt's ViewModel lookup in two halves. BindsModule puts the
 * instance into a map keyed by the fully qualified class name, and KeyModule adds that same name
 * to a key set.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class MainViewModel_HiltModules {
  /**
   * Private, so the class is never instantiated and only groups the two nested modules.
   */
  private MainViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("ar.gob.brarerix.bamedios.presentation.ui.home.MainViewModel")
    public abstract ViewModel binds(MainViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must match the StringKey on binds character for character, because the map entry and the
      // key-set entry are paired only by this name.
      return "ar.gob.brarerix.bamedios.presentation.ui.home.MainViewModel";
    }
  }
}
