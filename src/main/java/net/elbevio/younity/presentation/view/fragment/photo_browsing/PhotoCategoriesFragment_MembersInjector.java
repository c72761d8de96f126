/*
 * Supplies a PhotoCategoriesFragment with its two use cases through Dagger's MembersInjector
 * contract. injectMembers first lets the CategoryBrowserFragment injector fill the inherited
 * fields, then writes each use case from its provider straight into the fragment's package-visible
 * fields.
 */
package net.elbevio.younity.presentation.view.fragment.photo_browsing;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.file_browsing.photos.GetGoProPhotosUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoSuitesUseCase;
import net.elbevio.younity.presentation.view.fragment.CategoryBrowserFragment;

public final class PhotoCategoriesFragment_MembersInjector implements MembersInjector<PhotoCategoriesFragment> {
  /**
   * Handles the fields declared on CategoryBrowserFragment, so that class's injection stays in one
   * place.
   */
  private final MembersInjector<CategoryBrowserFragment> supertypeInjector;
  private final Provider<GetPhotoSuitesUseCase> getPhotoSuitesUseCaseProvider;
  private final Provider<GetGoProPhotosUseCase> getGoProPhotosUseCaseProvider;

  public PhotoCategoriesFragment_MembersInjector(
      MembersInjector<CategoryBrowserFragment> supertypeInjector,
      Provider<GetPhotoSuitesUseCase> getPhotoSuitesUseCaseProvider,
      Provider<GetGoProPhotosUseCase> getGoProPhotosUseCaseProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is stored
    // and surfaces later as a NullPointerException in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getPhotoSuitesUseCaseProvider != null;
    this.getPhotoSuitesUseCaseProvider = getPhotoSuitesUseCaseProvider;
    assert getGoProPhotosUseCaseProvider != null;
    this.getGoProPhotosUseCaseProvider = getGoProPhotosUseCaseProvider;
  }

  @Override
  public void injectMembers(PhotoCategoriesFragment instance) {
    // A null target fails at once with a descriptive message instead of failing later at the first
    // field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each get call asks the provider for a value, so whether fragments share one use case
    // instance depends on how that provider is scoped.
    instance.getPhotoSuitesUseCase = getPhotoSuitesUseCaseProvider.get();
    instance.getGoProPhotosUseCase = getGoProPhotosUseCaseProvider.get();
  }

  public static MembersInjector<PhotoCategoriesFragment> create(
      MembersInjector<CategoryBrowserFragment> supertypeInjector,
      Provider<GetPhotoSuitesUseCase> getPhotoSuitesUseCaseProvider,
      Provider<GetGoProPhotosUseCase> getGoProPhotosUseCaseProvider) {
    // Static factory that behaves the same as calling the constructor.
    return new PhotoCategoriesFragment_MembersInjector(supertypeInjector, getPhotoSuitesUseCaseProvider, getGoProPhotosUseCaseProvider);
  }
}
