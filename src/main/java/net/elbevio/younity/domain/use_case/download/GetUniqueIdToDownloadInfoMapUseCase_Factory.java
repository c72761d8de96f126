/*
 * Supplies GetUniqueIdToDownloadInfoMapUseCase instances for dependency injection. Each get() call
 * builds a new one from the current repository provider value and then applies the members
 * injector.
 */
package net.elbevio.younity.domain.use_case.download;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.DownloadRepository;

public final class GetUniqueIdToDownloadInfoMapUseCase_Factory implements Factory<GetUniqueIdToDownloadInfoMapUseCase> {
  private final MembersInjector<GetUniqueIdToDownloadInfoMapUseCase> membersInjector;
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public GetUniqueIdToDownloadInfoMapUseCase_Factory(
      MembersInjector<GetUniqueIdToDownloadInfoMapUseCase> membersInjector,
      Provider<DownloadRepository> downloadRepositoryProvider) {  
    // These checks run only when Java assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert downloadRepositoryProvider != null;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override
  public GetUniqueIdToDownloadInfoMapUseCase get() {  
    // The constructor runs first, then members are injected into the finished object.
    GetUniqueIdToDownloadInfoMapUseCase instance = new GetUniqueIdToDownloadInfoMapUseCase(downloadRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetUniqueIdToDownloadInfoMapUseCase> create(
      MembersInjector<GetUniqueIdToDownloadInfoMapUseCase> membersInjector,
      Provider<DownloadRepository> downloadRepositoryProvider) {  
    return new GetUniqueIdToDownloadInfoMapUseCase_Factory(membersInjector, downloadRepositoryProvider);
  }
}
