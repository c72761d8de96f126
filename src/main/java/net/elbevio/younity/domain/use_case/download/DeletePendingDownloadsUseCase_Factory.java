/*
 * Dagger factory for DeletePendingDownloadsUseCase. Each get call creates a new instance from the
 * repository provider and then runs members injection on it.
 */
package net.elbevio.younity.domain.use_case.download;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.DownloadRepository;

public final class DeletePendingDownloadsUseCase_Factory implements Factory<DeletePendingDownloadsUseCase> {
  private final MembersInjector<DeletePendingDownloadsUseCase> membersInjector;
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public DeletePendingDownloadsUseCase_Factory(MembersInjector<DeletePendingDownloadsUseCase> membersInjector, Provider<DownloadRepository> downloadRepositoryProvider) {
    // These asserts check only when assertions are enabled; otherwise a null provider fails later,
    // in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert downloadRepositoryProvider != null;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override
  public DeletePendingDownloadsUseCase get() {
    DeletePendingDownloadsUseCase instance = new DeletePendingDownloadsUseCase(downloadRepositoryProvider.get());
    // Injection happens after the constructor, so fields it sets are not available during
    // construction.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DeletePendingDownloadsUseCase> create(MembersInjector<DeletePendingDownloadsUseCase> membersInjector, Provider<DownloadRepository> downloadRepositoryProvider) {
    return new DeletePendingDownloadsUseCase_Factory(membersInjector, downloadRepositoryProvider);
  }
}
