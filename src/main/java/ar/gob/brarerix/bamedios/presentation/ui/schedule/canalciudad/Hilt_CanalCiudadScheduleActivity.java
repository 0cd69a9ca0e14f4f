/*
 * Base activity for CanalCiudadScheduleActivity that runs dependency injection once a context is
 * available, because its constructor registers a listener that calls inject.
 */
package ar.gob.brarerix.bamedios.presentation.ui.schedule.canalciudad;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import ar.gob.brarerix.bamedios.presentation.ui.base.BaseActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_CanalCiudadScheduleActivity extends BaseActivity {
  /**
   * Set to true on the first inject call, so any later call, such as the listener firing again,
   * does not inject a second time.
   */
  private boolean injected = false;

  Hilt_CanalCiudadScheduleActivity() {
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
      ((CanalCiudadScheduleActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.<Object>unsafeCast(this)).generatedComponent()).injectCanalCiudadScheduleActivity(UnsafeCasts.<CanalCiudadScheduleActivity>unsafeCast(this));
    }
  }
}
