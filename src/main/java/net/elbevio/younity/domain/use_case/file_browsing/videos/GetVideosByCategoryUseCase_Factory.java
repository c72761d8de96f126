/*
 * Builds GetVideosByCategoryUseCase instances for Dagger. The four repository providers are stored
 * at construction. Each get call takes one value from every provider, passes them to the use case
 * constructor, then lets the MembersInjector fill the instance's injected members before returning
 * it. No instance is cached, so every get call returns a new use case.
 */
package net.elbevio.younity.domain.use_case.file_browsing.videos;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetVideosByCategoryUseCase_Factory implements Factory<GetVideosByCategoryUseCase> {
  private final MembersInjector<GetVideosByCategoryUseCase> membersInjector;
  private final Provider<MetaDataRepository> metaDataRepositoryProvider;
  private final Provider<DownloadRepository> downloadRepositoryProvider;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

  public GetVideosByCategoryUseCase_Factory(MembersInjector<GetVideosByCategoryUseCase> membersInjector, Provider<MetaDataRepository> metaDataRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {  
    // These asserts fire only when the JVM runs with assertions enabled; otherwise a null provider
    // is stored and fails later inside get.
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
  public GetVideosByCategoryUseCase get() {  
    GetVideosByCategoryUseCase instance = new GetVideosByCategoryUseCase(metaDataRepositoryProvider.get(), downloadRepositoryProvider.get(), accountRepositoryProvider.get(), cloudDeviceRepositoryProvider.get());
    // Member injection has to follow construction because it works on the object the constructor
    // produced; without it, the instance's injected members would stay unset.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static shorthand that returns a new factory built from the same arguments, typed as the
   * Factory interface.
   */
  public static Factory<GetVideosByCategoryUseCase> create(MembersInjector<GetVideosByCategoryUseCase> membersInjector, Provider<MetaDataRepository> metaDataRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {  
    return new GetVideosByCategoryUseCase_Factory(membersInjector, metaDataRepositoryProvider, downloadRepositoryProvider, accountRepositoryProvider, cloudDeviceRepositoryProvider);
  }
}
