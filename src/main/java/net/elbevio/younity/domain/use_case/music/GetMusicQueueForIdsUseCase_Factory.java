/*
 * Dagger factory that creates GetMusicQueueForIdsUseCase instances. It holds one Provider for each
 * of the four repositories and a MembersInjector. Each get() call asks every provider for a value
 * and passes the values to the constructor. It then runs member injection on the new object before
 * returning it, which fills the use case's injected fields and methods after construction. create
 * is a static shortcut to the constructor.
 */
package net.elbevio.younity.domain.use_case.music;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetMusicQueueForIdsUseCase_Factory implements Factory<GetMusicQueueForIdsUseCase> {
  private final MembersInjector<GetMusicQueueForIdsUseCase> membersInjector;
  private final Provider<MetaDataRepository> metaDataRepositoryProvider;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public GetMusicQueueForIdsUseCase_Factory(MembersInjector<GetMusicQueueForIdsUseCase> membersInjector, Provider<MetaDataRepository> metaDataRepositoryProvider, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider) {
    // These asserts run only when the JVM has assertions enabled. Otherwise a null provider is
    // stored and throws a NullPointerException later, when get() calls it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert metaDataRepositoryProvider != null;
    this.metaDataRepositoryProvider = metaDataRepositoryProvider;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert cloudDeviceRepositoryProvider != null;
    this.cloudDeviceRepositoryProvider = cloudDeviceRepositoryProvider;
    assert downloadRepositoryProvider != null;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override public GetMusicQueueForIdsUseCase get() {
    // Each call builds a new instance and calls every provider again. Whether a provider returns a
    // shared repository depends on its binding.
    GetMusicQueueForIdsUseCase instance = new GetMusicQueueForIdsUseCase(metaDataRepositoryProvider.get(), accountRepositoryProvider.get(), cloudDeviceRepositoryProvider.get(), downloadRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Equivalent to calling the constructor, returned as the Factory interface.
   */
  public static Factory<GetMusicQueueForIdsUseCase> create(MembersInjector<GetMusicQueueForIdsUseCase> membersInjector, Provider<MetaDataRepository> metaDataRepositoryProvider, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider) {  
      return new GetMusicQueueForIdsUseCase_Factory(membersInjector, metaDataRepositoryProvider, accountRepositoryProvider, cloudDeviceRepositoryProvider, downloadRepositoryProvider);
  }
}
