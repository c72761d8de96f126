/*
 * Runs media playback for a service. It holds one active Playback, chosen by media type (audio or
 * video) and by medium (device or Chromecast), and sends media-session commands to it.
 * MediaSessionCallback turns transport commands into the handle*Request methods, which take the
 * current item from QueueManager and drive the Playback. The Playback reports back through the
 * Playback.Callback methods, and these rebuild a PlaybackStateCompat in updatePlaybackState and
 * pass it to PlaybackServiceCallback. specifyPlayback must create a playback before
 * handlePlayRequest or handleStopRequest runs, because both read the playback field without a null
 * check. Video resume positions are saved through a synchronizer that handlePlayRequest fetches
 * for each item, and pause, stop, seek and completion update it.
 */
package net.elbevio.younity.presentation.service.media;

import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.presentation.service.media.binder.MediaServiceBinder;
import net.elbevio.younity.presentation.service.media.playback.ChromecastAudioPlayback;
import net.elbevio.younity.presentation.service.media.playback.ChromecastVideoPlayback;
import net.elbevio.younity.presentation.service.media.playback.ExoPlayerMusicPlayback;
import net.elbevio.younity.presentation.service.media.playback.ExoPlayerVideoPlayback;
import net.elbevio.younity.presentation.service.media.playback.Playback;
import net.elbevio.younity.presentation.service.media.video.ResumablePlaybackSynchronizer;
import net.elbevio.younity.presentation.service.media.video.VideoViewHolder;
import net.elbevio.younity.presentation.service.media.video.ViewLifeCycleCallback;
import net.elbevio.younity.presentation.view.model.SongRepeatState;

/**
 * Acts as the Playback.Callback of every playback it creates, registering itself through
 * setCallback before start().
 */
public class PlaybackManager implements Playback.Callback {

    /**
     * Implemented by the owning service. These are the only signals this class sends outward, for
     * example start just before play, stop after a stop request, and queue completed when a skip
     * runs past the end.
     */
    public interface PlaybackServiceCallback {
        void onPlaybackStart();

        /**
         * Called with true from updatePlaybackState when the state is playing or paused on a
         * playback that requires a notification, and with false right after building a playback
         * that does not require one.
         */
        void onNotificationRequired(boolean cancellable);

        void onPlaybackStateUpdated(PlaybackStateCompat newState);

        void onPlaybackStop();

        void onQueueCompleted();

        void onIrrecoverableError(String errorMessage);

        /**
         * Fired only by specifyPlayback, when the medium changes from Chromecast to another medium
         * that was named explicitly.
         */
        void onImplicitStopCasting();
    }

    /**
     * Used only when specifyPlayback gets no medium and no earlier medium has been recorded.
     */
    public static final MediaServiceBinder.MediaMedium DEFAULT_MEDIA_MEDIUM = MediaServiceBinder.MediaMedium.DEVICE;

    /**
     * Advertised by setCustomAction and matched in onCustomAction. Both use these same constants,
     * so a button press on the session comes back to the right branch.
     */
    public static final String CUSTOM_ACTION_SHUFFLE = "net.elbevio.younity.SHUFFLE";
    public static final String CUSTOM_ACTION_REPEAT = "net.elbevio.younity.REPEAT";

    private Playback playback;
    private PlaybackServiceCallback serviceCallback;
    private MediaProvider mediaProvider;
    private MediaSessionCallback mediaSessionCallback;
    private QueueManager queueManager;
    /**
     * Set only by specifyPlayback. It selects the playback class in switchMedium and is passed to
     * skipQueuePosition when skipping.
     */
    protected MediaServiceBinder.MediaType currentMediaType;
    protected MediaServiceBinder.MediaMedium currentMediaMedium;
    /**
     * Replaced on every handlePlayRequest that has a current item, and cleared when a seek reaches
     * the end. It may be null, and each use checks for that first.
     */
    private ResumablePlaybackSynchronizer resumablePlaybackSynchronizrer;
    private boolean useResumePlaybackPosition = false;
    /**
     * Taken from specifyPlayback's streamingQuality and reused by switchMedium, so a video moved
     * to another medium keeps that quality.
     */
    private String currentVideoQuality;

