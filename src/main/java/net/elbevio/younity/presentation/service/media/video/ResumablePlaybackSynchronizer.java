/*
 * Base for saving the playback position and completion state of one video file. The public methods
 * use the file's digest as its id and forward to subclass hooks, which do the actual storing or
 * syncing.
 */
package net.elbevio.younity.presentation.service.media.video;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;

public abstract class ResumablePlaybackSynchronizer {

    protected FileWrapper videoFile;

    public ResumablePlaybackSynchronizer(FileWrapper videoFile) {
        this.videoFile = videoFile;
    }

    /**
     * @param shouldSync true if the progress should be synchronized
     * @param progressSeconds position within the video
     */
    public void saveVideoProgress(boolean shouldSync, int progressSeconds) {
        // The file's digest is the unique id handed to syncTime, together with the position and
        // sync flag.
        String uniqueFileId = videoFile.digest;
        syncTime(uniqueFileId, progressSeconds, shouldSync);
    }

    public void videoCompleted() {
        setVideoAsCompleted();
    }

    public abstract void clearTimestamp(String uniqueFileId);
    public abstract void syncTime(String uniqueFileId, int progressSeconds, boolean shouldSync);
    public abstract void setVideoAsCompleted();
}
