/*
 * Hands the graph a ConnectivityManager: get() takes the application Context from its provider,
 * passes it to AppModule's provider and turns a null result into an exception.
 */
package ar.gob.brarerix.bamedios.presentation.di.module;

import android.content.Context;

import android.net.ConnectivityManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideConnectivityManagerFactory implements Factory<ConnectivityManager> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideConnectivityManagerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ConnectivityManager get() {
    // Nothing is cached here, so every get() repeats the context lookup and the system service
    // call.
    return provideConnectivityManager(contextProvider.get());
  }

  public static AppModule_ProvideConnectivityManagerFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideConnectivityManagerFactory(contextProvider);
  }

  public static ConnectivityManager provideConnectivityManager(Context context) {
    // A static form, so a caller that already has a Context can skip building a factory.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideConnectivityManager(context));
  }
}