    /**
     * Sends host view lifecycle events to the playback current at the time of each call, so a
     * playback swapped in later still gets them. It does nothing when there is no playback or the
     * playback exposes no lifecycle callback.
     */
    private ViewLifeCycleCallback viewLifeCycleCallback = new ViewLifeCycleCallback() {
        @Override
        public void onStart() {
            if (playback != null && playback.getViewLifeCycleCallback() != null) {
                playback.getViewLifeCycleCallback().onStart();
            }
        }

        @Override
        public void onResume() {
            if (playback != null && playback.getViewLifeCycleCallback() != null) {
                playback.getViewLifeCycleCallback().onResume();
            }
        }

        @Override
        public void onPause() {
            if (playback != null && playback.getViewLifeCycleCallback() != null) {
                playback.getViewLifeCycleCallback().onPause();
            }
        }

        @Override
        public void onStop() {
            if (playback != null && playback.getViewLifeCycleCallback() != null) {
                playback.getViewLifeCycleCallback().onStop();
            }
        }
    };

    /**
     * No playback is built here. The playback field stays null until specifyPlayback runs.
     */
    public PlaybackManager(PlaybackServiceCallback serviceCallback, MediaProvider mediaProvider, QueueManager queueManager) {
        this.serviceCallback = serviceCallback;
        this.mediaProvider = mediaProvider;
        this.queueManager = queueManager;
        this.mediaSessionCallback = new MediaSessionCallback();
    }

    public Playback getPlayback() {
        return playback;
    }

    /**
     * Built once in the constructor, so every call returns the same session callback.
     */
    public MediaSessionCompat.Callback getMediaSessionCallback() {
        return mediaSessionCallback;
    }

    /**
     * Does nothing when the queue has no current item. Otherwise it fetches a synchronizer for the
     * item's media id, notifies the service, and then hands the queue item to the playback.
     */
    public void handlePlayRequest() {
        Logger.d(this.getClass().getName() + "#handlePlayRequest", "handlePlayRequest: mState=" + playback.getState());
        MediaSessionCompat.QueueItem currentMedia = queueManager.getCurrentMedia();

        if (currentMedia != null) {
            // Fetched again for each item, so progress saved later is stored against the item now
            // playing.
            resumablePlaybackSynchronizrer = mediaProvider.getSynchronizerForResumablePlayback(currentMedia.getDescription().getMediaId());
            Logger.d(this.getClass().getName() + "#handlePlayRequest", "handlePlayRequest: mState=" + (playback != null ? playback.getState() : "null"));
            serviceCallback.onPlaybackStart();
            playback.play(currentMedia);
        }
    }

    /**
     * Acts only while playing. A pause request on a paused or stopped playback saves no progress.
     */
    public void handlePauseRequest() {
        Logger.d(this.getClass().getName() + "#handlePauseRequest", "handlePauseRequest: mState=" + (playback != null ? playback.getState() : "null"));
        if (playback != null) {
            if (playback.isPlaying()) {
                playback.pause();
                if (resumablePlaybackSynchronizrer != null) {
                    long currentPosition = playback.getCurrentStreamPosition();
                    Logger.d(this.getClass().getName() + "#handlePauseRequest", "current posiition=" + currentPosition);
                    // The playback reports milliseconds and progress is saved in whole seconds, so
                    // 125 900 ms is saved as 125. Pause and stop pass true, and a seek passes
                    // false.
                    resumablePlaybackSynchronizrer.saveVideoProgress(true, (int) (currentPosition / 1000));
                }
            }
        } else {
            Logger.e(this.getClass().getName() + "#handlePauseRequest", "Playback was unexpectedly null");
        }
    }

