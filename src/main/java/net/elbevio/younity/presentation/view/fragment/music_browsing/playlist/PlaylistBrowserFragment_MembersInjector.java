/*
 * Fills the injectable members of a PlaylistBrowserFragment: first the members of
 * BaseBrowserFragment through the supertype injector, then getPlaylistsUseCase from its Provider.
 * create is the static factory for this injector.
 */
package net.elbevio.younity.presentation.view.fragment.music_browsing.playlist;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.file_browsing.music.GetPlaylistsUseCase;
import net.elbevio.younity.presentation.view.fragment.BaseBrowserFragment;

public final class PlaylistBrowserFragment_MembersInjector implements MembersInjector<PlaylistBrowserFragment> {
  private final MembersInjector<BaseBrowserFragment> supertypeInjector;
  private final Provider<GetPlaylistsUseCase> getPlaylistsUseCaseProvider;

  public PlaylistBrowserFragment_MembersInjector(
      MembersInjector<BaseBrowserFragment> supertypeInjector,
      Provider<GetPlaylistsUseCase> getPlaylistsUseCaseProvider) {  
    // These asserts only take effect when Java assertions are enabled; otherwise null arguments
    // are stored as is.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getPlaylistsUseCaseProvider != null;
    this.getPlaylistsUseCaseProvider = getPlaylistsUseCaseProvider;
  }

  @Override
  public void injectMembers(PlaylistBrowserFragment instance) {  
    // A null fragment fails at once with a NullPointerException before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base-class members are injected before the subclass field.
    supertypeInjector.injectMembers(instance);
    instance.getPlaylistsUseCase = getPlaylistsUseCaseProvider.get();
  }

  public static MembersInjector<PlaylistBrowserFragment> create(
      MembersInjector<BaseBrowserFragment> supertypeInjector,
      Provider<GetPlaylistsUseCase> getPlaylistsUseCaseProvider) {  
      return new PlaylistBrowserFragment_MembersInjector(supertypeInjector, getPlaylistsUseCaseProvider);
  }
}
