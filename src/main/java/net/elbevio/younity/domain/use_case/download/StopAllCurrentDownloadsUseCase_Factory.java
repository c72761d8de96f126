/*
 * Supplies StopAllCurrentDownloadsUseCase objects to Dagger: get() pulls a DownloadRepository from
 * its provider, hands it to the constructor, then lets the members injector fill the remaining
 * injected members before returning a new instance on every call.
 */
package net.elbevio.younity.domain.use_case.download;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.DownloadRepository;

public final class StopAllCurrentDownloadsUseCase_Factory implements Factory<StopAllCurrentDownloadsUseCase> {
  private final MembersInjector<StopAllCurrentDownloadsUseCase> membersInjector;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public StopAllCurrentDownloadsUseCase_Factory(MembersInjector<StopAllCurrentDownloadsUseCase> membersInjector, Provider<DownloadRepository> downloadRepositoryProvider) {  
    // These null checks are plain assert statements, so they run only when the JVM has assertions
    // enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert downloadRepositoryProvider != null;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override
  public StopAllCurrentDownloadsUseCase get() {  
    StopAllCurrentDownloadsUseCase instance = new StopAllCurrentDownloadsUseCase(downloadRepositoryProvider.get());
    // Injection happens after the constructor returns, so injected members are still unset inside
    // the constructor.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<StopAllCurrentDownloadsUseCase> create(MembersInjector<StopAllCurrentDownloadsUseCase> membersInjector, Provider<DownloadRepository> downloadRepositoryProvider) {  
    return new StopAllCurrentDownloadsUseCase_Factory(membersInjector, downloadRepositoryProvider);
  }
}