    /**
     * Saves progress first, while the playback still reports its position. It then stops the
     * playback and, for video, ends the video session. Finally it tells the service and publishes
     * a state that becomes an error state when withError is non-null.
     */
    public void handleStopRequest(String withError) {
        Logger.d(this.getClass().getName() + "#handleStopRequest", "handleStopRequest: mState=" + playback.getState() + " error=" + withError);
        if (resumablePlaybackSynchronizrer != null) {
            long currentPosition = playback.getCurrentStreamPosition();
            Logger.d(this.getClass().getName() + "#handleStopRequest", "Saving progress: " + currentPosition);
            resumablePlaybackSynchronizrer.saveVideoProgress(true, (int) (currentPosition / 1000));
        }
        playback.stop(false);
        if (playback != null) {
            Logger.d(this.getClass().getName() + "#handleStopRequest", "handleStopRequest: mState=" + (playback != null ? playback.getState() : "null") + " error="
                    + withError);
            playback.stop(false);
        } else {
            Logger.e(this.getClass().getName() + "#handleStopRequest", "Playback was unexpectedly null");
        }
        // Only video items end a session here. The URL is read from the current media's metadata
        // bundle and passed to the stop use case.
        if (currentMediaType == MediaServiceBinder.MediaType.VIDEO && playback.getCurrentMediaId() != null) {
            String url = mediaProvider.getMediaByUniqueId(playback.getCurrentMediaId()).getString("CUSTOM_METADATA_MEDIA_URI");
            mediaProvider.stopVideoSessionUseCase.executeDefaultEnvironment(url);
        }
        serviceCallback.onPlaybackStop();
        updatePlaybackState(withError);
    }

    /**
     * Builds the session state in this order: allowed actions, shuffle and repeat custom actions,
     * state with position, the active queue id, and finally any notification request.
     */
    public void updatePlaybackState(String error) {
        Logger.d(this.getClass().getName() + "#updatePlaybackState", "updatePlaybackState, playback state=" + (playback != null ? playback.getState() : "null"));
        if (playback != null) {
            // Stays PLAYBACK_POSITION_UNKNOWN unless the playback reports being connected.
            long position = PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN;
            if (playback.isConnected()) {
                position = playback.getCurrentStreamPosition();
            }
            PlaybackStateCompat.Builder stateBuilder = new PlaybackStateCompat.Builder()
                    .setActions(getAvailableActions());

            setCustomAction(stateBuilder);

            int state = playback.getState();
            // A non-null error overrides the playback's own state, so even a playing playback is
            // published as STATE_ERROR with the message.
            if (error != null) {
                stateBuilder.setErrorMessage(error);
                state = PlaybackStateCompat.STATE_ERROR;
            }
            // With speed 1.0 and an elapsedRealtime timestamp, session clients can work out the
            // position over time. A reported 30 000 ms, read two seconds later, shows as 32 000
            // ms.
            stateBuilder.setState(state, position, 1.0f, SystemClock.elapsedRealtime());

            MediaSessionCompat.QueueItem currentMusic = queueManager.getCurrentMedia();
            if (currentMusic != null) {
                stateBuilder.setActiveQueueItemId(currentMusic.getQueueId());
            }

            serviceCallback.onPlaybackStateUpdated(stateBuilder.build());
            // Asks for a notification only in the playing or paused state. This method never sends
            // false; the false value comes only after a new playback is built.
            if (playback.requiresNotification()) {
                if (state == PlaybackStateCompat.STATE_PLAYING || state == PlaybackStateCompat.STATE_PAUSED) {
                    serviceCallback.onNotificationRequired(true);
                }
            }
        } else {
            Logger.e(this.getClass().getName() + "#updatePlaybackState", "Playback was unexpectedly null");
        }
    }

    /**
     * Play is always offered. Pause is added only while playing, and both skips only when the
     * queue holds more than one item. A queue of three while playing gives
     * PLAY|PAUSE|SKIP_TO_PREVIOUS|SKIP_TO_NEXT, and a queue of one while paused gives PLAY alone.
     */
    @PlaybackStateCompat.Actions
    private long getAvailableActions() {
        @PlaybackStateCompat.Actions
        long actions = PlaybackStateCompat.ACTION_PLAY;
        if (playback != null && playback.isPlaying()) {
            actions |= PlaybackStateCompat.ACTION_PAUSE;
        }
        if (queueManager.getQueue() != null && queueManager.getQueue().size() > 1) {
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
            actions |= PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        }
        return actions;
    }

    public MediaServiceBinder.MediaType getCurrentMediaType() {
        return currentMediaType;
    }

