/*
 * Fills the injectable members of a PlaylistSongsBrowserFragment: first those declared by
 * LocalDownloadManagingFragment through the supertype injector, then
 * getMusicFilesInPlaylistUseCase from its Provider. The static create method builds the injector
 * from those two parts.
 */
package net.elbevio.younity.presentation.view.fragment.music_browsing.playlist;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.file_browsing.music.GetMusicFilesInPlaylistUseCase;
import net.elbevio.younity.presentation.view.fragment.LocalDownloadManagingFragment;

public final class PlaylistSongsBrowserFragment_MembersInjector implements MembersInjector<PlaylistSongsBrowserFragment> {
  private final MembersInjector<LocalDownloadManagingFragment> supertypeInjector;
  private final Provider<GetMusicFilesInPlaylistUseCase> getMusicFilesInPlaylistUseCaseProvider;

  public PlaylistSongsBrowserFragment_MembersInjector(
      MembersInjector<LocalDownloadManagingFragment> supertypeInjector,
      Provider<GetMusicFilesInPlaylistUseCase> getMusicFilesInPlaylistUseCaseProvider) {  
    // Checked only when Java assertions are enabled; with them off, a null injector or provider is
    // stored and fails later in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getMusicFilesInPlaylistUseCaseProvider != null;
    this.getMusicFilesInPlaylistUseCaseProvider = getMusicFilesInPlaylistUseCaseProvider;
  }

  @Override
  public void injectMembers(PlaylistSongsBrowserFragment instance) {  
    // Rejects a null fragment with a NullPointerException before any injection starts.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members come first so the subclass field is set last; the provider is asked for a
    // use case on every call.
    supertypeInjector.injectMembers(instance);
    instance.getMusicFilesInPlaylistUseCase = getMusicFilesInPlaylistUseCaseProvider.get();
  }

  public static MembersInjector<PlaylistSongsBrowserFragment> create(
      MembersInjector<LocalDownloadManagingFragment> supertypeInjector,
      Provider<GetMusicFilesInPlaylistUseCase> getMusicFilesInPlaylistUseCaseProvider) {  
      return new PlaylistSongsBrowserFragment_MembersInjector(supertypeInjector, getMusicFilesInPlaylistUseCaseProvider);
  }
}
