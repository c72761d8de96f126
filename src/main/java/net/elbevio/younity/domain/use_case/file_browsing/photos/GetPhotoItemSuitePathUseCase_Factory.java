/*
 * Builds GetPhotoItemSuitePathUseCase objects for Dagger. Each get() call takes the four
 * repositories from their providers, passes them to the constructor, and then lets the members
 * injector fill any injected fields on the new object. The providers are kept from construction,
 * so every call returns a new instance built from whatever the providers supply at that moment.
 * create is a static shortcut to the constructor.
 */
package net.elbevio.younity.domain.use_case.file_browsing.photos;

import dagger.MembersInjector;
import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;

public final class GetPhotoItemSuitePathUseCase_Factory implements Factory<GetPhotoItemSuitePathUseCase> {
  /**
   * Applies field or method injection to an object that has already been constructed.
   */
  private final MembersInjector<GetPhotoItemSuitePathUseCase> membersInjector;

  private final Provider<MetaDataRepository> metaDataRepositoryProvider;

  private final Provider<DownloadRepository> downloadRepositoryProvider;

  private final Provider<MyDeviceAccountRepository> accountRepositoryProvider;

  private final Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider;

  /**
   * The assert checks run only when the JVM has assertions enabled. With them off, a null provider
   * is stored and fails later as a NullPointerException inside get().
   */
  public GetPhotoItemSuitePathUseCase_Factory(
      MembersInjector<GetPhotoItemSuitePathUseCase> membersInjector,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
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
  public GetPhotoItemSuitePathUseCase get() {
    // The provider order must match the constructor's parameter order: metadata, download,
    // account, then cloud device.
    GetPhotoItemSuitePathUseCase instance =
        new GetPhotoItemSuitePathUseCase(
            metaDataRepositoryProvider.get(),
            downloadRepositoryProvider.get(),
            accountRepositoryProvider.get(),
            cloudDeviceRepositoryProvider.get());
    // Members are injected only after the constructor returns, so the injected values are set on a
    // fully built object.
    membersInjector.injectMembers(instance);
    return instance;
  }

  /**
   * Static entry point that wraps the constructor and returns the result typed as the Factory
   * interface.
   */
  public static Factory<GetPhotoItemSuitePathUseCase> create(
      MembersInjector<GetPhotoItemSuitePathUseCase> membersInjector,
      Provider<MetaDataRepository> metaDataRepositoryProvider,
      Provider<DownloadRepository> downloadRepositoryProvider,
      Provider<MyDeviceAccountRepository> accountRepositoryProvider,
      Provider<CloudDeviceRepository> cloudDeviceRepositoryProvider) {
    return new GetPhotoItemSuitePathUseCase_Factory(
        membersInjector,
        metaDataRepositoryProvider,
        downloadRepositoryProvider,
        accountRepositoryProvider,
        cloudDeviceRepositoryProvider
    );
  }
}