    /**
     * Marks the synchronizer as completed, then advances as if skip-next were pressed. That either
     * starts the next item or ends the queue.
     */
    @Override
    public void onCompletion() {
        if (resumablePlaybackSynchronizrer != null) {
            resumablePlaybackSynchronizrer.videoCompleted();
        }
        mediaSessionCallback.onSkipToNext();
    }

    /**
     * Stops with the error first, so the error state is published, and only then reports the error
     * to the service.
     */
    @Override
    public void onIrrecoverableError(String error) {
        handleStopRequest(error);
        if (serviceCallback != null) {
            serviceCallback.onIrrecoverableError(error);
        }
    }

    /**
     * Any state change from the playback republishes the full session state, with no error.
     */
    @Override
    public void onPlaybackStatusChanged(int state) {
        updatePlaybackState(null);
    }

    @Override
    public void onError(String error) {
        updatePlaybackState(error);
    }

    /**
     * Metadata changes from the playback are ignored.
     */
    @Override
    public void onMetadataChanged(String currentTrackId, String... trackIds) {

    }

    /**
     * Moves the current item to another medium. It captures state, position and media id, stops
     * the old playback, builds a new playback of the current media type seeded with those values,
     * and restores the old state on it. It does nothing, and does not notify the listener, when no
     * playback exists.
     */
    public void switchMedium(MediaServiceBinder.MediaMedium newMedium, boolean resumePlaying, MediaServiceBinder.Listener listener) {
        if (playback != null) {
            // Captured before stop(false), so the new playback starts from the values the old one
            // had while it was active.
            int oldState = playback.getState();
            long pos = playback.getCurrentStreamPosition();
            String currentMediaId = playback.getCurrentMediaId();

            playback.stop(false);

            Logger.d(this.getClass().getName() + "#switchMedium", currentMediaType + " / " + newMedium + " at pos=" + pos);
            Playback newPlayback = null;

            if (currentMediaType == MediaServiceBinder.MediaType.VIDEO) {
                if (newMedium == MediaServiceBinder.MediaMedium.CHROMECAST) {
                    newPlayback = new ChromecastVideoPlayback(mediaProvider, currentVideoQuality);
                } else if (newMedium == MediaServiceBinder.MediaMedium.DEVICE) {
                    // Device video needs a view holder from the listener. Without one, no playback
                    // is built and the service is told playback stopped, and the playback field
                    // keeps the stopped old instance.
                    if (listener != null && listener.reRequestViewHolder() != null) {
                        VideoViewHolder videoViewHolder = (VideoViewHolder) listener.reRequestViewHolder();
                        newPlayback = new ExoPlayerVideoPlayback(videoViewHolder, mediaProvider, false, currentVideoQuality);
                    } else {
                        Logger.d(this.getClass().getName() + "#switchMedium", "Listener was found to be null");
                        serviceCallback.onPlaybackStop();
                    }
                } else {
                    Logger.e(this.getClass().getName() + "#switchMedium", "Unrecognized media medium: " + (newMedium == null ? "null" : newMedium.name()));
                }
            } else if (currentMediaType == MediaServiceBinder.MediaType.AUDIO) {
                if (newMedium == MediaServiceBinder.MediaMedium.CHROMECAST) {
                    newPlayback = new ChromecastAudioPlayback(mediaProvider);
                } else if (newMedium == MediaServiceBinder.MediaMedium.DEVICE) {
                    newPlayback = new ExoPlayerMusicPlayback(mediaProvider);
                } else {
                    Logger.e(this.getClass().getName() + "#switchMedium", "Unrecognized media medium: " + (newMedium == null ? "null" : newMedium.name()));
                }
            } else {
                Logger.e(this.getClass().getName() + "#switchMedium", "Unrecognized media type: " + (currentMediaType == null ? "null" : currentMediaType.name()));
            }
            // Recorded even when no new playback was built.
            currentMediaMedium = newMedium;

            if (newPlayback != null) {
                newPlayback.setCallback(this);
                // A negative position, such as PLAYBACK_POSITION_UNKNOWN, is clamped to 0, so the
                // new playback starts from the beginning.
                newPlayback.setCurrentStreamPosition(pos < 0 ? 0 : pos);
                newPlayback.setCurrentMediaId(currentMediaId);
                newPlayback.start();
                playback = newPlayback;

                if (!playback.requiresNotification())
                    serviceCallback.onNotificationRequired(false);

                Logger.d("switch medium", "oldState: " + oldState + ", position: " + pos);

                // The active states (playing, buffering and connecting) lead to play if
                // resumePlaying is set and a current item exists, to pause if resumePlaying is
                // false, and to stop otherwise. A paused playback is paused again, STATE_NONE does
                // nothing, and any other state is only logged.
                switch (oldState) {
                    case PlaybackStateCompat.STATE_PLAYING:
                    case PlaybackStateCompat.STATE_BUFFERING:
                    case PlaybackStateCompat.STATE_CONNECTING:
                        MediaSessionCompat.QueueItem currentMedia = queueManager.getCurrentMedia();
                        Logger.d("resumePlaying / currentMedia", resumePlaying + " / " + currentMedia);
                        if (resumePlaying && currentMedia != null)
                            playback.play(currentMedia);
                        else if (!resumePlaying)
                            playback.pause();
                        else playback.stop(true);
                        break;
                    case PlaybackStateCompat.STATE_NONE:
                        break;
                    case PlaybackStateCompat.STATE_PAUSED:
                        playback.pause();
                        break;
                    default:
                        Logger.d(this.getClass().getName() + "#switchMedium", "Default called. Old state is " + oldState);
                }
            }

            // The listener hears of the new medium even when no new playback was built.
            if (listener != null)
                listener.onMediumChanged(newMedium);
        }
    }

