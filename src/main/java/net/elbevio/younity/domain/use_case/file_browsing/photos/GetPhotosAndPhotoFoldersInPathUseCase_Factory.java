/*
 * Builds GetPhotosAndPhotoFoldersInPathUseCase objects for Dagger. The constructor stores one
 * member injector and four repository providers. Each get() asks every provider for a repository,
 * passes the four to the use case constructor, and then runs the member injector on the new
 * object. Because get() calls the constructor every time, each call returns a separate instance.
 * create() only wraps the constructor.
 */
package net.elbevio.younity.domain.use_case.file_browsing.photos;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetPhotosAndPhotoFoldersInPathUseCase_Factory implements Factory<GetPhotosAndPhotoFoldersInPathUseCase> {
  /**
   * Fills the injectable fields and methods of an already constructed instance, which is why get()
   * calls it only after the constructor has returned.
   */
  private final MembersInjector<GetPhotosAndPhotoFoldersInPathUseCase> membersInjector;

  private final Provider<MetaDataRepository> metaDataRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;

  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

  /**
   * The asserts reject null arguments only when the JVM runs with assertions enabled; otherwise a
   * null is stored and fails later, when get() dereferences it.
   */
  public GetPhotosAndPhotoFoldersInPathUseCase_Factory(MembersInjector<GetPhotosAndPhotoFoldersInPathUseCase> membersInjector, Provider<MetaDataRepository> metaDataRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {  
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
  public GetPhotosAndPhotoFoldersInPathUseCase get() {
    // Every provider is queried on every call, so whether two instances share a repository depends
    // on how those providers are bound. The order is metadata, download, account, cloud device,
    // fixed by the use case constructor.
    GetPhotosAndPhotoFoldersInPathUseCase instance = new GetPhotosAndPhotoFoldersInPathUseCase(metaDataRepositoryProvider.get(), downloadRepositoryProvider.get(), accountRepositoryProvider.get(), cloudDeviceRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetPhotosAndPhotoFoldersInPathUseCase> create(MembersInjector<GetPhotosAndPhotoFoldersInPathUseCase> membersInjector, Provider<MetaDataRepository> metaDataRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {  
    return new GetPhotosAndPhotoFoldersInPathUseCase_Factory(membersInjector, metaDataRepositoryProvider, downloadRepositoryProvider, accountRepositoryProvider, cloudDeviceRepositoryProvider);
  }
}
