/*
 * Builds CanalCiudadViewModel instances for Dagger. Each get() call pulls a DataRepository from
 * the held provider and hands it to newInstance, producing a separate view model every time.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.tv;

import ar.gob.brarerix.bamedios.data.repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CanalCiudadViewModel_Factory implements Factory<CanalCiudadViewModel> {
  /**
   * Used on every get() call, never in the constructor, so repository resolution is deferred.
   */
  private final Provider<DataRepository> dataRepositoryProvider;

  public CanalCiudadViewModel_Factory(Provider<DataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public CanalCiudadViewModel get() {
    return newInstance(dataRepositoryProvider.get());
  }

  public static CanalCiudadViewModel_Factory create(
      Provider<DataRepository> dataRepositoryProvider) {
    return new CanalCiudadViewModel_Factory(dataRepositoryProvider);
  }

  /**
   * Constructs the view model straight from a repository, bypassing any provider.
   */
  public static CanalCiudadViewModel newInstance(DataRepository dataRepository) {
    return new CanalCiudadViewModel(dataRepository);
  }
}
