/*
 * Dagger members injector for VideoBrowserFragment. On each injectMembers call it first fills the
 * fields of LocalDownloadManagingFragment through the supertype injector, then sets
 * getVideosByCategoryUseCase from its provider. The static create method builds an injector from
 * the two dependencies.
 */
package net.elbevio.younity.presentation.view.fragment.video_browsing;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.file_browsing.videos.GetVideosByCategoryUseCase;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;

public final class VideoBrowserFragment_MembersInjector implements MembersInjector<VideoBrowserFragment> {
  private final MembersInjector<LocalDownloadManagingFragment> supertypeInjector;
  private final Provider<GetVideosByCategoryUseCase> getVideosByCategoryUseCaseProvider;

  public VideoBrowserFragment_MembersInjector(
      MembersInjector<LocalDownloadManagingFragment> supertypeInjector,
      Provider<GetVideosByCategoryUseCase> getVideosByCategoryUseCaseProvider) {
    // Java assertions are checked only when assertions are enabled, so otherwise a null here is
    // stored without error.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getVideosByCategoryUseCaseProvider != null;
    this.getVideosByCategoryUseCaseProvider = getVideosByCategoryUseCaseProvider;
  }

  @Override
  public void injectMembers(VideoBrowserFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass fields are injected before this class's own field.
    supertypeInjector.injectMembers(instance);
    // The provider is asked again on every injection. Whether that returns a shared instance
    // depends on how it is bound.
    instance.getVideosByCategoryUseCase = getVideosByCategoryUseCaseProvider.get();
  }

  public static MembersInjector<VideoBrowserFragment> create(
      MembersInjector<LocalDownloadManagingFragment> supertypeInjector,
      Provider<GetVideosByCategoryUseCase> getVideosByCategoryUseCaseProvider) {
    return new VideoBrowserFragment_MembersInjector(supertypeInjector, getVideosByCategoryUseCaseProvider);
  }
}
