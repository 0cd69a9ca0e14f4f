/*
 * Builds RadioScheduleViewModel objects for Dagger, taking a DataRepository from the held provider
 * on each get call, so every call returns a new view model.
 */
package ar.gob.brarerix.bamedios.presentation.ui.schedule.radio;

import ar.gob.brarerix.bamedios.data.repository.DataRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RadioScheduleViewModel_Factory implements Factory<RadioScheduleViewModel> {
  private final Provider<DataRepository> dataRepositoryProvider;

  public RadioScheduleViewModel_Factory(Provider<DataRepository> dataRepositoryProvider) {
    this.dataRepositoryProvider = dataRepositoryProvider;
  }

  @Override
  public RadioScheduleViewModel get() {
    // The repository is fetched here rather than in the constructor, so the provider's scoping
    // decides whether instances share it.
    return newInstance(dataRepositoryProvider.get());
  }

  public static RadioScheduleViewModel_Factory create(
      Provider<DataRepository> dataRepositoryProvider) {
    return new RadioScheduleViewModel_Factory(dataRepositoryProvider);
  }

  public static RadioScheduleViewModel newInstance(DataRepository dataRepository) {
    return new RadioScheduleViewModel(dataRepository);
  }
}
