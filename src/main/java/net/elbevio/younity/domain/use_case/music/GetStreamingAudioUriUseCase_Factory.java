/*
 * Dagger factory that builds a GetStreamingAudioUriUseCase from four repository providers and then
 * runs member injection on it. The members injector and providers are fixed at construction. Each
 * get call asks every provider for a value, passes the values to the constructor in account, cloud
 * device, metadata, download order, and returns the injected instance.
 */
package net.elbevio.younity.domain.use_case.music;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetStreamingAudioUriUseCase_Factory implements Factory<GetStreamingAudioUriUseCase> {
  private final MembersInjector<GetStreamingAudioUriUseCase> membersInjector;
  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;
  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;
  private final Provider<MetaDataRepository> metaDataRepositoryProvider;
  private final Provider<DownloadRepository> downloadRepositoryProvider;

  public GetStreamingAudioUriUseCase_Factory(MembersInjector<GetStreamingAudioUriUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider, Provider<MetaDataRepository> metaDataRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider) {
    // These asserts reject null arguments only when the JVM runs with assertions enabled.
    // Otherwise a null is stored here and only fails later, when get dereferences it.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert accountRepositoryProvider != null;
    this.accountRepositoryProvider = accountRepositoryProvider;
    assert cloudDeviceRepositoryProvider != null;
    this.cloudDeviceRepositoryProvider = cloudDeviceRepositoryProvider;
    assert metaDataRepositoryProvider != null;
    this.metaDataRepositoryProvider = metaDataRepositoryProvider;
    assert downloadRepositoryProvider != null;
    this.downloadRepositoryProvider = downloadRepositoryProvider;
  }

  @Override
  public GetStreamingAudioUriUseCase get() {
    // A new use case is built on every call. Whether the repositories it receives are new or
    // shared depends on the providers, not on this factory.
    GetStreamingAudioUriUseCase instance =
        new GetStreamingAudioUriUseCase(
            accountRepositoryProvider.get(),
            cloudDeviceRepositoryProvider.get(),
            metaDataRepositoryProvider.get(),
            downloadRepositoryProvider.get()
      );
    // Member injection runs after the constructor returns, so injected fields are still unset
    // while the constructor body executes.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point with the same effect as the constructor, returning the factory typed as
   * Factory.
   */
  public static Factory<GetStreamingAudioUriUseCase> create(MembersInjector<GetStreamingAudioUriUseCase> membersInjector, Provider<MyDeviceAccountRepository> accountRepositoryProvider, Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider, Provider<MetaDataRepository> metaDataRepositoryProvider, Provider<DownloadRepository> downloadRepositoryProvider) {  
      return new GetStreamingAudioUriUseCase_Factory(membersInjector, accountRepositoryProvider, cloudDeviceRepositoryProvider, metaDataRepositoryProvider, downloadRepositoryProvider);
  }
}