    /**
     * Turns media-session transport commands into the handle*Request methods and moves on the
     * queue.
     */
    private class MediaSessionCallback extends MediaSessionCompat.Callback {
        @Override
        public void onPlay() {
            // A play command is ignored while the queue is null or empty.
            if (queueManager.getQueue() != null && !queueManager.getQueue().isEmpty())
                handlePlayRequest();
        }

        @Override
        public void onSkipToQueueItem(long queueId) {
            Logger.d(this.getClass().getName() + "#onSkipToQueueItem", "OnSkipToQueueItem:" + queueId);
            // Moves the queue position and refreshes metadata only. Playback does not start here.
            queueManager.setCurrentQueueItem(queueId);
            queueManager.updateMetadata();
        }

        @Override
        public void onSeekTo(long position) {
            Logger.d(this.getClass().getName() + "#onSeekTo", "position: " + position);
            MediaSessionCompat.QueueItem currentMedia = queueManager.getCurrentMedia();
            if (currentMedia == null) {
                Logger.e(this.getClass().getName() + "#onSeekTo", "Unable to seek because currentMedia came back null");
            } else {
                // The duration comes from the item's metadata. The requested position is compared
                // against it to tell a normal seek from one that reaches the end.
                long duration = mediaProvider.getMediaByUniqueId(currentMedia.getDescription().getMediaId()).getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
                // At or past the end, the current synchronizer is marked completed and cleared
                // before the player advances, so onSkipToNext can put a new synchronizer for the
                // next item in this field.
                if (position >= duration) {
                    if (resumablePlaybackSynchronizrer != null) {
                        resumablePlaybackSynchronizrer.videoCompleted();
                        resumablePlaybackSynchronizrer = null;
                    }
                    onSkipToNext();
                } else {
                    // An in-range seek goes to the playback first, then the new position is saved
                    // with false, in seconds, so 90 500 ms is saved as 90.
                    playback.seekTo((int) position);
                    if (resumablePlaybackSynchronizrer != null) {
                        Logger.d(this.getClass().getName() + "#onSeekTo handle", "Saving progress: " + position);
                        resumablePlaybackSynchronizrer.saveVideoProgress(false, (int) (position / 1000));
                    }
                }
            }
        }

        @Override
        public void onPlayFromMediaId(String mediaId, Bundle extras) {
            // Only logs. No item is looked up and playback does not start.
            Logger.d(this.getClass().getName() + "#onPlayFromMediaId", "playFromMediaId mediaId:" + mediaId + ", extras=" + extras);
        }

        @Override
        public void onPlayFromSearch(final String query, final Bundle extras) {
        }

        @Override
        public void onPause() {
            Logger.d(this.getClass().getName() + "#onPause", "pause. current state=" + (playback != null ? playback.getState() : "null"));
            handlePauseRequest();
        }

