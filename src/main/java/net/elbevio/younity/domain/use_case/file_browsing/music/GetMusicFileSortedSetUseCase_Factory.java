/*
 * Creates GetMusicFileSortedSetUseCase instances for Dagger from four repository providers. get()
 * calls each provider once and passes the values to the constructor. It then runs the members
 * injector on the new instance before returning it. Every get() builds a separate instance, so the
 * per-call fields of two obtained instances are never shared. create() wraps the constructor.
 */
package net.elbevio.younity.domain.use_case.file_browsing.music;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetMusicFileSortedSetUseCase_Factory implements Factory<GetMusicFileSortedSetUseCase> {
  private final MembersInjector<GetMusicFileSortedSetUseCase> membersInjector;
  private final Provider<MetaDataRepository> metaDataRepositoryProvider;
  private final Provider<DownloadRepository> downloadRepositoryProvider;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

  public GetMusicFileSortedSetUseCase_Factory(
      MembersInjector<GetMusicFileSortedSetUseCase> membersInjector,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
    // Asserts are skipped unless assertions are enabled at run time; without them, a null provider
    // fails only on the first get().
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
  public GetMusicFileSortedSetUseCase get() {
    // Argument order must match the constructor: metadata, download, account, then cloud device.
    GetMusicFileSortedSetUseCase instance =
        new GetMusicFileSortedSetUseCase(
            metaDataRepositoryProvider.get(), downloadRepositoryProvider.get(), accountRepositoryProvider.get(), cloudDeviceRepositoryProvider.get());
    // Injection happens after construction, so anything it sets cannot be used by the constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetMusicFileSortedSetUseCase> create(
      MembersInjector<GetMusicFileSortedSetUseCase> membersInjector,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
    // Returns the concrete factory typed as the Factory interface.
    return new GetMusicFileSortedSetUseCase_Factory(
        membersInjector, metaDataRepositoryProvider, downloadRepositoryProvider, accountRepositoryProvider, cloudDeviceRepositoryProvider);
  }
}
