/*
 * Creates GetRecentPhotosUseCase objects for Dagger from one member injector and four repository
 * providers kept in final fields. get() pulls a repository from each provider, constructs the use
 * case with them, and then applies member injection to the result. Since construction happens on
 * every get(), callers never receive a shared instance from this factory. The static create() is a
 * plain alternative to the constructor.
 */
package net.elbevio.younity.domain.use_case.file_browsing.photos;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetRecentPhotosUseCase_Factory implements Factory<GetRecentPhotosUseCase> {
  /**
   * Applied to each new use case after its constructor runs, so injected members are available
   * before the instance is returned from get().
   */
  private final MembersInjector<GetRecentPhotosUseCase> membersInjector;

  private final Provider<MetaDataRepository> metaDataRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;

  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

  /**
   * The null checks are plain asserts, active only with assertions enabled; without them a null
   * provider is accepted here and surfaces as an error on the first get().
   */
  public GetRecentPhotosUseCase_Factory(MembersInjector<GetRecentPhotosUseCase> membersInjector, Provider<MetaDataRepository> metaDataRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert metaDataRepositoryProvider != null;
    this.metaDataRepositoryProvider = metaDataRepositoryProvider;
    assert downloadRepositoryProvider != null;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert cloudDeviceRepositoryProvider != null;
    this.cloudDeviceRepositoryProvider = cloudDeviceRepositoryProvider;
  }

  @Override
  public GetRecentPhotosUseCase get() {
    // The four providers are asked for a value on each call, in the order the
    // GetRecentPhotosUseCase constructor expects: metadata, download, account, cloud device.
    GetRecentPhotosUseCase instance = new GetRecentPhotosUseCase(metaDataRepositoryProvider.get(), downloadRepositoryProvider.get(), accountRepositoryProvider.get(), cloudDeviceRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetRecentPhotosUseCase> create(MembersInjector<GetRecentPhotosUseCase> membersInjector, Provider<MetaDataRepository> metaDataRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {  
    return new GetRecentPhotosUseCase_Factory(membersInjector, metaDataRepositoryProvider, downloadRepositoryProvider, accountRepositoryProvider, cloudDeviceRepositoryProvider);
  }
}
