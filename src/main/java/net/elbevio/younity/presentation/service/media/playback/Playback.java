package net.elbevio.younity.presentation.service.media.playback;

import android.support.v4.media.session.MediaSessionCompat;

import net.elbevio.younity.presentation.service.media.video.ViewLifeCycleCallback;

/**
 * Interface representing a local or remote playback.
 */
public interface Playback {

    /**
     * Lifecycle hooks of the video view, through which a playback can create or release its
     * player.
     */
    ViewLifeCycleCallback getViewLifeCycleCallback();

    void start();

    /**
     * Stop the playback, release resources
     */
    void stop(boolean notifyListeners);

    /**
     * @return boolean indicating whether the player is playing
     */
    boolean isPlaying();

    /**
     * @return the current stream position
     */
    long getCurrentStreamPosition();

    /**
     * Saves the current position so it survives a player release.
     */
    void updateLastKnownStreamPosition();

    /**
     * Returns the position of the Player up to which data is buffered
     */
    long getBufferedPosition();

    /**
     * Play a media item, possibly from a queue
     *
     * @param item the queue item to play
     */
    void play(MediaSessionCompat.QueueItem item);

    /**
     * Pause the playback
     */
    void pause();

    /**
     * Jump to a given position in the media item
     *
     * @param position target position
     */
    void seekTo(int position);

    /**
     * Sets a callback to receive updates
     *
     * @param callback the listener
     */
    void setCallback(Callback callback);

    /**
     * @return true if the playback requires notification. Otherwise false
     */
    boolean requiresNotification();

    /**
     * @return current state
     */
    int getState();

    /**
     * @param newState set the current state
     */
    void setState(int newState);

    /**
     * @return whether the playback is connected
     */
    boolean isConnected();

    /**
     * Sets the position that is used when no live player position is available.
     */
    void setCurrentStreamPosition(long pos);

    void setCurrentMediaId(String mediaId);

    String getCurrentMediaId();

    /**
     * Rebuilds playback using the given quality value, which in this class is appended as the "q"
     * parameter.
     */
    void rebootPlayback(String s);

    /**
     * Receives state, completion and error updates from a playback.
     */
    interface Callback {

        void onCompletion();

        void onPlaybackStatusChanged(int state);

        void onMetadataChanged(String mediaId, String... extras);

        void onError(String error);

        /**
         * Reports an error that playback cannot recover from, for example when the user declines a
         * retry.
         */
        void onIrrecoverableError(String error);
    }
}
