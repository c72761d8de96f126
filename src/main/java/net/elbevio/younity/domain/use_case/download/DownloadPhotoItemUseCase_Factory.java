/*
 * Supplies DownloadPhotoItemUseCase instances for dependency injection. The factory holds the
 * three repository providers and the members injector. Each get() call builds a new use case from
 * the values the providers return at that moment, then applies the members injector to it.
 */
package net.elbevio.younity.domain.use_case.download;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class DownloadPhotoItemUseCase_Factory implements Factory<DownloadPhotoItemUseCase> {
  private final MembersInjector<DownloadPhotoItemUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public DownloadPhotoItemUseCase_Factory(
      MembersInjector<DownloadPhotoItemUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {  
    // These checks run only when Java assertions are enabled; without them a null argument is
    // stored as is.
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
  public DownloadPhotoItemUseCase get() {  
    // Every call returns a new instance. The constructor runs first and member injection is
    // applied to the finished object afterwards.
    DownloadPhotoItemUseCase instance = new DownloadPhotoItemUseCase(accountRepositoryProvider.get(), cloudDeviceRepositoryProvider.get(), downloadRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static route to the same construction as the public constructor, taking the same four
   * arguments.
   */
  public static Factory<DownloadPhotoItemUseCase> create(
      MembersInjector<DownloadPhotoItemUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider) {  
    return new DownloadPhotoItemUseCase_Factory(membersInjector, accountRepositoryProvider, cloudDeviceRepositoryProvider, downloadRepositoryProvider);
  }
}
