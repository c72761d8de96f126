/*
 * Dagger Factory that builds a RepositoryHolder from four Providers, one per repository. The
 * providers are only stored at construction and are queried in get(), so every get() call asks all
 * four providers again and returns a new holder.
 */
package net.elbevio.younity.data.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class RepositoryHolder_Factory implements Factory<RepositoryHolder> {
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;
  private final Provider<MetaDataRepository> metaDataRepositoryProvider;
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  /**
   * These asserts run only when JVM assertions are enabled; otherwise a null provider is accepted
   * here and fails later with a NullPointerException in get().
   */
  public RepositoryHolder_Factory(Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider, Provider<MetaDataRepository> metaDataRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider) {  
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert cloudDeviceRepositoryProvider != null;
    this.cloudDeviceRepositoryProvider = cloudDeviceRepositoryProvider;
    assert metaDataRepositoryProvider != null;
    this.metaDataRepositoryProvider = metaDataRepositoryProvider;
    assert downloadRepositoryProvider != null;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override public RepositoryHolder get() {  
    // Arguments follow the RepositoryHolder constructor order: account, cloud device, metadata,
    // download. Because the four types differ, a swapped order would not compile.
    return new RepositoryHolder(accountRepositoryProvider.get(), cloudDeviceRepositoryProvider.get(), metaDataRepositoryProvider.get(), downloadRepositoryProvider.get());
  }

  /**
   * Static entry point equivalent to the constructor, returning the instance typed as the Factory
   * interface.
   */
  public static Factory<RepositoryHolder> create(Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider, Provider<MetaDataRepository> metaDataRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider) {  
    return new RepositoryHolder_Factory(accountRepositoryProvider, cloudDeviceRepositoryProvider, metaDataRepositoryProvider, downloadRepositoryProvider);
  }
}
