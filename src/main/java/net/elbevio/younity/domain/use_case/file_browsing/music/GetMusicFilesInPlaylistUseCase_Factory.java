/*
 * Builds GetMusicFilesInPlaylistUseCase objects for the dagger injection graph. The factory holds
 * one members injector and four repository providers. Each get() call pulls one value from every
 * provider, passes them to the use case constructor, and then lets the members injector fill any
 * injected fields on the new object before returning it. The static create method only wraps the
 * constructor, so both ways of building the factory give the same result.
 */
package net.elbevio.younity.domain.use_case.file_browsing.music;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetMusicFilesInPlaylistUseCase_Factory implements Factory<GetMusicFilesInPlaylistUseCase> {
  /**
   * Runs inside get() after the constructor, so field or method injection on the use case always
   * sees a fully constructed object.
   */
  private final MembersInjector<GetMusicFilesInPlaylistUseCase> membersInjector;
  private final Provider<MetaDataRepository> metaDataRepositoryProvider;
  private final Provider<DownloadRepository> downloadRepositoryProvider;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

  public GetMusicFilesInPlaylistUseCase_Factory(
      MembersInjector<GetMusicFilesInPlaylistUseCase> membersInjector,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
    // These asserts only run when the JVM has assertions enabled. Otherwise a null argument is
    // stored as-is and only fails later, on the first get() call.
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
  public GetMusicFilesInPlaylistUseCase get() {
    // A new use case is built on every call, and none is cached. Java evaluates arguments left to
    // right, so the providers are asked in this order: metadata, download, account, cloud device.
    GetMusicFilesInPlaylistUseCase instance =
        new GetMusicFilesInPlaylistUseCase(
            metaDataRepositoryProvider.get(),
            downloadRepositoryProvider.get(),
            accountRepositoryProvider.get(),
            cloudDeviceRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetMusicFilesInPlaylistUseCase> create(
      MembersInjector<GetMusicFilesInPlaylistUseCase> membersInjector,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
    return new GetMusicFilesInPlaylistUseCase_Factory(
        membersInjector,
        metaDataRepositoryProvider,
        downloadRepositoryProvider,
        accountRepositoryProvider,
        cloudDeviceRepositoryProvider);
  }
}
