/*
 * Builds GetPhotoItemSetForIdsUseCase instances for dependency injection. get() takes one
 * repository from each of the four providers and constructs the use case with them. The members
 * injector then fills the new instance's injected fields before the instance is handed back. Each
 * call produces a fresh use case, while the providers control whether the repositories it holds
 * are shared.
 */
package net.elbevio.younity.domain.use_case.file_browsing.photos;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetPhotoItemSetForIdsUseCase_Factory
    implements Factory<GetPhotoItemSetForIdsUseCase> {
  /**
   * Used only after the constructor returns, since injection needs a built instance.
   */
  private final MembersInjector<GetPhotoItemSetForIdsUseCase> membersInjector;
  private final Provider<MetaDataRepository> metaDataRepositoryProvider;
  private final Provider<DownloadRepository> downloadRepositoryProvider;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

  public GetPhotoItemSetForIdsUseCase_Factory(
      MembersInjector<GetPhotoItemSetForIdsUseCase> membersInjector,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
    // Evaluated only when assertions are enabled; with them off, a null provider fails later
    // inside get().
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
  public GetPhotoItemSetForIdsUseCase get() {
    // Provider order follows the constructor parameters: metadata, download, account, cloud
    // device; swapping two of them would misroute the repositories if their types allowed it.
    GetPhotoItemSetForIdsUseCase instance =
        new GetPhotoItemSetForIdsUseCase(
            metaDataRepositoryProvider.get(),
            downloadRepositoryProvider.get(),
            accountRepositoryProvider.get(),
            cloudDeviceRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static shorthand that wraps the constructor and exposes the result as a Factory.
   */
  public static Factory<GetPhotoItemSetForIdsUseCase> create(
      MembersInjector<GetPhotoItemSetForIdsUseCase> membersInjector,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
    return new GetPhotoItemSetForIdsUseCase_Factory(
        membersInjector,
        metaDataRepositoryProvider,
        downloadRepositoryProvider,
        accountRepositoryProvider,
        cloudDeviceRepositoryProvider);
  }
}
