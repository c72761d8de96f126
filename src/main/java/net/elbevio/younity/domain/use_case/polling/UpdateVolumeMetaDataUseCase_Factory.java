/*
 * Creates UpdateVolumeMetaDataUseCase objects for Dagger injection. Each get() takes one value
 * from each of the five providers, passes them to the constructor, and then runs the members
 * injector on the new object. create is a static shortcut for the constructor, and the factory
 * holds its injector and providers in final fields.
 */
package net.elbevio.younity.domain.use_case.polling;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class UpdateVolumeMetaDataUseCase_Factory implements Factory<UpdateVolumeMetaDataUseCase> {
  /**
   * Applied to each new instance after construction, for any members injected outside the
   * constructor.
   */
  private final MembersInjector<UpdateVolumeMetaDataUseCase> membersInjector;

  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;

  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

  private final Provider<MetaDataRepository> metaDataRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<ApiClientBuilder> apiClientBuilderProvider;

  public UpdateVolumeMetaDataUseCase_Factory(
      MembersInjector<UpdateVolumeMetaDataUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider) {
    // These asserts only run when the JVM has assertions enabled; otherwise a null provider is
    // accepted and fails later in get().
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
    assert apiClientBuilderProvider != null;
    this.apiClientBuilderProvider = apiClientBuilderProvider;
  }

  @Override
  public UpdateVolumeMetaDataUseCase get() {
    // Provider values are taken in constructor order: account, cloud device, metadata, download,
    // then API client builder; a new use case is built on every call.
    UpdateVolumeMetaDataUseCase instance =
        new UpdateVolumeMetaDataUseCase(
            accountRepositoryProvider.get(),
            cloudDeviceRepositoryProvider.get(),
            metaDataRepositoryProvider.get(),
            downloadRepositoryProvider.get(),
            apiClientBuilderProvider.get());
    // Member injection happens after the constructor returns, so injected members are not yet set
    // while the constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Same as calling the constructor, returned under the Factory type.
   */
  public static Factory<UpdateVolumeMetaDataUseCase> create(
      MembersInjector<UpdateVolumeMetaDataUseCase> membersInjector,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<ApiClientBuilder> apiClientBuilderProvider) {
    return new UpdateVolumeMetaDataUseCase_Factory(
        membersInjector,
        accountRepositoryProvider,
        cloudDeviceRepositoryProvider,
        metaDataRepositoryProvider,
        downloadRepositoryProvider,
        apiClientBuilderProvider);
  }
}
