/*
 * Sets out how to resolve a file id into playable video sources, with a callback that receives
 * either those sources or a not-available signal.
 */
package net.elbevio.younity.domain.use_case.videos;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.presentation.service.media.video.ResumablePlaybackSynchronizer;

public interface GetStreamingVideoUrlUseCaseInterface {

    void executeDefaultEnvironment(Callback callback, String uniqueFileId);

    abstract class Callback extends PropagatableErrorCallback {

        /**
         * videoUrl and localFilePath may each be null, but not both; startTimeSeconds is 0 when no
         * position was saved.
         */
        public abstract void onVideoUrlReady(FileWrapper file, String videoUrl, String localFilePath, String chromecastSupportedOriginalFormatUrl, String mimeType, int startTimeSeconds, ResumablePlaybackSynchronizer resumablePlaybackSynchronizer, boolean lanAvailability, boolean isSmartStreamingEnabled);
        public abstract void onVideoUrlNotAvailable();
    }

}
