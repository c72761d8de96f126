/*
 * Plays queue items as audio on a Cast receiver through the current cast session's
 * RemoteMediaClient, and turns the receiver's status into PlaybackStateCompat states reported to a
 * Callback. The constructor takes the remote client from the session current at that moment. start
 * registers the status listener and stop removes it, so receiver updates only change state between
 * those calls. play, pause and seekTo either command the session already running on the receiver
 * or load the item again through loadMedia, which looks up its metadata in the MediaProvider.
 * currentMediaId and currentPosition are shared by these commands and by loading, and
 * currentPosition is what gets reported while no session is connected.
 */
package net.elbevio.younity.presentation.service.media.playback;

import android.net.Uri;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.presentation.service.media.MediaProvider;
import net.elbevio.younity.presentation.service.media.video.ViewLifeCycleCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class ChromecastAudioPlayback implements Playback {

    private static final String MIME_TYPE_AUDIO_MPEG = "audio/mp3";
    private static final String ITEM_ID = "itemId";
    /**
     * Changed by setCurrentMediaId, or by loadMedia when a different id is loaded; seekTo refuses
     * to act while it is null.
     */
    private volatile String currentMediaId;
    private volatile long currentPosition; //last known position, used while not connected
    /**
     * Holds a PlaybackStateCompat constant; until something assigns it, the int default 0 equals
     * STATE_NONE.
     */
    private int state ;

    /**
     * Set once a finished idle status has been reported, so that repeated IDLE updates do not call
     * onCompletion again; any non-idle status clears it.
     */
    private boolean mediaQueueRollingOver = false ;

    private final RemoteMediaClient remoteMediaClient ;
    private final RemoteMediaClient.Listener remoteMediaClientListener ;

    private Callback mCallback; //Used to notify the media service


    private final MediaProvider mediaProvider ;

    public ChromecastAudioPlayback(MediaProvider musicProvider) {
        mediaProvider = musicProvider ;

        // A current cast session must exist when this object is built, and the remote client found
        // here is kept for the object's whole lifetime.
        CastSession castSession = CastContext.getSharedInstance(YounityApplication.getAppContext()).getSessionManager()
                .getCurrentCastSession();
        remoteMediaClient = castSession.getRemoteMediaClient();
        remoteMediaClientListener = new CastMediaClientListener();
    }

    @Override
    public void start() {
        // Until this runs, onStatusUpdated is never delivered, so PLAYING, PAUSED and BUFFERING
        // are never reported from the receiver.
        remoteMediaClient.addListener(remoteMediaClientListener);
    }

    @Override
    public void stop(boolean notifyListeners) {
        // The listener is removed before STOPPED is stored, so no later receiver update can
        // overwrite that state.
        remoteMediaClient.removeListener(remoteMediaClientListener);

        state = PlaybackStateCompat.STATE_STOPPED;

        if (notifyListeners && mCallback != null) {
            mCallback.onPlaybackStatusChanged(state);
        }
    }

    @Override
    public void setState(int state) {
        this.state = state ;
    }

    @Override
    public long getCurrentStreamPosition() {
        // isConnected also counts a disconnecting session, so the remote position is read until
        // the session is fully gone; after that the cached value is returned.
        return !isConnected() ? currentPosition : remoteMediaClient.getApproximateStreamPosition();
    }

    @Override
    public void setCurrentStreamPosition(long pos) {
        this.currentPosition = pos ;
    }

    @Override
    public void updateLastKnownStreamPosition() {
        // For example, a remote position of 42000 ms becomes currentPosition 42000, the offset a
        // later loadMedia of the same item starts from.
        currentPosition = getCurrentStreamPosition();
    }

    @Override
    public long getBufferedPosition() {
        // Buffering progress is not tracked for Cast playback, so 0 is always returned.
        return 0;
    }

    @Override
    public void play(MediaSessionCompat.QueueItem item) {
        try {
            String mediaId = item.getDescription().getMediaId();
            // TextUtils.equals treats two nulls as equal, so a null id is not counted as a change
            // when nothing is loaded.
            boolean mediaHasChanged = !TextUtils.equals(mediaId, currentMediaId);
            // Resume only when the receiver still has a session for the same item; otherwise
            // reload with autoplay, which starts a new item at 0.
            if (remoteMediaClient.hasMediaSession() && !mediaHasChanged) {
                remoteMediaClient.play();
            } else {
                loadMedia(item.getDescription().getMediaId(), true);
            }

            // BUFFERING is reported right away; PLAYING follows later from updatePlaybackState
            // once the receiver reports it.
            state = PlaybackStateCompat.STATE_BUFFERING;
            if (mCallback != null) {
                mCallback.onPlaybackStatusChanged(state);
            }
        } catch (JSONException e) {
            Logger.e(getClass().getName() + "#play", "Exception loading media ", e);
            if (mCallback != null) {
                mCallback.onError(e.getMessage());
            }
        }
    }

    @Override
    public void pause() {
        try {
            if (remoteMediaClient.hasMediaSession()) {

                remoteMediaClient.pause();
                // The remote position is cached here so that a reload after losing the session
                // resumes at the paused point.
                currentPosition = remoteMediaClient.getApproximateStreamPosition();

            } else {
                // With no remote session, the current item is loaded without autoplay, which
                // leaves it paused at currentPosition.
                loadMedia(currentMediaId, false);
            }
        } catch (JSONException e) {
            Logger.e(getClass().getName() + "#pause", "Exception pausing cast playback", e);
            if (mCallback != null) {
                mCallback.onError(e.getMessage());
            }
        }
    }

    @Override
    public boolean requiresNotification() {
        return true;
    }

    @Override
    public void seekTo(int position) {
        // There is nothing to seek or reload without an item, so the error goes to the callback
        // and no remote call is made.
        if (currentMediaId == null) {
            if (mCallback != null) {
                mCallback.onError( "seekTo cannot be calling in the absence of mediaId.");
            }
            return;
        }
        try {
            if (remoteMediaClient.hasMediaSession()) {

                remoteMediaClient.seek(position);

                // Cached at once so that getCurrentStreamPosition returns the target even if the
                // connection drops.
                currentPosition = position;

            } else {
                // Stored before loadMedia because the same id keeps its position there;
                // seekTo(30000) with no session loads the current item paused at 30000 ms.
                currentPosition = position;

                loadMedia(currentMediaId, false);
            }
        } catch (JSONException e) {
            Logger.e(getClass().getName() + "#seekTo", "Exception pausing cast playback", e);
            if (mCallback != null) {
                mCallback.onError(e.getMessage());
            }
        }
    }

    @Override
    public void setCurrentMediaId(String mediaId) {
        this.currentMediaId = mediaId ;
    }

    @Override
    public String getCurrentMediaId() {
        return currentMediaId;
    }

    @Override
    public void rebootPlayback(String quality) { /* not needed here */ }

    @Override
    public ViewLifeCycleCallback getViewLifeCycleCallback() {
        return null;
    }

    @Override
    public void setCallback(Callback callback) {
        mCallback = callback ;
    }

    @Override
    public boolean isConnected() {
        CastSession castSession = CastContext.getSharedInstance(YounityApplication.getAppContext()).getSessionManager()
                .getCurrentCastSession();
        Logger.d(getClass().getName() + "#isConnected", "result: " + (castSession != null ? castSession.isConnected() : "castSession was null"));
        // A disconnecting session still counts as connected here.
        return castSession != null && (castSession.isConnected() || castSession.isDisconnecting());
    }

    @Override
    public boolean isPlaying() {
        // Requires both a usable session and the remote client's own playing flag.
        return isConnected() && remoteMediaClient.isPlaying();
    }

    @Override
    public int getState() {
        return state;
    }

    private void loadMedia(String mediaId, boolean autoPlay) throws JSONException {
        // Returns quietly when not connected, so callers get no exception and no load happens.
        if (!isConnected()) {
            Logger.e(getClass().getName() + "#loadMedia", "Cast session is null or disconnected so loading " +
                    "media was not possible");
            return ;
        }
        // IllegalArgumentException is unchecked, so the JSONException handlers in play, pause and
        // seekTo do not catch it and it propagates to their caller.
        MediaMetadataCompat track = mediaProvider.getMediaByUniqueId(mediaId);
        if (track == null) {
            throw new IllegalArgumentException("Invalid mediaId " + mediaId);
        }
        // The position is reset only for a new item; reloading the same id resumes from the cached
        // position.
        if (!TextUtils.equals(mediaId, currentMediaId)) {
            currentMediaId = mediaId;
            currentPosition = 0;
        }
        JSONObject customData = new JSONObject();
        // The item id goes under "itemId" and is sent twice: inside the MediaInfo and as the load
        // request's custom data.
        customData.put(ITEM_ID, mediaId);
        MediaInfo media = toCastMediaMetadata(track, customData);
        // The load starts at currentPosition and plays or stays paused according to autoPlay.
        remoteMediaClient.load(media, autoPlay, currentPosition, customData);
    }

    private MediaInfo toCastMediaMetadata(MediaMetadataCompat track,
                                          JSONObject customData) {
        MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        // A missing title or subtitle is sent as an empty string instead of null.
        mediaMetadata.putString(MediaMetadata.KEY_TITLE,
                track.getDescription().getTitle() == null ? "" : track.getDescription().getTitle().toString());
        mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE,
                track.getDescription().getSubtitle() == null ? "" : track.getDescription().getSubtitle().toString());
        mediaMetadata.putString(MediaMetadata.KEY_ALBUM_ARTIST,
                track.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ARTIST));
        mediaMetadata.putString(MediaMetadata.KEY_ALBUM_TITLE,
                track.getString(MediaMetadataCompat.METADATA_KEY_ALBUM));
        // The album-art URI string is set as an already-encoded path of the image URI.
        WebImage image = new WebImage(
                new Uri.Builder().encodedPath(
                        track.getString(MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI))
                        .build());
        // The album art is added twice.
        mediaMetadata.addImage(image);
        mediaMetadata.addImage(image);

        // The stream URL comes from the track's "CUSTOM_METADATA_MEDIA_URI" entry, not a standard
        // metadata key.
        String mediaUrl = track.getString("CUSTOM_METADATA_MEDIA_URI");
        // Strip the bitrate parameter from the stream URL
        mediaUrl = mediaUrl.replace("bsc=128000&","");

        return new MediaInfo.Builder(mediaUrl)
                .setContentType(MIME_TYPE_AUDIO_MPEG)
                .setStreamType(MediaInfo.STREAM_TYPE_NONE)
                .setMetadata(mediaMetadata)
                .setCustomData(customData).build();
    }

    private void updatePlaybackState() {
        // Reads both the player state and the idle reason, because IDLE alone does not tell a
        // finished item from an error or an interruption.
        int status = remoteMediaClient.getPlayerState();
        int idleReason = remoteMediaClient.getIdleReason();

        Logger.d(getClass().getName() + "#updatePlaybackState", "onRemoteMediaPlayerStatusUpdated=" +
                        status + ", idleReason=" + idleReason + ", " +
                        remoteMediaClient.getMediaStatus());

        // Any non-idle state means the next item has started, so the rollover guard is released.
        if(status != MediaStatus.PLAYER_STATE_IDLE) {
            mediaQueueRollingOver = false;
        }

        // Convert the remote playback states to media playback states.
        switch (status) {
            case MediaStatus.PLAYER_STATE_IDLE:
                if(mediaQueueRollingOver) {
                    // Nothing to do here, waiting for the next media to load
                } else if(idleReason == MediaStatus.IDLE_REASON_FINISHED) {
                    // Set before onCompletion, so IDLE updates arriving while the next item loads
                    // are ignored.
                    mediaQueueRollingOver = true;
                    if (mCallback != null) {
                        mCallback.onCompletion();
                    }
                } else {
                    // Other idle reasons are only logged; state and callback stay unchanged.
                    Logger.e(getClass().getName()+"#updatePlaybackState", "Idle reason was: " + idleReason);
                }
                break;
            case MediaStatus.PLAYER_STATE_PLAYING:
                state = PlaybackStateCompat.STATE_PLAYING;
                if (mCallback != null) {
                    mCallback.onPlaybackStatusChanged(state);
                }
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                state = PlaybackStateCompat.STATE_PAUSED;
                if (mCallback != null) {
                    mCallback.onPlaybackStatusChanged(state);
                }
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                state = PlaybackStateCompat.STATE_BUFFERING;
                if (mCallback != null) {
                    mCallback.onPlaybackStatusChanged(state);
                }
                break;
            // Statuses outside the four handled ones are logged and change nothing.
            default:
                Logger.d(getClass().getName()+"#updatePlaybackState", "State default=" + status);
                break;
        }

    }

    /**
     * Only onStatusUpdated affects playback, by mapping the receiver state through
     * updatePlaybackState; the other callbacks at most log.
     */
    private class CastMediaClientListener implements RemoteMediaClient.Listener {

        @Override
        public void onStatusUpdated() {
            Logger.d(getClass().getName()+"#onStatusUpdated", "RemoteMediaClient.onStatusUpdated");

            updatePlaybackState();
        }

        @Override
        public void onMetadataUpdated() {
            Logger.d(getClass().getName()+"#onMetadataUpdated", "RemoteMediaClient.onMetadataUpdated");
        }

        /**
         * Queue, preload, request and ad-break events are ignored because this class does not use
         * a remote queue.
         */
        @Override
        public void onQueueStatusUpdated() {

        }

        @Override
        public void onPreloadStatusUpdated() {

        }

        @Override
        public void onSendingRemoteMediaRequest() {

        }

        @Override
        public void onAdBreakStatusUpdated() {

        }
    }
}
