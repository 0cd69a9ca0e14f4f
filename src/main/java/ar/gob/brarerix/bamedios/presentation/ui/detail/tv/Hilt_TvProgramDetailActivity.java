/*
 * Injects TvProgramDetailActivity once through its own injector, in place of BaseActivity's, as
 * soon as the activity has a context.
 */
package ar.gob.brarerix.bamedios.presentation.ui.detail.tv;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import ar.gob.brarerix.bamedios.presentation.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_TvProgramDetailActivity extends BaseActivity {
  private boolean injected = false;

  Hilt_TvProgramDetailActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    // A listener that a superclass registered also calls inject(), which resolves to the override
    // below; the flag makes the later call do nothing.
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
      ((TvProgramDetailActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectTvProgramDetailActivity(UnsafeCasts.<TvProgramDetailActivity>unsafeCast(this));
    }
  }
}
