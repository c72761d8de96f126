/*
 * Supplies GetFilesByParentPathHashUseCase objects to Dagger. get() draws one metadata, download,
 * account and cloud-device repository from the stored providers, builds the use case with them,
 * then runs the members injector on it before returning it. Nothing is cached, so each get() call
 * produces a separate instance, and use cases from separate calls do not overwrite each other's
 * parameter fields.
 */
package net.elbevio.younity.domain.use_case.file_browsing.files;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetFilesByParentPathHashUseCase_Factory implements Factory<GetFilesByParentPathHashUseCase> {
  private final MembersInjector<GetFilesByParentPathHashUseCase> membersInjector;

  private final Provider<MetaDataRepository> metaDataRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;

  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

  public GetFilesByParentPathHashUseCase_Factory(MembersInjector<GetFilesByParentPathHashUseCase> membersInjector, Provider<MetaDataRepository> metaDataRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {  
    // These null checks are assert statements and are skipped unless the JVM has assertions
    // enabled.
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
  public GetFilesByParentPathHashUseCase get() {  
    // The providers are queried on every get(), so whatever scoping they apply decides whether
    // repositories are shared.
    GetFilesByParentPathHashUseCase instance = new GetFilesByParentPathHashUseCase(metaDataRepositoryProvider.get(), downloadRepositoryProvider.get(), accountRepositoryProvider.get(), cloudDeviceRepositoryProvider.get());
    // Members are injected only after the constructor has returned.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static shortcut to the constructor with the same five arguments.
   */
  public static Factory<GetFilesByParentPathHashUseCase> create(MembersInjector<GetFilesByParentPathHashUseCase> membersInjector, Provider<MetaDataRepository> metaDataRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {  
    return new GetFilesByParentPathHashUseCase_Factory(membersInjector, metaDataRepositoryProvider, downloadRepositoryProvider, accountRepositoryProvider, cloudDeviceRepositoryProvider);
  }
}
