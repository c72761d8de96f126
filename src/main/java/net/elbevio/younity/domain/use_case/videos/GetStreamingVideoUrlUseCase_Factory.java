/*
 * Dagger Factory that builds GetStreamingVideoUrlUseCase. Each get() asks every provider for a
 * value, passes the values to the constructor and then runs the members injector on the new
 * instance. The five dependency providers map one to one onto the constructor's parameters, in the
 * same order. create is a static shortcut to the constructor.
 */
package net.elbevio.younity.domain.use_case.videos;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetStreamingVideoUrlUseCase_Factory implements Factory<GetStreamingVideoUrlUseCase> {
  /**
   * Runs after construction, so any members it injects see the constructor's dependencies already
   * set.
   */
  private final MembersInjector<GetStreamingVideoUrlUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;
  private final Provider<MetaDataRepository> metaDataRepositoryProvider;
  private final Provider<DownloadRepository> downloadRepositoryProvider;
  private final Provider<ApiClientBuilder> apiClientBuilderProvider;

  public GetStreamingVideoUrlUseCase_Factory(
      MembersInjector<GetStreamingVideoUrlUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and fails at the first get().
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

  /**
   * Builds a new instance on every call, so two get() calls give two separate use cases, each with
   * its own callback and file id state.
   */
  @Override
  public GetStreamingVideoUrlUseCase get() {    
    // Argument order must match the constructor: account, cloud device, metadata and download
    // repositories, then the API client builder.
    GetStreamingVideoUrlUseCase instance =
        new GetStreamingVideoUrlUseCase(accountRepositoryProvider.get(), cloudDeviceRepositoryProvider.get(), metaDataRepositoryProvider.get(), downloadRepositoryProvider.get(), apiClientBuilderProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Adds no checks of its own; the constructor's asserts apply.
   */
  public static Factory<GetStreamingVideoUrlUseCase> create(
      MembersInjector<GetStreamingVideoUrlUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider) {  
    return new GetStreamingVideoUrlUseCase_Factory(membersInjector, accountRepositoryProvider, cloudDeviceRepositoryProvider, metaDataRepositoryProvider, downloadRepositoryProvider, apiClientBuilderProvider);
  }
}
