/*
 * Callback invoked with a bitrate when a new transcode is needed.
 */
package net.elbevio.younity.presentation.service.media.video;

public interface NewTranscodeNeededCallback {
    public void onNewTranscodedNeeded(int bitrate);
}
