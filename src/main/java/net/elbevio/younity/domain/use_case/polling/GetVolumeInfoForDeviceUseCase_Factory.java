/*
 * Dagger factory that builds GetVolumeInfoForDeviceUseCase from four providers. get takes one
 * value from each provider and passes them to the constructor in the order account repository, API
 * client builder, cloud device repository, metadata repository. It then runs the members injector
 * on the new instance before returning it. create is a static shorthand that returns a factory
 * holding the given providers.
 */
package net.elbevio.younity.domain.use_case.polling;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetVolumeInfoForDeviceUseCase_Factory implements Factory<GetVolumeInfoForDeviceUseCase> {
  private final MembersInjector<GetVolumeInfoForDeviceUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<ApiClientBuilder> apiClientBuilderProvider;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;
  private final Provider<MetaDataRepository> metaDataRepositoryProvider;
  
  public GetVolumeInfoForDeviceUseCase_Factory(
      MembersInjector<GetVolumeInfoForDeviceUseCase> membersInjector, 
      Provider<MyDeviceAccountRepository> accountRepositoryProvider, 
      Provider<ApiClientBuilder> apiClientBuilderProvider, 
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider, 
      Provider<MetaDataRepository> metaDataRepositoryProvider) {  
    // These null checks are Java assert statements, so they only run when the JVM has assertions
    // enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert apiClientBuilderProvider != null;
    this.apiClientBuilderProvider = apiClientBuilderProvider;
    assert cloudDeviceRepositoryProvider != null;
    this.cloudDeviceRepositoryProvider = cloudDeviceRepositoryProvider;
    assert metaDataRepositoryProvider != null;
    this.metaDataRepositoryProvider = metaDataRepositoryProvider;
  }

  @Override
  public GetVolumeInfoForDeviceUseCase get() {    
    // Each call builds a new instance and asks every provider again, so whether repositories are
    // shared between instances depends on how those providers are scoped.
    GetVolumeInfoForDeviceUseCase instance =
        new GetVolumeInfoForDeviceUseCase(
            accountRepositoryProvider.get(), 
            apiClientBuilderProvider.get(), 
            cloudDeviceRepositoryProvider.get(), 
            metaDataRepositoryProvider.get());
    // Member injection happens after construction, so anything injected this way is not yet set
    // while the constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetVolumeInfoForDeviceUseCase> create(
      MembersInjector<GetVolumeInfoForDeviceUseCase> membersInjector, 
      Provider<MyDeviceAccountRepository> accountRepositoryProvider, 
      Provider<ApiClientBuilder> apiClientBuilderProvider, 
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider, 
      Provider<MetaDataRepository> metaDataRepositoryProvider) {  
    // Returns a new factory each time; no instance or provider value is cached here.
    return new GetVolumeInfoForDeviceUseCase_Factory(
        membersInjector, 
        accountRepositoryProvider, 
        apiClientBuilderProvider, 
        cloudDeviceRepositoryProvider, 
        metaDataRepositoryProvider);
  }
}
