/*
 * Registers OnceDiezViewModel with Hilt's ViewModel lookup. BindsModule puts the instance into a
 * map under its fully qualified class name, and KeyModule contributes that same name to a key set;
 * the pairing depends on the two strings being identical.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.onceDiez;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class OnceDiezViewModel_HiltModules {
  /**
   * Private, so the class is never instantiated and only groups the two nested modules.
   */
  private OnceDiezViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @HiltViewModelMap
    @StringKey("ar.gob.brarerix.bamedios.presentation.ui.home.tabs.onceDiez.OnceDiezViewModel")
    public abstract ViewModel binds(OnceDiezViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    @HiltViewModelMap.KeySet
    public static String provide() {
      // Must equal the StringKey on binds exactly, so both change together if the class moves.
      return "ar.gob.brarerix.bamedios.presentation.ui.home.tabs.onceDiez.OnceDiezViewModel";
    }
  }
}
