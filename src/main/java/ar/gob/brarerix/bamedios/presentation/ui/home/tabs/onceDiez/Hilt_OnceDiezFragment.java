/*
 * Injects OnceDiezFragment once, when it attaches, using a fragment component made on first use
 * for this instance; the view model factory hands the fragment Hilt-built view models.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.onceDiez;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import ar.gob.brarerix.bamedios.presentation.ui.base.RadioFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_OnceDiezFragment extends RadioFragment implements GeneratedComponentManagerHolder {
  /**
   * Volatile with double-checked locking, so two threads asking at once still share one manager.
   */
  private volatile FragmentComponentManager componentManager;

  private final Object componentManagerLock = new Object();

  private boolean injected = false;

  Hilt_OnceDiezFragment() {
    super();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Runs after super.onAttach, once the host activity whose component the fragment's builds on
    // is known, and before onCreate; the flag skips it on a second attach.
    inject();
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @Override
  public final FragmentComponentManager componentManager() {
    if (componentManager == null) {
      synchronized (componentManagerLock) {
        if (componentManager == null) {
          componentManager = new FragmentComponentManager(this);
        }
      }
    }
    return componentManager;
  }

  protected void inject() {
    if (!injected) {
      injected = true;
      ((OnceDiezFragment_GeneratedInjector) this.generatedComponent()).injectOnceDiezFragment(UnsafeCasts.<OnceDiezFragment>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // View models registered through a HiltModules class come from Hilt; any other class falls
    // back to the superclass's factory.
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }
}
