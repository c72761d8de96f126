/*
 * Sets the stream-URL use case field that ExoPlayerMusicPlayback.play calls, taking it from a
 * Dagger provider; create builds the injector, and injectMembers must have run before play uses
 * that field.
 */
package net.elbevio.younity.presentation.service.media.playback;

import dagger.MembersInjector;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.music.GetStreamingAudioUriUseCase;

public final class ExoPlayerMusicPlayback_MembersInjector
    implements MembersInjector<ExoPlayerMusicPlayback> {
  private final Provider<GetStreamingAudioUriUseCase> getStreamingAudioUrlUseCaseProvider;

  public ExoPlayerMusicPlayback_MembersInjector(
      Provider<GetStreamingAudioUriUseCase> getStreamingAudioUrlUseCaseProvider) {
    // This check runs only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails at injectMembers.
    assert getStreamingAudioUrlUseCaseProvider != null;
    this.getStreamingAudioUrlUseCaseProvider = getStreamingAudioUrlUseCaseProvider;
  }

  @Override
  public void injectMembers(ExoPlayerMusicPlayback instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The provider is asked on every injection, so the instance's scope depends on that provider.
    instance.getStreamingAudioUrlUseCase = getStreamingAudioUrlUseCaseProvider.get();
  }

  public static MembersInjector<ExoPlayerMusicPlayback> create(
      Provider<GetStreamingAudioUriUseCase> getStreamingAudioUrlUseCaseProvider) {
    return new ExoPlayerMusicPlayback_MembersInjector(getStreamingAudioUrlUseCaseProvider);
  }
}
