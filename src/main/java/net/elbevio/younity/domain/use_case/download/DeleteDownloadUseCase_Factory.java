/*
 * Dagger factory for DeleteDownloadUseCase: get builds a new instance from the repository provider
 * on each call and then applies members injection before returning it.
 */
package net.elbevio.younity.domain.use_case.download;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.DownloadRepository;

public final class DeleteDownloadUseCase_Factory implements Factory<DeleteDownloadUseCase> {
  private final MembersInjector<DeleteDownloadUseCase> membersInjector;
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public DeleteDownloadUseCase_Factory(MembersInjector<DeleteDownloadUseCase> membersInjector, Provider<DownloadRepository> downloadRepositoryProvider) {
    // These asserts check only when assertions are enabled; otherwise a null provider surfaces as
    // an exception in get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert downloadRepositoryProvider != null;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override
  public DeleteDownloadUseCase get() {
    DeleteDownloadUseCase instance = new DeleteDownloadUseCase(downloadRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<DeleteDownloadUseCase> create(MembersInjector<DeleteDownloadUseCase> membersInjector, Provider<DownloadRepository> downloadRepositoryProvider) {
    return new DeleteDownloadUseCase_Factory(membersInjector, downloadRepositoryProvider);
  }
}
