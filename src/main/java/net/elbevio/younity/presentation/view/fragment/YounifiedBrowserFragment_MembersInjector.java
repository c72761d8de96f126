/*
 * Fills the fragment's three injected use-case fields. An instance is built through create from
 * the supertype injector and one provider per field. injectMembers first runs the supertype
 * injector, so inherited fields are set, and then assigns each field from its provider's get call.
 * That call happens again on every injection.
 */
package net.elbevio.younity.presentation.view.fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.download.DownloadFileUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.files.GetFileSetForIdsUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSetForIdsUseCase;

public final class YounifiedBrowserFragment_MembersInjector implements MembersInjector<YounifiedBrowserFragment> {
  private final MembersInjector<LocalDownloadManagingFragment> supertypeInjector;
  private final Provider<DownloadFileUseCase> downloadFileUseCaseProvider;
  private final Provider<GetFileSetForIdsUseCase> getFileSetForIdsUseCaseProvider;
  private final Provider<GetPhotoItemSetForIdsUseCase> getPhotoItemSetForIdsUseCaseProvider;

  public YounifiedBrowserFragment_MembersInjector(
      MembersInjector<LocalDownloadManagingFragment> supertypeInjector, 
      Provider<DownloadFileUseCase> downloadFileUseCaseProvider, 
      Provider<GetFileSetForIdsUseCase> getFileSetForIdsUseCaseProvider, 
      Provider<GetPhotoItemSetForIdsUseCase> getPhotoItemSetForIdsUseCaseProvider) {  
    // These asserts run only when JVM assertions are enabled. Otherwise a null provider goes
    // unnoticed until injectMembers dereferences it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert downloadFileUseCaseProvider != null;
    this.downloadFileUseCaseProvider = downloadFileUseCaseProvider;
    assert getFileSetForIdsUseCaseProvider != null;
    this.getFileSetForIdsUseCaseProvider = getFileSetForIdsUseCaseProvider;
    assert getPhotoItemSetForIdsUseCaseProvider != null;
    this.getPhotoItemSetForIdsUseCaseProvider = getPhotoItemSetForIdsUseCaseProvider;
  }

  @Override
  public void injectMembers(YounifiedBrowserFragment instance) {
    // An explicit check, so a null instance fails with a clear message before the supertype
    // injector is reached.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled first, so the order of field assignment matches the class
    // hierarchy.
    supertypeInjector.injectMembers(instance);
    instance.downloadFileUseCase = downloadFileUseCaseProvider.get();
    instance.getFileSetForIdsUseCase = getFileSetForIdsUseCaseProvider.get();
    instance.getPhotoItemSetForIdsUseCase = getPhotoItemSetForIdsUseCaseProvider.get();
  }

  public static MembersInjector<YounifiedBrowserFragment> create(
      MembersInjector<LocalDownloadManagingFragment> supertypeInjector, 
      Provider<DownloadFileUseCase> downloadFileUseCaseProvider, 
      Provider<GetFileSetForIdsUseCase> getFileSetForIdsUseCaseProvider, 
      Provider<GetPhotoItemSetForIdsUseCase> getPhotoItemSetForIdsUseCaseProvider) {  
      // Returns a new injector on each call; there is no caching.
      return new YounifiedBrowserFragment_MembersInjector(supertypeInjector, downloadFileUseCaseProvider, getFileSetForIdsUseCaseProvider, getPhotoItemSetForIdsUseCaseProvider);
  }
}
