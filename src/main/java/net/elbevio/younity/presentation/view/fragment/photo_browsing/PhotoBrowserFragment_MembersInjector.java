/*
 * Dagger members injector for PhotoBrowserFragment. injectMembers runs the
 * LocalDownloadManagingFragment injector first so inherited fields are set. It then assigns
 * getPhotosAndPhotoFoldersInPathUseCase from its provider. The fragment calls this through the
 * bridge component in onCreate, before refreshAdapter uses the field.
 */
package net.elbevio.younity.presentation.view.fragment.photo_browsing;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotosAndPhotoFoldersInPathUseCase;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;

public final class PhotoBrowserFragment_MembersInjector
    implements MembersInjector<PhotoBrowserFragment> {
  private final MembersInjector<LocalDownloadManagingFragment> supertypeInjector;
  private final Provider<GetPhotosAndPhotoFoldersInPathUseCase> getPhotosAndPhotoFoldersInPathUseCaseProvider;

  public PhotoBrowserFragment_MembersInjector(
      MembersInjector<LocalDownloadManagingFragment> supertypeInjector,
      Provider<GetPhotosAndPhotoFoldersInPathUseCase> getPhotosAndPhotoFoldersInPathUseCaseProvider) {
    // The asserts are checked only when Java assertions are enabled, so a null provider may
    // otherwise surface later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getPhotosAndPhotoFoldersInPathUseCaseProvider != null;
    this.getPhotosAndPhotoFoldersInPathUseCaseProvider =
        getPhotosAndPhotoFoldersInPathUseCaseProvider;
  }

  @Override
  public void injectMembers(PhotoBrowserFragment instance) {
    // A null instance fails fast with a clear message rather than inside the supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Every injection asks the provider again, so whether instances are shared depends on the
    // provider's binding scope.
    instance.getPhotosAndPhotoFoldersInPathUseCase =
        getPhotosAndPhotoFoldersInPathUseCaseProvider.get();
  }

  /**
   * Static factory that forwards both dependencies unchanged to the constructor.
   */
  public static MembersInjector<PhotoBrowserFragment> create(
      MembersInjector<LocalDownloadManagingFragment> supertypeInjector,
      Provider<GetPhotosAndPhotoFoldersInPathUseCase> getPhotosAndPhotoFoldersInPathUseCaseProvider) {
    return new PhotoBrowserFragment_MembersInjector(supertypeInjector,
        getPhotosAndPhotoFoldersInPathUseCaseProvider);
  }
}
