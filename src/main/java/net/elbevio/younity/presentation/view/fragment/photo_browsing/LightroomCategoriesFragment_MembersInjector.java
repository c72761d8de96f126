/*
 * Dagger members injector for LightroomCategoriesFragment. injectMembers first lets the
 * CategoryBrowserFragment injector fill the inherited fields. It then sets
 * getPhotoItemSuitePathUseCase from its provider, so the fragment gets a use case from the
 * provider on every injection.
 */
package net.elbevio.younity.presentation.view.fragment.photo_browsing;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSuitePathUseCase;
import net.elbevio.younity.presentation.view.fragment.CategoryBrowserFragment;

public final class LightroomCategoriesFragment_MembersInjector
    implements MembersInjector<LightroomCategoriesFragment> {
  private final MembersInjector<CategoryBrowserFragment> supertypeInjector;
  private final Provider<GetPhotoItemSuitePathUseCase> getPhotoItemSuitePathUseCaseProvider;

  public LightroomCategoriesFragment_MembersInjector(
      MembersInjector<CategoryBrowserFragment> supertypeInjector,
      Provider<GetPhotoItemSuitePathUseCase> getPhotoItemSuitePathUseCaseProvider) {
    // These asserts only check when Java assertions are enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getPhotoItemSuitePathUseCaseProvider != null;
    this.getPhotoItemSuitePathUseCaseProvider = getPhotoItemSuitePathUseCaseProvider;
  }

  @Override
  public void injectMembers(LightroomCategoriesFragment instance) {
    // Fails fast with a clear message instead of an NPE inside the supertype injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this class's own field, matching the order of the
    // class hierarchy.
    supertypeInjector.injectMembers(instance);
    instance.getPhotoItemSuitePathUseCase = getPhotoItemSuitePathUseCaseProvider.get();
  }

  /**
   * Static factory that simply forwards both dependencies to the constructor.
   */
  public static MembersInjector<LightroomCategoriesFragment> create(
      MembersInjector<CategoryBrowserFragment> supertypeInjector,
      Provider<GetPhotoItemSuitePathUseCase> getPhotoItemSuitePathUseCaseProvider) {
    return new LightroomCategoriesFragment_MembersInjector(supertypeInjector,
        getPhotoItemSuitePathUseCaseProvider);
  }
}
