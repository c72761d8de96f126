/*
 * Dagger members injector for DataUpdateService. It runs the Service supertype injector first,
 * then fills getAvailabilityMapUseCase by calling its provider on each injectMembers call.
 */
package net.elbevio.younity.presentation.service.update;

import android.app.Service;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.devices.GetAvailabilityMapUseCase;

public final class DataUpdateService_MembersInjector implements MembersInjector<DataUpdateService> {
  private final MembersInjector<Service> supertypeInjector;
  private final Provider<GetAvailabilityMapUseCase> getAvailabilityMapUseCaseProvider;

  public DataUpdateService_MembersInjector(
      MembersInjector<Service> supertypeInjector,
      Provider<GetAvailabilityMapUseCase> getAvailabilityMapUseCaseProvider) {
    // These asserts run only when Java assertions are enabled. Otherwise, null arguments are
    // stored without any check.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getAvailabilityMapUseCaseProvider != null;
    this.getAvailabilityMapUseCaseProvider = getAvailabilityMapUseCaseProvider;
  }

  @Override
  public void injectMembers(DataUpdateService instance) {
    // A null instance fails fast with a clear message instead of failing inside the supertype
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.getAvailabilityMapUseCase = getAvailabilityMapUseCaseProvider.get();
  }

  /**
   * Static factory that is equivalent to calling the constructor with the same two arguments.
   */
  public static MembersInjector<DataUpdateService> create(
      MembersInjector<Service> supertypeInjector,
      Provider<GetAvailabilityMapUseCase> getAvailabilityMapUseCaseProvider) {
    return new DataUpdateService_MembersInjector(
        supertypeInjector, getAvailabilityMapUseCaseProvider);
  }
}
