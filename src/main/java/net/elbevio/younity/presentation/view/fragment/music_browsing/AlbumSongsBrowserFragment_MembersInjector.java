/*
 * Fills the injected fields of an AlbumSongsBrowserFragment. It first hands the instance to the
 * injector for LocalDownloadManagingFragment, so inherited fields are set, and then assigns the
 * music use case from its provider.
 */
package net.elbevio.younity.presentation.view.fragment.music_browsing;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.file_browsing.music.GetMusicFileSortedSetUseCase;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;

public final class AlbumSongsBrowserFragment_MembersInjector implements MembersInjector<AlbumSongsBrowserFragment> {
  private final MembersInjector<LocalDownloadManagingFragment> supertypeInjector;
  private final Provider<GetMusicFileSortedSetUseCase> getMusicFileSortedSetUseCaseProvider;

  public AlbumSongsBrowserFragment_MembersInjector(
      MembersInjector<LocalDownloadManagingFragment> supertypeInjector,
      Provider<GetMusicFileSortedSetUseCase> getMusicFileSortedSetUseCaseProvider) {
    // The asserts only check when Java assertions are enabled; otherwise a null argument is stored
    // without any check.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getMusicFileSortedSetUseCaseProvider != null;
    this.getMusicFileSortedSetUseCaseProvider = getMusicFileSortedSetUseCaseProvider;
  }

  @Override
  public void injectMembers(AlbumSongsBrowserFragment instance) {
    // A null instance is rejected before any injector or provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The superclass fields are filled before this class's own field, following the class
    // hierarchy from the top down.
    supertypeInjector.injectMembers(instance);
    // get() is called once for each injection; whether each fragment gets a shared instance
    // depends on how the provider is bound.
    instance.getMusicFileSortedSetUseCase = getMusicFileSortedSetUseCaseProvider.get();
  }

  public static MembersInjector<AlbumSongsBrowserFragment> create(
      MembersInjector<LocalDownloadManagingFragment> supertypeInjector,
      Provider<GetMusicFileSortedSetUseCase> getMusicFileSortedSetUseCaseProvider) {
    return new AlbumSongsBrowserFragment_MembersInjector(
        supertypeInjector, getMusicFileSortedSetUseCaseProvider);
  }
}
