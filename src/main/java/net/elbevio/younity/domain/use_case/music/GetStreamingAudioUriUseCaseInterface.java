/*
 * Contract for resolving a playback location for a single audio file id. The callback gets either
 * a URL with a network-stream flag, or a not-available signal.
 */
package net.elbevio.younity.domain.use_case.music;

import net.elbevio.younity.error.PropagatableErrorCallback;

/**
 * Supplies a URL for the passed audio file.
 */
public interface GetStreamingAudioUriUseCaseInterface {

    void executeDefaultEnvironment(Callback callback, String audioFileId);

    abstract class Callback extends PropagatableErrorCallback {
        public abstract void onAudioUrlReady(String url, boolean isNetworkStream);

        public abstract void onAudioUrlNotAvailable();
    }
}
