/*
 * Builds GetAvailabilityMapUseCase instances for Dagger. get() passes the cloud device repository
 * and then the account repository to the constructor, which is the reverse of the other factories'
 * order, then runs the members injector on the new instance. create wraps the providers in a new
 * factory.
 */
package net.elbevio.younity.domain.use_case.devices;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final  class GetAvailabilityMapUseCase_Factory implements Factory<GetAvailabilityMapUseCase> {
  private final MembersInjector<GetAvailabilityMapUseCase> membersInjector;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;

  public GetAvailabilityMapUseCase_Factory(MembersInjector<GetAvailabilityMapUseCase> membersInjector,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider) {  
    // These assertions run only when assertions are enabled; otherwise a null provider fails
    // later, inside get().
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert cloudDeviceRepositoryProvider != null;
    this.cloudDeviceRepositoryProvider = cloudDeviceRepositoryProvider;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public GetAvailabilityMapUseCase get() {
    GetAvailabilityMapUseCase instance =
        new GetAvailabilityMapUseCase(cloudDeviceRepositoryProvider.get(), accountRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetAvailabilityMapUseCase> create(MembersInjector<GetAvailabilityMapUseCase> membersInjector,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider) {    return new GetAvailabilityMapUseCase_Factory(membersInjector, cloudDeviceRepositoryProvider, accountRepositoryProvider);
  }
}
