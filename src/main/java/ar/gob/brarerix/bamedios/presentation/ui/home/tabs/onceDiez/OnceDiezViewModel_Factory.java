/*
 * Builds OnceDiezViewModel instances for Dagger. Each get() call takes a DataRepository from the
 * held provider and passes it to newInstance, so no view model is cached or reused.
 */
package ar.gob.brarerix.bamedios.presentation.ui.home.tabs.onceDiez;

import ar.gob.brarerix.bamedios.data.repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OnceDiezViewModel_Factory implements Factory<OnceDiezViewModel> {
  /**
   * Read on each get() call, not at construction, so the repository is fetched only when needed.
   */
  private final Provider<DataRepository> dataRepositoryProvider;

  public OnceDiezViewModel_Factory(Provider<DataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public OnceDiezViewModel get() {
    return newInstance(dataRepositoryProvider.get());
  }

  public static OnceDiezViewModel_Factory create(Provider<DataRepository> dataRepositoryProvider) {
    return new OnceDiezViewModel_Factory(dataRepositoryProvider);
  }

  /**
   * Lets a caller with a repository in hand construct the view model without a provider.
   */
  public static OnceDiezViewModel newInstance(DataRepository dataRepository) {
    return new OnceDiezViewModel(dataRepository);
  }
}
