/*
 * Builds the singleton component only on the first generatedComponent() call, from a supplier that
 * gives it this application as its context, and fills AppApplication's injected fields from it
 * once.
 */
package ar.gob.brarerix.bamedios.utils;

import android.app.Application;

import androidx.annotation.CallSuper;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Builds the app's singleton component, which Dagger generates from AppApplication_HiltComponents,
 * and injects the application before its onCreate runs.
 */
public abstract class Hilt_AppApplication extends Application implements GeneratedComponentManagerHolder {
  private boolean injected = false;

  /**
   * Created with the application and never replaced, so every generatedComponent() call gets the
   * same component.
   */
  private final ApplicationComponentManager componentManager = new ApplicationComponentManager(new ComponentSupplier() {
    @Override
    public Object get() {
      // ApplicationContextModule is what lets providers such as AppModule's ask for an
      // @ApplicationContext Context.
      return DaggerAppApplication_HiltComponents_SingletonC.builder()
          .applicationContextModule(new ApplicationContextModule(Hilt_AppApplication.this))
          .build();
    }
  });

  @Override
  public final ApplicationComponentManager componentManager() {
    return componentManager;
  }

  @Override
  public final Object generatedComponent() {
    return this.componentManager().generatedComponent();
  }

  @CallSuper
  @Override
  public void onCreate() {
    hiltInternalInject();
    super.onCreate();
  }

  protected void hiltInternalInject() {
    // The flag keeps a repeated onCreate or a direct call from injecting a second time.
    if (!injected) {
      injected = true;
      ((AppApplication_GeneratedInjector) generatedComponent()).injectAppApplication(UnsafeCasts.<AppApplication>unsafeCast(this));
    }
  }
}
