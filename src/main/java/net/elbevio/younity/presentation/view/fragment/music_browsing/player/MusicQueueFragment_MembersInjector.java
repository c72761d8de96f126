/*
 * Injects dependencies into MusicQueueFragment for Dagger. It first runs the injector for
 * RequiredYounityFragment, then sets the package-private getFileSetForIdsUseCase field from its
 * Provider. The create method is the factory.
 */
package net.elbevio.younity.presentation.view.fragment.music_browsing.player;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.file_browsing.files.GetFileSetForIdsUseCase;
import net.elbevio.younity.presentation.view.fragment.RequiredYounityFragment;

public final class MusicQueueFragment_MembersInjector implements MembersInjector<MusicQueueFragment> {
  private final MembersInjector<RequiredYounityFragment> supertypeInjector;
  private final Provider<GetFileSetForIdsUseCase> getFileSetForIdsUseCaseProvider;

  public MusicQueueFragment_MembersInjector(
      MembersInjector<RequiredYounityFragment> supertypeInjector,
      Provider<GetFileSetForIdsUseCase> getFileSetForIdsUseCaseProvider) {
    // These asserts run only when assertions are enabled, so a null is not rejected here
    // otherwise.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getFileSetForIdsUseCaseProvider != null;
    this.getFileSetForIdsUseCaseProvider = getFileSetForIdsUseCaseProvider;
  }

  @Override
  public void injectMembers(MusicQueueFragment instance) {
    // Rejects a null fragment before touching any fields.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // RequiredYounityFragment's members are injected first, then this class's own field.
    supertypeInjector.injectMembers(instance);
    // Calls the provider on each injection; whether that gives a fresh use case depends on the
    // provider's scope.
    instance.getFileSetForIdsUseCase = getFileSetForIdsUseCaseProvider.get();
  }

  public static MembersInjector<MusicQueueFragment> create(
      MembersInjector<RequiredYounityFragment> supertypeInjector,
      Provider<GetFileSetForIdsUseCase> getFileSetForIdsUseCaseProvider) {
    return new MusicQueueFragment_MembersInjector(supertypeInjector, getFileSetForIdsUseCaseProvider);
  }
}
