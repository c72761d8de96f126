/*
 * Dagger members injector for MediaNotificationManager. injectMembers first applies the
 * BroadcastReceiver supertype injector, then writes a new GetAlbumArtForSongIdUseCase from the
 * provider into the instance's field; create is the static factory.
 */
package net.elbevio.younity.presentation.service.media;

import android.content.BroadcastReceiver;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.file_browsing.music.GetAlbumArtForSongIdUseCase;

public final class MediaNotificationManager_MembersInjector implements MembersInjector<MediaNotificationManager> {
  private final MembersInjector<BroadcastReceiver> supertypeInjector;
  private final Provider<GetAlbumArtForSongIdUseCase> getAlbumArtForSongIdUseCaseProvider;

  public MediaNotificationManager_MembersInjector(
      MembersInjector<BroadcastReceiver> supertypeInjector,
      Provider<GetAlbumArtForSongIdUseCase> getAlbumArtForSongIdUseCaseProvider) {
    // These asserts only run when assertions are enabled, so null arguments are not always
    // rejected here.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert getAlbumArtForSongIdUseCaseProvider != null;
    this.getAlbumArtForSongIdUseCaseProvider = getAlbumArtForSongIdUseCaseProvider;
  }

  @Override
  public void injectMembers(MediaNotificationManager instance) {
    // A null instance throws NullPointerException before any injection happens.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    instance.getAlbumArtForSongIdUseCase = getAlbumArtForSongIdUseCaseProvider.get();
  }

  public static MembersInjector<MediaNotificationManager> create(
      MembersInjector<BroadcastReceiver> supertypeInjector,
      Provider<GetAlbumArtForSongIdUseCase> getAlbumArtForSongIdUseCaseProvider) {
    return new MediaNotificationManager_MembersInjector(
        supertypeInjector, getAlbumArtForSongIdUseCaseProvider);
  }
}