        @Override
        public void onStop() {
            Logger.d(this.getClass().getName() + "#onStop", "stop. current state=" + (playback != null ? playback.getState() : "null"));
            handleStopRequest(null);
        }

        /**
         * skipQueuePosition(1, ...) decides what happens. True plays the new current item. False
         * is treated as the end of the queue: the playback is stopped with true and the service is
         * told. Metadata is refreshed either way.
         */
        @Override
        public void onSkipToNext() {
            if (queueManager.skipQueuePosition(1, currentMediaType)) {
                handlePlayRequest();
            } else { //queue completed
                if (playback != null) {
                    playback.stop(true);
                } else {
                    Logger.e(this.getClass().getName() + "#onSkipToNext", "Playback was unexpectedly null");
                }
                serviceCallback.onQueueCompleted();
            }
            queueManager.updateMetadata();
        }

        /**
         * A failed skip back stops with the error "Cannot skip", so the session shows STATE_ERROR
         * rather than the end of the queue.
         */
        @Override
        public void onSkipToPrevious() {
            if (queueManager.skipQueuePosition(-1, currentMediaType)) {
                handlePlayRequest();
            } else {
                //If skipping previous fails, stop playback
                handleStopRequest("Cannot skip");
            }
            queueManager.updateMetadata();
        }

        /**
         * Shuffle is handed to the queue manager and publishes no state here. Repeat cycles the
         * stored setting and republishes the state, so the repeat icon shows the new value.
         */
        @Override
        public void onCustomAction(@NonNull String action, Bundle extras) {
            // Take action upon custom action
            if (CUSTOM_ACTION_SHUFFLE.equals(action)) {
                queueManager.shufflePressed();
            } else if (CUSTOM_ACTION_REPEAT.equals(action)) {
                // A new data store is made for each call, and the repeat setting is read and
                // written through it.
                MusicPlayerDataStore musicPlayerDataStore = new MusicPlayerDataStore(YounityApplication.getAppContext());
                musicPlayerDataStore.setRepeatSetting(SongRepeatState.cycleNextState(musicPlayerDataStore.getRepeatSetting()));

                Logger.i(this.getClass().getCanonicalName() + "#onCustomAction", "repeat set to:" + musicPlayerDataStore.getRepeatSetting().getPrintValue());
                updatePlaybackState(null);
            } else {
                Logger.e(this.getClass().getCanonicalName() + "#onCustomAction", "Unsupported action: " + action);
            }
        }
    }

    /**
     * Adds the shuffle action and then the repeat action, each with an icon chosen from the stored
     * setting. It runs on every state rebuild, so the icons follow the latest settings.
     */
    private void setCustomAction(PlaybackStateCompat.Builder stateBuilder) {
        MusicPlayerDataStore musicPlayerDataStore = new MusicPlayerDataStore(YounityApplication.getAppContext());
        // Set appropriate "Shuffle" icon, with Shuffle state
        boolean shuffleState = musicPlayerDataStore.getShuffleSetting();
        Logger.d(this.getClass().getCanonicalName() + "#setCustomAction", "updatePlaybackState, setting Shuffle custom action to: " + String.valueOf(shuffleState));

        int icon = R.drawable.ic_shuffle_off;
        if (shuffleState) {
            icon = R.drawable.ic_shuffle_on;
        }
        Bundle customActionShuffleExtras = new Bundle();
        stateBuilder.addCustomAction(new PlaybackStateCompat.CustomAction.Builder(
                CUSTOM_ACTION_SHUFFLE, YounityApplication.getAppContext().getString(R.string.media_control_shuffle), icon)
                .setExtras(customActionShuffleExtras).build());

        // Set appropriate "Repeat" icon, with Repeat state
        SongRepeatState repeatState = musicPlayerDataStore.getRepeatSetting();
        Logger.d(this.getClass().getCanonicalName() + "#setCustomAction", "updatePlaybackState, setting Repeat custom action to: " + repeatState.getPrintValue());

        // ONE and ALL each have their own icon. Any other value shows the repeat-off icon.
        switch (repeatState) {
            case ONE:
                icon = R.drawable.ic_repeat_one;
                break;
            case ALL:
                icon = R.drawable.ic_repeat_all;
                break;
            default:
                icon = R.drawable.ic_repeat_off;
                break;
        }
        Bundle customActionRepeatExtras = new Bundle();
        stateBuilder.addCustomAction(new PlaybackStateCompat.CustomAction.Builder(
                CUSTOM_ACTION_REPEAT, YounityApplication.getAppContext().getString(R.string.media_control_repeat), icon)
                .setExtras(customActionRepeatExtras).build());
    }

