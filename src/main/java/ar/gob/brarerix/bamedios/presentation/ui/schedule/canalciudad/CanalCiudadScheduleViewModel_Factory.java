/*
 * Builds CanalCiudadScheduleViewModel objects for Dagger, taking a DataRepository from the held
 * provider on each get call, so every call returns a new view model.
 */
package ar.gob.brarerix.bamedios.presentation.ui.schedule.canalciudad;

import ar.gob.brarerix.bamedios.data.repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CanalCiudadScheduleViewModel_Factory implements Factory<CanalCiudadScheduleViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  public CanalCiudadScheduleViewModel_Factory(Provider<DataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public CanalCiudadScheduleViewModel get() {
    // The repository is fetched at call time, not at construction, so the provider's own scoping
    // decides whether view models share one repository.
    return newInstance(dataRepositoryProvider.get());
  }

  public static CanalCiudadScheduleViewModel_Factory create(
      Provider<DataRepository> dataRepositoryProvider) {
    return new CanalCiudadScheduleViewModel_Factory(dataRepositoryProvider);
  }

  public static CanalCiudadScheduleViewModel newInstance(DataRepository dataRepository) {
    return new CanalCiudadScheduleViewModel(dataRepository);
  }
}
