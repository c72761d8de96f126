/*
 * Builds DownloadPhotoItemForViewingUseCase instances for Dagger. get pulls one object from each
 * repository Provider, passes them to the constructor marked @Inject, and then lets the members
 * injector fill any injected fields or methods on the new instance. create is the static entry
 * point that wires the four dependencies into the factory.
 */
package net.elbevio.younity.domain.use_case.download;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class DownloadPhotoItemForViewingUseCase_Factory implements Factory<DownloadPhotoItemForViewingUseCase> {
  /**
   * Run on every new instance after construction, so injected fields declared on the class or its
   * parents are set before the instance is returned.
   */
  private final MembersInjector<DownloadPhotoItemForViewingUseCase>
      membersInjector;

  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;

  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  /**
   * The null assertions run only when the JVM has assertions enabled; otherwise a null provider
   * fails later, in get.
   */
  public DownloadPhotoItemForViewingUseCase_Factory(
      MembersInjector<DownloadPhotoItemForViewingUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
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
  public DownloadPhotoItemForViewingUseCase get() {
    DownloadPhotoItemForViewingUseCase instance =
        new DownloadPhotoItemForViewingUseCase(
            accountRepositoryProvider.get(),
            cloudDeviceRepositoryProvider.get(),
            downloadRepositoryProvider.get());
    // Member injection has to follow the constructor call because it writes into the already-built
    // object.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Gives the same result as calling the constructor; it exists so the factory can be obtained
   * through a static method.
   */
  public static Factory<DownloadPhotoItemForViewingUseCase> create(
      MembersInjector<DownloadPhotoItemForViewingUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {
    return new DownloadPhotoItemForViewingUseCase_Factory(
        membersInjector,
        accountRepositoryProvider,
        cloudDeviceRepositoryProvider,
        downloadRepositoryProvider);
  }
}
