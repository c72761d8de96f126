/*
 * Creates UpdateNetworkDiscoveredLanAddressesUseCase objects for dependency injection. On every
 * get call it takes the cloud device repository from its provider, constructs a new instance and
 * then runs the members injector on it.
 */
package net.elbevio.younity.domain.use_case.polling;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;

public final class UpdateNetworkDiscoveredLanAddressesUseCase_Factory implements Factory<UpdateNetworkDiscoveredLanAddressesUseCase> {
  private final MembersInjector<UpdateNetworkDiscoveredLanAddressesUseCase> membersInjector;

  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

  public UpdateNetworkDiscoveredLanAddressesUseCase_Factory(
      MembersInjector<UpdateNetworkDiscoveredLanAddressesUseCase> membersInjector,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {  
    // Asserts run only when assertions are enabled, so in normal runs they do not stop null
    // arguments.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert cloudDeviceRepositoryProvider != null;
    this.cloudDeviceRepositoryProvider = cloudDeviceRepositoryProvider;
  }

  @Override
  public UpdateNetworkDiscoveredLanAddressesUseCase get() {  
    UpdateNetworkDiscoveredLanAddressesUseCase instance =
        new UpdateNetworkDiscoveredLanAddressesUseCase(
            cloudDeviceRepositoryProvider.get());
    // Member injection follows construction, so the instance is complete only once it is returned.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<UpdateNetworkDiscoveredLanAddressesUseCase> create(
      MembersInjector<UpdateNetworkDiscoveredLanAddressesUseCase> membersInjector,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {  
    // Static entry point that just wraps the constructor.
    return new UpdateNetworkDiscoveredLanAddressesUseCase_Factory(
        membersInjector, cloudDeviceRepositoryProvider);
  }
}
