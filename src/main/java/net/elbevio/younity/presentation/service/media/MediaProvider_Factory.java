/*
 * Supplies MediaProvider instances for Dagger by holding one Provider per use case and pulling a
 * value from each whenever a MediaProvider is built.
 */
package net.elbevio.younity.presentation.service.media;

import dagger.internal.Factory;

import javax.inject.Provider;

import net.elbevio.younity.domain.use_case.music.GetMusicQueueForIdsUseCase;
import net.elbevio.younity.domain.use_case.videos.GetStreamingVideoUrlUseCase;
import net.elbevio.younity.domain.use_case.videos.StopVideoSessionUseCase;

public final class MediaProvider_Factory implements Factory<MediaProvider> {
  private final Provider<GetMusicQueueForIdsUseCase>
      getMusicQueueForIdsUseCaseProvider;

  private final Provider<GetStreamingVideoUrlUseCase>
      getStreamingVideoUrlUseCaseProvider;

  private final Provider<StopVideoSessionUseCase>
      stopVideoSessionUseCaseProvider;

  public MediaProvider_Factory(
      Provider<GetMusicQueueForIdsUseCase> getMusicQueueForIdsUseCaseProvider,
      Provider<GetStreamingVideoUrlUseCase> getStreamingVideoUrlUseCaseProvider,
      Provider<StopVideoSessionUseCase> stopVideoSessionUseCaseProvider) {
    // These checks run only when JVM assertions are enabled; otherwise a null provider is stored
    // and fails only when get() is called.
    assert getMusicQueueForIdsUseCaseProvider != null;
    this.getMusicQueueForIdsUseCaseProvider = getMusicQueueForIdsUseCaseProvider;
    assert getStreamingVideoUrlUseCaseProvider != null;
    this.getStreamingVideoUrlUseCaseProvider = getStreamingVideoUrlUseCaseProvider;
    assert stopVideoSessionUseCaseProvider != null;
    this.stopVideoSessionUseCaseProvider = stopVideoSessionUseCaseProvider;
  }

  @Override
  public MediaProvider get() {
    // Each call builds a new MediaProvider, so instances obtained here share no queue, cache or
    // state.
    return new MediaProvider(getMusicQueueForIdsUseCaseProvider.get(), getStreamingVideoUrlUseCaseProvider.get(), stopVideoSessionUseCaseProvider.get());
  }

  /**
   * Static entry point equivalent to calling the constructor, returned as the Factory interface.
   */
  public static Factory<MediaProvider> create(Provider<GetMusicQueueForIdsUseCase> getMusicQueueForIdsUseCaseProvider, Provider<GetStreamingVideoUrlUseCase> getStreamingVideoUrlUseCaseProvider, Provider<StopVideoSessionUseCase> stopVideoSessionUseCaseProvider) {  
      return new MediaProvider_Factory(getMusicQueueForIdsUseCaseProvider, getStreamingVideoUrlUseCaseProvider, stopVideoSessionUseCaseProvider);
  }
}