    /**
     * Passes the quality change to the current playback only. currentVideoQuality is left as it
     * was, so a later switchMedium uses the quality given to specifyPlayback.
     */
    public void rebootPlayback(String videoQuality) {
        playback.rebootPlayback(videoQuality);
    }

    /**
     * Replaces the playback for a new type and medium. A null medium keeps the previous one, or
     * DEVICE if none was set. Previously CHROMECAST with null requested stays on Chromecast with
     * no implicit stop, while previously CHROMECAST with DEVICE requested fires the implicit stop
     * and builds a device playback.
     */
    public void specifyPlayback(MediaServiceBinder.MediaType mediaType, MediaServiceBinder.MediaMedium mediaMedium, Object viewHolder, boolean useResumePlaybackPosition, String streamingQuality) {
        currentVideoQuality = streamingQuality;

        currentMediaType = mediaType;
        // Worked out before currentMediaMedium is overwritten, since it compares the old medium
        // with the requested one.
        boolean implicitStopCasting = currentMediaMedium == MediaServiceBinder.MediaMedium.CHROMECAST && mediaMedium != null && mediaMedium != MediaServiceBinder.MediaMedium.CHROMECAST;
        if (mediaMedium == null) {
            if (currentMediaMedium == null) {
                currentMediaMedium = DEFAULT_MEDIA_MEDIUM;
            }
        } else {
            currentMediaMedium = mediaMedium;
        }
        if (implicitStopCasting) {
            serviceCallback.onImplicitStopCasting();
        }
        if (playback != null) {
            // The old playback is stopped before its reference is replaced.
            playback.stop(false);
        }

        if (mediaType == MediaServiceBinder.MediaType.VIDEO) {
            if (currentMediaMedium == MediaServiceBinder.MediaMedium.DEVICE) {
                // Only this path passes the caller's useResumePlaybackPosition to the playback.
                // switchMedium always passes false.
                playback = new ExoPlayerVideoPlayback((VideoViewHolder) viewHolder, mediaProvider, useResumePlaybackPosition, currentVideoQuality);
            } else if (currentMediaMedium == MediaServiceBinder.MediaMedium.CHROMECAST) {
                playback = new ChromecastVideoPlayback(mediaProvider, currentVideoQuality);
            } else {
                Logger.e(this.getClass().getName() + "#specifyPlayback", "Unrecognized medium for video playback: " + (currentMediaMedium == null ? "null" : currentMediaMedium.name()));
            }
        } else if (mediaType == MediaServiceBinder.MediaType.AUDIO) {
            if (currentMediaMedium == MediaServiceBinder.MediaMedium.DEVICE) {
                playback = new ExoPlayerMusicPlayback(mediaProvider);
            } else if (currentMediaMedium == MediaServiceBinder.MediaMedium.CHROMECAST) {
                playback = new ChromecastAudioPlayback(mediaProvider);
            } else {
                Logger.e(this.getClass().getName() + "#specifyPlayback", "Unrecognized medium for audio playback: " + (currentMediaMedium == null ? "null" : currentMediaMedium.name()));
            }
        } else {
            Logger.e(this.getClass().getName() + "#specifyPlayback", "Unrecognized medium type: " + (mediaType == null ? "null" : mediaType.name()));
        }
        // The callback is registered before start(), so events raised while starting reach this
        // class.
        playback.setCallback(this);
        playback.start();
        if (!playback.requiresNotification())
            serviceCallback.onNotificationRequired(false);
    }

    /**
     * Returns the same forwarder every time. It can be registered once, because it always reaches
     * whichever playback is current.
     */
    public ViewLifeCycleCallback getViewLifeCycleCallback() {
        return viewLifeCycleCallback;
    }
}
