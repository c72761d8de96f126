/*
 * Injects the three download use cases into a LocalDownloadManagingFragment through Dagger's
 * MembersInjector contract. The constructor or create() stores one Provider per field plus an
 * injector for the BaseBrowserFragment superclass. injectMembers first hands the instance to that
 * superclass injector, then assigns each field from its provider. Each call to injectMembers calls
 * every provider's get() once, so the fragment receives whatever instances the providers hand out
 * at that moment.
 */
package net.elbevio.younity.presentation.view.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.download.DownloadFileForViewingUseCase;
import net.elbevio.younity.domain.use_case.download.DownloadPhotoItemForViewingUseCase;
import net.elbevio.younity.domain.use_case.download.GetUniqueIdToDownloadInfoMapUseCase;

public final class LocalDownloadManagingFragment_MembersInjector implements MembersInjector<LocalDownloadManagingFragment> {
  private final MembersInjector<BaseBrowserFragment> supertypeInjector;
  private final Provider<DownloadFileForViewingUseCase> downloadFileForViewingUseCaseProvider;
  private final Provider<DownloadPhotoItemForViewingUseCase> downloadPhotoItemForViewingUseCaseProvider;
  private final Provider<GetUniqueIdToDownloadInfoMapUseCase> getUniqueIdToDownloadInfoMapUseCaseProvider;

  public LocalDownloadManagingFragment_MembersInjector(
      MembersInjector<BaseBrowserFragment> supertypeInjector,
      Provider<DownloadFileForViewingUseCase> downloadFileForViewingUseCaseProvider,
      Provider<DownloadPhotoItemForViewingUseCase> downloadPhotoItemForViewingUseCaseProvider,
      Provider<GetUniqueIdToDownloadInfoMapUseCase> getUniqueIdToDownloadInfoMapUseCaseProvider) {  
    // These assert checks run only when JVM assertions are enabled; otherwise a null provider is
    // stored and fails later, on the first injectMembers call.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert downloadFileForViewingUseCaseProvider != null;
    this.downloadFileForViewingUseCaseProvider = downloadFileForViewingUseCaseProvider;
    assert downloadPhotoItemForViewingUseCaseProvider != null;
    this.downloadPhotoItemForViewingUseCaseProvider = downloadPhotoItemForViewingUseCaseProvider;
    assert getUniqueIdToDownloadInfoMapUseCaseProvider != null;
    this.getUniqueIdToDownloadInfoMapUseCaseProvider = getUniqueIdToDownloadInfoMapUseCaseProvider;
  }

  @Override
  public void injectMembers(LocalDownloadManagingFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass injector runs first, so inherited BaseBrowserFragment fields are set before
    // this class's own fields are assigned.
    supertypeInjector.injectMembers(instance);
    // The fields are written directly, so they must be visible from this package.
    instance.downloadFileForViewingUseCase = downloadFileForViewingUseCaseProvider.get();
    instance.downloadPhotoItemForViewingUseCase = downloadPhotoItemForViewingUseCaseProvider.get();
    instance.getUniqueIdToDownloadInfoMapUseCase = getUniqueIdToDownloadInfoMapUseCaseProvider.get();
  }

  /**
   * Static factory that does the same as the constructor and returns it typed as the
   * MembersInjector interface.
   */
  public static MembersInjector<LocalDownloadManagingFragment> create(
      MembersInjector<BaseBrowserFragment> supertypeInjector,
      Provider<DownloadFileForViewingUseCase> downloadFileForViewingUseCaseProvider,
      Provider<DownloadPhotoItemForViewingUseCase> downloadPhotoItemForViewingUseCaseProvider,
      Provider<GetUniqueIdToDownloadInfoMapUseCase> getUniqueIdToDownloadInfoMapUseCaseProvider) {  
      return new LocalDownloadManagingFragment_MembersInjector(supertypeInjector, downloadFileForViewingUseCaseProvider, downloadPhotoItemForViewingUseCaseProvider, getUniqueIdToDownloadInfoMapUseCaseProvider);
  }
}
