/*
 * Builds DownloadFileForViewingUseCase for Dagger injection. Each get pulls the three repositories
 * from their providers, calls the injecting constructor, then runs the members injector on the new
 * instance. create is a static entry point that only wraps the constructor.
 */
package net.elbevio.younity.domain.use_case.download;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class DownloadFileForViewingUseCase_Factory implements Factory<DownloadFileForViewingUseCase> {
  private final MembersInjector<DownloadFileForViewingUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public DownloadFileForViewingUseCase_Factory(
      MembersInjector<DownloadFileForViewingUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    // These asserts run only when assertions are enabled; otherwise a null provider is stored
    // unchecked and fails later in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert cloudDeviceRepositoryProvider != null;
    this.cloudDeviceRepositoryProvider = cloudDeviceRepositoryProvider;
    assert downloadRepositoryProvider != null;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override
  public DownloadFileForViewingUseCase get() {
    // Each call asks every provider again, so whether instances share repositories depends on how
    // those providers are scoped.
    DownloadFileForViewingUseCase instance =
        new DownloadFileForViewingUseCase(
            accountRepositoryProvider.get(),
            cloudDeviceRepositoryProvider.get(),
            downloadRepositoryProvider.get());
    // Member injection runs after construction to fill any injected fields or methods the
    // constructor does not set.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DownloadFileForViewingUseCase> create(
      MembersInjector<DownloadFileForViewingUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    return new DownloadFileForViewingUseCase_Factory(
        membersInjector,
        accountRepositoryProvider,
        cloudDeviceRepositoryProvider,
        downloadRepositoryProvider);
  }
}
