/*
 * Supplies GetPlaylistsUseCase objects to the dagger graph. The constructor stores a members
 * injector and four repository providers. Every get() creates a brand-new use case from one value
 * of each provider, then injects its members before returning it, so callers never receive a
 * shared instance. create is a static shortcut that forwards its arguments unchanged to the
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

public final class GetPlaylistsUseCase_Factory implements Factory<GetPlaylistsUseCase> {
  /**
   * Applied after the use case constructor has finished, so member injection can rely on the
   * repositories already being set.
   */
  private final MembersInjector<GetPlaylistsUseCase> membersInjector;
  private final Provider<MetaDataRepository> metaDataRepositoryProvider;
  private final Provider<DownloadRepository> downloadRepositoryProvider;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

  public GetPlaylistsUseCase_Factory(
      MembersInjector<GetPlaylistsUseCase> membersInjector,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
    // These checks depend on JVM assertions being enabled. If they are off, a null provider is
    // accepted here and only surfaces as a failure when get() dereferences it.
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
  public GetPlaylistsUseCase get() {
    // The repository arguments are evaluated left to right, so each provider is called exactly
    // once per get(), in constructor-parameter order.
    GetPlaylistsUseCase instance =
        new GetPlaylistsUseCase(
            metaDataRepositoryProvider.get(),
            downloadRepositoryProvider.get(),
            accountRepositoryProvider.get(),
            cloudDeviceRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetPlaylistsUseCase> create(
      MembersInjector<GetPlaylistsUseCase> membersInjector,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
    return new GetPlaylistsUseCase_Factory(
        membersInjector,
        metaDataRepositoryProvider,
        downloadRepositoryProvider,
        accountRepositoryProvider,
        cloudDeviceRepositoryProvider);
  }
}
