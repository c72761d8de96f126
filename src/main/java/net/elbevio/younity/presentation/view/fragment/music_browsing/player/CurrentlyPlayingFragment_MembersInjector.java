/*
 * Injects dependencies into CurrentlyPlayingFragment for Dagger. It first runs the injector for
 * the Fragment supertype, then sets the fragment's package-private getAlbumArtForSongIdUseCase
 * field from its Provider. The create method is the factory.
 */
package net.elbevio.younity.presentation.view.fragment.music_browsing.player;

import android.support.v4.app.Fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.file_browsing.music.GetAlbumArtForSongIdUseCase;

public final class CurrentlyPlayingFragment_MembersInjector implements MembersInjector<CurrentlyPlayingFragment> {
  private final MembersInjector<Fragment> supertypeInjector;
  private final Provider<GetAlbumArtForSongIdUseCase> getAlbumArtForSongIdUseCaseProvider;

  public CurrentlyPlayingFragment_MembersInjector(
      MembersInjector<Fragment> supertypeInjector,
      Provider<GetAlbumArtForSongIdUseCase> getAlbumArtForSongIdUseCaseProvider) {
    // These asserts run only when assertions are enabled, so a null is not rejected here
    // otherwise.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getAlbumArtForSongIdUseCaseProvider != null;
    this.getAlbumArtForSongIdUseCaseProvider = getAlbumArtForSongIdUseCaseProvider;
  }

  @Override
  public void injectMembers(CurrentlyPlayingFragment instance) {
    // Rejects a null fragment before touching any fields.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype injection runs first, so inherited members are set before this class's own field.
    supertypeInjector.injectMembers(instance);
    // Calls the provider on each injection; whether that gives a fresh use case depends on the
    // provider's scope.
    instance.getAlbumArtForSongIdUseCase = getAlbumArtForSongIdUseCaseProvider.get();
  }

  public static MembersInjector<CurrentlyPlayingFragment> create(
      MembersInjector<Fragment> supertypeInjector,
      Provider<GetAlbumArtForSongIdUseCase> getAlbumArtForSongIdUseCaseProvider) {
    return new CurrentlyPlayingFragment_MembersInjector(supertypeInjector, getAlbumArtForSongIdUseCaseProvider);
  }
}
