/*
 * Dagger factory that builds a DeviceAvailabilityWorkflow from three providers and then runs
 * member injection on it. create and the constructor only store the providers. Each get call pulls
 * a value from every provider, so every call yields a new workflow built from whatever those
 * providers return.
 */
package net.elbevio.younity.domain.use_case.workflow;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.domain.use_case.polling.TestCloudDeviceAvailabilityUseCase;

public final class DeviceAvailabilityWorkflow_Factory implements Factory<DeviceAvailabilityWorkflow> {
  private final MembersInjector<DeviceAvailabilityWorkflow> membersInjector;
  private final Provider<TestCloudDeviceAvailabilityUseCase> deviceAvailabilityUseCaseProvider;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

  public DeviceAvailabilityWorkflow_Factory(
      MembersInjector<DeviceAvailabilityWorkflow> membersInjector,
      Provider<TestCloudDeviceAvailabilityUseCase> deviceAvailabilityUseCaseProvider, 
      Provider<MyDeviceAccountRepository> accountRepositoryProvider, 
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {  
    // assert only runs when assertions are enabled, so with them off a null argument is stored and
    // fails later, at get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;  
    assert deviceAvailabilityUseCaseProvider != null;
    this.deviceAvailabilityUseCaseProvider = deviceAvailabilityUseCaseProvider;  
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;  
    assert cloudDeviceRepositoryProvider != null;
    this.cloudDeviceRepositoryProvider = cloudDeviceRepositoryProvider;
  }

  @Override
  public DeviceAvailabilityWorkflow get() {
    DeviceAvailabilityWorkflow instance = new DeviceAvailabilityWorkflow(
        deviceAvailabilityUseCaseProvider.get(), accountRepositoryProvider.get(), cloudDeviceRepositoryProvider.get());
    // Member injection runs after construction, so injected fields are not yet set while the
    // constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DeviceAvailabilityWorkflow> create(
      MembersInjector<DeviceAvailabilityWorkflow> membersInjector,
      Provider<TestCloudDeviceAvailabilityUseCase> deviceAvailabilityUseCaseProvider, 
      Provider<MyDeviceAccountRepository> accountRepositoryProvider, 
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
    // Static entry point equivalent to calling the constructor.
    return new DeviceAvailabilityWorkflow_Factory(membersInjector, deviceAvailabilityUseCaseProvider, accountRepositoryProvider, cloudDeviceRepositoryProvider);
  }
}
