/*
 * Builds DeregisterDeviceUseCase instances for Dagger. get() takes a value from each of the five
 * providers, passes them to the constructor in the order account repository, cloud device
 * repository, metadata repository, download repository and API client builder, then runs the
 * members injector on the new instance. The static create method wraps the providers in a new
 * factory.
 */
package net.elbevio.younity.domain.use_case.devices;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final  class DeregisterDeviceUseCase_Factory implements Factory<DeregisterDeviceUseCase> {
  /**
   * Applies any field or method injection the use case declares, after the constructor has run.
   */
  private final MembersInjector<DeregisterDeviceUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;
  private final Provider<MetaDataRepository> metaDataRepositoryProvider;
  private final Provider<DownloadRepository> downloadRepositoryProvider;
  private final Provider<ApiClientBuilder> apiClientBuilderProvider;

  public DeregisterDeviceUseCase_Factory(MembersInjector<DeregisterDeviceUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    // These assertions run only when assertions are enabled; otherwise a null provider fails
    // later, when get() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert cloudDeviceRepositoryProvider != null;
    this.cloudDeviceRepositoryProvider = cloudDeviceRepositoryProvider;
    assert metaDataRepositoryProvider != null;
    this.metaDataRepositoryProvider = metaDataRepositoryProvider;
    assert downloadRepositoryProvider != null;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    assert apiClientBuilderProvider != null;
    this.apiClientBuilderProvider = apiClientBuilderProvider;
  }

  @Override
  public DeregisterDeviceUseCase get() {
    // The providers are asked on every call, so whether the repositories are shared between
    // instances depends on how the providers are scoped.
    DeregisterDeviceUseCase instance =
        new DeregisterDeviceUseCase(accountRepositoryProvider.get(), cloudDeviceRepositoryProvider.get(), metaDataRepositoryProvider.get(), downloadRepositoryProvider.get(), apiClientBuilderProvider.get());
    // Runs after construction, so injected members are not available inside the constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DeregisterDeviceUseCase> create(MembersInjector<DeregisterDeviceUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider) {    return new DeregisterDeviceUseCase_Factory(membersInjector, accountRepositoryProvider, cloudDeviceRepositoryProvider, metaDataRepositoryProvider, downloadRepositoryProvider, apiClientBuilderProvider);
  }
}
