/*
 * Base activity for RadioScheduleActivity that runs dependency injection once a context is
 * available, because its constructor registers a listener that calls inject.
 */
package ar.gob.brarerix.bamedios.presentation.ui.schedule.radio;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import ar.gob.brarerix.bamedios.presentation.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_RadioScheduleActivity extends BaseActivity {
  /**
   * Set to true on the first inject call, so any later call does not inject a second time.
   */
  private boolean injected = false;

  Hilt_RadioScheduleActivity() {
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
      ((RadioScheduleActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectRadioScheduleActivity(UnsafeCasts.<RadioScheduleActivity>unsafeCast(this));
    }
  }
}
