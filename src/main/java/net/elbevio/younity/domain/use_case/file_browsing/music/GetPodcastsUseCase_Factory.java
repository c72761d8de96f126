/*
 * Produces GetPodcastsUseCase objects for the dagger graph. It keeps a members injector plus
 * providers for the metadata, download, account and cloud device repositories. Each get() asks
 * every provider once, builds a fresh use case from those values, runs member injection on it and
 * returns it, so no two calls share an instance. The static create method just forwards to the
 * constructor.
 */
package net.elbevio.younity.domain.use_case.file_browsing.music;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetPodcastsUseCase_Factory implements Factory<GetPodcastsUseCase> {
  /**
   * Used only in get(), after construction, so injected members are set on an object whose
   * constructor has already finished.
   */
  private final MembersInjector<GetPodcastsUseCase> membersInjector;
  private final Provider<MetaDataRepository> metaDataRepositoryProvider;
  private final Provider<DownloadRepository> downloadRepositoryProvider;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

  public GetPodcastsUseCase_Factory(
      MembersInjector<GetPodcastsUseCase> membersInjector,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
    // Only checked when the JVM has assertions enabled. Without them, a null provider passes
    // silently and fails on the first get() call.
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
  public GetPodcastsUseCase get() {
    // The arguments are evaluated left to right, so the providers are consulted in parameter order
    // once per call.
    GetPodcastsUseCase instance =
        new GetPodcastsUseCase(
            metaDataRepositoryProvider.get(),
            downloadRepositoryProvider.get(),
            accountRepositoryProvider.get(),
            cloudDeviceRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetPodcastsUseCase> create(
      MembersInjector<GetPodcastsUseCase> membersInjector,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
    return new GetPodcastsUseCase_Factory(
        membersInjector,
        metaDataRepositoryProvider,
        downloadRepositoryProvider,
        accountRepositoryProvider,
        cloudDeviceRepositoryProvider);
  }
}
