/*
 * Builds GetCloudDeviceSummaryUseCase instances for Dagger. Each get call pulls both repositories
 * from their providers and constructs a new use case. The members injector then fills its
 * injectable fields, so every call returns a distinct use case object.
 */
package net.elbevio.younity.domain.use_case.devices;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetCloudDeviceSummaryUseCase_Factory implements Factory<GetCloudDeviceSummaryUseCase> {
  private final MembersInjector<GetCloudDeviceSummaryUseCase> membersInjector;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;

  public GetCloudDeviceSummaryUseCase_Factory(MembersInjector<GetCloudDeviceSummaryUseCase> membersInjector, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider, Provider<MyDeviceAccountRepository> accountRepositoryProvider) {
    // These asserts check only when the JVM runs with assertions enabled; otherwise a null
    // provider surfaces as an exception later, in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert cloudDeviceRepositoryProvider != null;
    this.cloudDeviceRepositoryProvider = cloudDeviceRepositoryProvider;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
  }

  @Override
  public GetCloudDeviceSummaryUseCase get() {
    GetCloudDeviceSummaryUseCase instance = new GetCloudDeviceSummaryUseCase(cloudDeviceRepositoryProvider.get(), accountRepositoryProvider.get());
    // Runs after construction, so injected members are not yet set while the constructor checks
    // its arguments.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetCloudDeviceSummaryUseCase> create(MembersInjector<GetCloudDeviceSummaryUseCase> membersInjector, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider, Provider<MyDeviceAccountRepository> accountRepositoryProvider) {
    return new GetCloudDeviceSummaryUseCase_Factory(membersInjector, cloudDeviceRepositoryProvider, accountRepositoryProvider);
  }
}
