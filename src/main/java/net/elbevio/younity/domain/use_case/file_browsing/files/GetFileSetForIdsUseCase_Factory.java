/*
 * Supplies GetFileSetForIdsUseCase objects to Dagger. Each get() call asks the four providers for
 * a metadata, download, account and cloud-device repository, passes them in that order to the
 * injectable constructor, then has the members injector fill the remaining injected members before
 * returning the new instance. The static create method only forwards to the constructor.
 */
package net.elbevio.younity.domain.use_case.file_browsing.files;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetFileSetForIdsUseCase_Factory implements Factory<GetFileSetForIdsUseCase> {
  private final MembersInjector<GetFileSetForIdsUseCase> membersInjector;

  private final Provider<MetaDataRepository> metaDataRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;

  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

  public GetFileSetForIdsUseCase_Factory(MembersInjector<GetFileSetForIdsUseCase> membersInjector, Provider<MetaDataRepository> metaDataRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {  
    // These assert statements check for null only when the JVM runs with assertions enabled;
    // otherwise a null argument is stored and throws a NullPointerException when get() first uses
    // it.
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
  public GetFileSetForIdsUseCase get() {  
    // Argument order must match the constructor's parameter order: metadata, download, account,
    // cloud-device.
    GetFileSetForIdsUseCase instance = new GetFileSetForIdsUseCase(metaDataRepositoryProvider.get(), downloadRepositoryProvider.get(), accountRepositoryProvider.get(), cloudDeviceRepositoryProvider.get());
    // Runs after construction, so members injected here are not yet set while the constructor
    // executes.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetFileSetForIdsUseCase> create(MembersInjector<GetFileSetForIdsUseCase> membersInjector, Provider<MetaDataRepository> metaDataRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {  
    return new GetFileSetForIdsUseCase_Factory(membersInjector, metaDataRepositoryProvider, downloadRepositoryProvider, accountRepositoryProvider, cloudDeviceRepositoryProvider);
  }
}
