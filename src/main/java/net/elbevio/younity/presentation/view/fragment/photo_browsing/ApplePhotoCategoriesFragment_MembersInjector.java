/*
 * Fills ApplePhotoCategoriesFragment's injectable fields. injectMembers runs the
 * CategoryBrowserFragment injector first and then sets the use case field from its provider.
 * create is a static shortcut for the constructor.
 */
package net.elbevio.younity.presentation.view.fragment.photo_browsing;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.file_browsing.photos.GetPhotoItemSuitePathUseCase;
import net.elbevio.younity.presentation.view.fragment.CategoryBrowserFragment;

public final class ApplePhotoCategoriesFragment_MembersInjector implements MembersInjector<ApplePhotoCategoriesFragment> {
  private final MembersInjector<CategoryBrowserFragment> supertypeInjector;
  private final Provider<GetPhotoItemSuitePathUseCase> getPhotoItemSuitePathUseCaseProvider;

  public ApplePhotoCategoriesFragment_MembersInjector(
      MembersInjector<CategoryBrowserFragment> supertypeInjector,
      Provider<GetPhotoItemSuitePathUseCase> getPhotoItemSuitePathUseCaseProvider) {
    // These checks only run when Java assertions are enabled; otherwise a null passes through
    // unnoticed here.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getPhotoItemSuitePathUseCaseProvider != null;
    this.getPhotoItemSuitePathUseCaseProvider = getPhotoItemSuitePathUseCaseProvider;
  }

  @Override
  public void injectMembers(ApplePhotoCategoriesFragment instance) {
    // A null target fails at once with a clear message instead of failing later in the supertype
    // injector.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are injected before the subclass's own field.
    supertypeInjector.injectMembers(instance);
    // A fresh get() on each call; whether it returns a shared instance depends on the provider's
    // binding.
    instance.getPhotoItemSuitePathUseCase = getPhotoItemSuitePathUseCaseProvider.get();
  }

  public static MembersInjector<ApplePhotoCategoriesFragment> create(
      MembersInjector<CategoryBrowserFragment> supertypeInjector,
      Provider<GetPhotoItemSuitePathUseCase> getPhotoItemSuitePathUseCaseProvider) {
    return new ApplePhotoCategoriesFragment_MembersInjector(supertypeInjector, getPhotoItemSuitePathUseCaseProvider);
  }
}
