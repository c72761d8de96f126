/*
 * Produces GetGlobalSearchResultsUseCase objects for Dagger. The constructor keeps a member
 * injector and providers for the metadata, download, account and cloud device repositories. get()
 * fetches one repository from each provider, constructs a fresh use case with them, and runs
 * member injection on it before returning, so every call yields a new instance. create() is a
 * static shortcut for the constructor.
 */
package net.elbevio.younity.domain.use_case.file_browsing.search;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetGlobalSearchResultsUseCase_Factory implements Factory<GetGlobalSearchResultsUseCase> {
  /**
   * Injects the remaining members into an instance that the constructor has already built; get()
   * calls it only after construction.
   */
  private final MembersInjector<GetGlobalSearchResultsUseCase> membersInjector;

  private final Provider<MetaDataRepository> metaDataRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;

  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

  /**
   * The asserts guard against null only when assertions are enabled at runtime; otherwise nulls
   * are stored and cause a failure later, when get() calls the provider.
   */
  public GetGlobalSearchResultsUseCase_Factory(MembersInjector<GetGlobalSearchResultsUseCase> membersInjector, Provider<MetaDataRepository> metaDataRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {  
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
  public GetGlobalSearchResultsUseCase get() {
    // Each provider is asked on every call, in the constructor's order of metadata, download,
    // account and cloud device, so repository sharing depends on the provider bindings.
    GetGlobalSearchResultsUseCase instance = new GetGlobalSearchResultsUseCase(metaDataRepositoryProvider.get(), downloadRepositoryProvider.get(), accountRepositoryProvider.get(), cloudDeviceRepositoryProvider.get());
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<GetGlobalSearchResultsUseCase> create(MembersInjector<GetGlobalSearchResultsUseCase> membersInjector, Provider<MetaDataRepository> metaDataRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {  
    return new GetGlobalSearchResultsUseCase_Factory(membersInjector, metaDataRepositoryProvider, downloadRepositoryProvider, accountRepositoryProvider, cloudDeviceRepositoryProvider);
  }
}
