/*
 * Supplies DataRepository to the graph by passing the Context from its provider to DataModule's
 * provider and refusing a null result.
 */
package ar.gob.brarerix.bamedios.presentation.di.module;

import android.content.Context;

import ar.gob.brarerix.bamedios.data.repository.DataRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideDataRepositoryFactory implements Factory<DataRepository> {
  private final Provider<Context> contextProvider;

  public DataModule_ProvideDataRepositoryFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public DataRepository get() {
    // Each get() looks up the context again and calls the module's provider anew.
    return provideDataRepository(contextProvider.get());
  }

  public static DataModule_ProvideDataRepositoryFactory create(Provider<Context> contextProvider) {
    return new DataModule_ProvideDataRepositoryFactory(contextProvider);
  }

  public static DataRepository provideDataRepository(Context context) {
    // A static form for a caller that already holds a Context; a null from the module throws here
    // instead of reaching an injected field.
    return Preconditions.checkNotNullFromProvides(DataModule.INSTANCE.provideDataRepository(context));
  }
}
