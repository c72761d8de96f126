/*
 * Members injector for RecentPhotosFragment. It first lets the LocalDownloadManagingFragment
 * injector fill the inherited fields, then assigns getRecentPhotosUseCase from its provider. The
 * constructor and create take the same two dependencies and check them for null with assertions,
 * while injectMembers rejects a null target with a NullPointerException.
 */
package net.elbevio.younity.presentation.view.fragment.photo_browsing;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.file_browsing.photos.GetRecentPhotosUseCase;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;

public final class RecentPhotosFragment_MembersInjector implements MembersInjector<RecentPhotosFragment> {
  private final MembersInjector<LocalDownloadManagingFragment> supertypeInjector;
  private final Provider<GetRecentPhotosUseCase> getRecentPhotosUseCaseProvider;

  public RecentPhotosFragment_MembersInjector(
      MembersInjector<LocalDownloadManagingFragment> supertypeInjector,
      Provider<GetRecentPhotosUseCase> getRecentPhotosUseCaseProvider) {
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getRecentPhotosUseCaseProvider != null;
    this.getRecentPhotosUseCaseProvider = getRecentPhotosUseCaseProvider;
  }

  @Override
  public void injectMembers(RecentPhotosFragment instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Inherited fields are filled before the subclass's own field, matching the class hierarchy.
    supertypeInjector.injectMembers(instance);
    // Provider.get() runs on each injection, so whether every fragment gets its own use case
    // depends on the provider's scope.
    instance.getRecentPhotosUseCase = getRecentPhotosUseCaseProvider.get();
  }

  public static MembersInjector<RecentPhotosFragment> create(
      MembersInjector<LocalDownloadManagingFragment> supertypeInjector,
      Provider<GetRecentPhotosUseCase> getRecentPhotosUseCaseProvider) {
    return new RecentPhotosFragment_MembersInjector(supertypeInjector, getRecentPhotosUseCaseProvider);
  }
}
