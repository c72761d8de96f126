/*
 * Fills the two use-case fields of a MusicBrowserFragment. It first delegates to the
 * LocalDownloadManagingFragment injector so inherited fields are set, then draws one value from
 * each provider. create wraps the three collaborators, and injectMembers can then be called for
 * each fragment instance, which is done from onCreate through the bridge component.
 */
package net.elbevio.younity.presentation.view.fragment.music_browsing;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.file_browsing.music.GetMusicFileSortedSetUseCase;
import net.elbevio.younity.domain.use_case.file_browsing.music.GetPodcastsUseCase;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;

public final class MusicBrowserFragment_MembersInjector implements MembersInjector<MusicBrowserFragment> {
  private final MembersInjector<LocalDownloadManagingFragment> supertypeInjector;
  private final Provider<GetMusicFileSortedSetUseCase> getMusicFileSortedSetUseCaseProvider;
  private final Provider<GetPodcastsUseCase> getPodcastListUseCaseProvider;

  public MusicBrowserFragment_MembersInjector(
      MembersInjector<LocalDownloadManagingFragment> supertypeInjector,
      Provider<GetMusicFileSortedSetUseCase> getMusicFileSortedSetUseCaseProvider,
      Provider<GetPodcastsUseCase> getPodcastListUseCaseProvider) {
    // These asserts only check when Java assertions are enabled; otherwise null providers are
    // stored without any check.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getMusicFileSortedSetUseCaseProvider != null;
    this.getMusicFileSortedSetUseCaseProvider = getMusicFileSortedSetUseCaseProvider;
    assert getPodcastListUseCaseProvider != null;
    this.getPodcastListUseCaseProvider = getPodcastListUseCaseProvider;
  }

  @Override
  public void injectMembers(MusicBrowserFragment instance) {
    // A null instance is rejected before any injector or provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass injection runs first, so inherited fields exist before this class's own
    // fields are assigned.
    supertypeInjector.injectMembers(instance);
    // Each call to get() happens once per injection; whether the two use cases are shared between
    // fragments depends on how their providers are bound.
    instance.getMusicFileSortedSetUseCase = getMusicFileSortedSetUseCaseProvider.get();
    instance.getPodcastListUseCase = getPodcastListUseCaseProvider.get();
  }

  public static MembersInjector<MusicBrowserFragment> create(
      MembersInjector<LocalDownloadManagingFragment> supertypeInjector,
      Provider<GetMusicFileSortedSetUseCase> getMusicFileSortedSetUseCaseProvider,
      Provider<GetPodcastsUseCase> getPodcastListUseCaseProvider) {
    return new MusicBrowserFragment_MembersInjector(
        supertypeInjector, getMusicFileSortedSetUseCaseProvider, getPodcastListUseCaseProvider);
  }
}
