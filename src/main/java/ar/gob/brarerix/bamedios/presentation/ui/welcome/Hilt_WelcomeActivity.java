/*
 * Base activity for WelcomeActivity that runs dependency injection once a context is available,
 * through a listener its constructor registers.
 */
package ar.gob.brarerix.bamedios.presentation.ui.welcome;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import ar.gob.brarerix.bamedios.presentation.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_WelcomeActivity extends BaseActivity {
  /**
   * Set to true on the first inject call, so any repeat call does not inject a second time.
   */
  private boolean injected = false;

  Hilt_WelcomeActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    if (!injected) {
      injected = true;
      ((WelcomeActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectWelcomeActivity(UnsafeCasts.<WelcomeActivity>unsafeCast(this));
    }
  }
}
