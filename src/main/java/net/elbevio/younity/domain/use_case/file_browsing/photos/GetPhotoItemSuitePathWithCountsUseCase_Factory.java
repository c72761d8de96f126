/*
 * Creates GetPhotoItemSuitePathWithCountsUseCase objects on demand for Dagger. Four repository
 * providers and a members injector are kept from construction. Each get() asks every provider for
 * its current repository, builds the use case through its @Inject constructor, and then runs
 * members injection. As a result, each call produces a separate instance with its own query fields
 * and callback.
 */
package net.elbevio.younity.domain.use_case.file_browsing.photos;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetPhotoItemSuitePathWithCountsUseCase_Factory implements Factory<GetPhotoItemSuitePathWithCountsUseCase> {
  /**
   * Applies any field or method injection the use case declares, once the object exists.
   */
  private final MembersInjector<GetPhotoItemSuitePathWithCountsUseCase> membersInjector;

  private final Provider<MetaDataRepository> metaDataRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;

  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

  public GetPhotoItemSuitePathWithCountsUseCase_Factory(
      MembersInjector<GetPhotoItemSuitePathWithCountsUseCase> membersInjector,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
    // Each assert guards one argument only when assertions are enabled. With them off, a missing
    // provider surfaces as a NullPointerException on the first get().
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
  public GetPhotoItemSuitePathWithCountsUseCase get() {
    // The arguments follow the use case constructor's order, which is the order it forwards to its
    // superclass constructor.
    GetPhotoItemSuitePathWithCountsUseCase instance =
        new GetPhotoItemSuitePathWithCountsUseCase(
            metaDataRepositoryProvider.get(),
            downloadRepositoryProvider.get(),
            accountRepositoryProvider.get(),
            cloudDeviceRepositoryProvider.get());
    // Injection runs after construction, so the returned object has both its constructor arguments
    // and its injected members.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static helper that returns the factory through its Factory interface. It performs no checks of
   * its own beyond the constructor's asserts.
   */
  public static Factory<GetPhotoItemSuitePathWithCountsUseCase> create(
      MembersInjector<GetPhotoItemSuitePathWithCountsUseCase> membersInjector,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
    return new GetPhotoItemSuitePathWithCountsUseCase_Factory(
        membersInjector,
        metaDataRepositoryProvider,
        downloadRepositoryProvider,
        accountRepositoryProvider,
        cloudDeviceRepositoryProvider
    );
  }
}
