/*
 * Builds DosPorCuatroViewModel instances for Dagger. Each get() call pulls a DataRepository from
 * the held provider and passes it to newInstance, so every call yields a separate view model.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.dosPorCuatro;

import ar.gob.brarerix.bamedios.data.repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DosPorCuatroViewModel_Factory implements Factory<DosPorCuatroViewModel> {
  /**
   * Queried on each get() call and never in the constructor, so the repository is resolved only
   * when a view model is built.
   */
  private final Provider<DataRepository> dataRepositoryProvider;

  public DosPorCuatroViewModel_Factory(Provider<DataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public DosPorCuatroViewModel get() {
    return newInstance(dataRepositoryProvider.get());
  }

  public static DosPorCuatroViewModel_Factory create(
      Provider<DataRepository> dataRepositoryProvider) {
    return new DosPorCuatroViewModel_Factory(dataRepositoryProvider);
  }

  /**
   * Builds the view model directly from a repository already in hand, with no provider involved.
   */
  public static DosPorCuatroViewModel newInstance(DataRepository dataRepository) {
    return new DosPorCuatroViewModel(dataRepository);
  }
}
