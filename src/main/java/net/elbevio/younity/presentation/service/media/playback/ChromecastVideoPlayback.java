/*
 * Plays a video on a Cast receiver through the current session's RemoteMediaClient and turns the
 * receiver's status updates into PlaybackStateCompat values for the Callback. start must be called
 * to attach the status listener, and stop detaches it. Positions come in two parts:
 * currentPosition holds an absolute time in ms, used while disconnected and as the start of the
 * next load, while the receiver counts time from the offset that was loaded. A seek, a quality
 * change or playing a new item goes through loadMedia, which reloads the whole stream rather than
 * seeking within it.
 */
package net.elbevio.younity.presentation.service.media.playback;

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

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.net.model.VideoQuality;
import net.elbevio.younity.data.net.model.url.UrlPathBuilder;
import net.elbevio.younity.presentation.service.media.MediaProvider;
import net.elbevio.younity.presentation.service.media.video.ViewLifeCycleCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Video counterpart of ChromecastAudioPlayback. The receiver gets the same HLS URL as
 * ExoPlayerVideoPlayback: a new session id, "&q=" quality and "&t=" start offset in seconds, so a
 * seek or a quality change reloads the stream at the new offset. Reported positions are the
 * receiver position plus that offset.
 */
public class ChromecastVideoPlayback implements Playback {

    private static final String MIME_TYPE_HLS = "application/x-mpegurl";
    /**
     * Key in the load's custom data that carries the media id of the item.
     */
    private static final String ITEM_ID = "itemId";
    /**
     * volatile makes a write to the id or the position from one thread visible to reads on other
     * threads.
     */
    private volatile String currentMediaId;
    /** Absolute position in ms, used while not connected and for reloads. */
    private volatile long currentPosition;
    /** Start offset in seconds of the stream last loaded on the receiver. */
    private int currentOffsetSeconds;
    /**
     * The last PlaybackStateCompat value set by play, stop, setState or a receiver status update.
     */
    private int state;
    /**
     * Query value for the quality parameter. Null or empty falls back to the default quality when
     * loading.
     */
    private String videoQuality;

    /** Set once the receiver reports a finished item, so onCompletion fires only once. */
    private boolean mediaRollingOver = false;

    private final RemoteMediaClient remoteMediaClient;
    private final RemoteMediaClient.Listener remoteMediaClientListener;
    private final MediaProvider mediaProvider;
    private Callback callback;

    public ChromecastVideoPlayback(MediaProvider mediaProvider, String videoQuality) {
        this.mediaProvider = mediaProvider;
        this.videoQuality = videoQuality;
        // A cast session must already exist when this is built, because the result of
        // getCurrentCastSession is used without a null check.
        CastSession castSession = CastContext.getSharedInstance(YounityApplication.getAppContext()).getSessionManager()
                .getCurrentCastSession();
        remoteMediaClient = castSession.getRemoteMediaClient();
        remoteMediaClientListener = new CastMediaClientListener();
    }

    @Override
    public void start() {
        remoteMediaClient.addListener(remoteMediaClientListener);
    }

    @Override
    public void stop(boolean notifyListeners) {
        // After removal, receiver updates no longer reach the callback. The state below is set to
        // STOPPED even when listeners are not notified.
        remoteMediaClient.removeListener(remoteMediaClientListener);
        state = PlaybackStateCompat.STATE_STOPPED;
        if (notifyListeners && callback != null) {
            callback.onPlaybackStatusChanged(state);
        }
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public boolean isConnected() {
        CastSession castSession = CastContext.getSharedInstance(YounityApplication.getAppContext()).getSessionManager()
                .getCurrentCastSession();
        // A session that is still disconnecting counts as connected, so calls made during teardown
        // still go to the receiver.
        return castSession != null && (castSession.isConnected() || castSession.isDisconnecting());
    }

    @Override
    public boolean isPlaying() {
        return isConnected() && remoteMediaClient.isPlaying();
    }

    @Override
    public long getCurrentStreamPosition() {
        // The receiver position plus the loaded offset. For example, a stream loaded with t=90 and
        // a receiver at 5000 ms gives 95000 ms. The 1000L keeps the product in long.
        return !isConnected() ? currentPosition : remoteMediaClient.getApproximateStreamPosition() + currentOffsetSeconds * 1000L;
    }

    @Override
    public void setCurrentStreamPosition(long pos) {
        this.currentPosition = pos;
    }

    @Override
    public void updateLastKnownStreamPosition() {
        currentPosition = getCurrentStreamPosition();
    }

    @Override
    public long getBufferedPosition() {
        // This playback reports no buffered position.
        return 0;
    }

    @Override
    public void play(MediaSessionCompat.QueueItem item) {
        String mediaId = item.getDescription().getMediaId();
        // Resume in place only when the receiver holds a session and the item is the same one;
        // anything else needs a load.
        if (remoteMediaClient.hasMediaSession() && TextUtils.equals(mediaId, currentMediaId)) {
            remoteMediaClient.play();
        } else {
            // A different item starts from 0. The same item without a receiver session reloads
            // from the last known position.
            if (!TextUtils.equals(mediaId, currentMediaId)) {
                currentMediaId = mediaId;
                currentPosition = 0;
            }
            loadMedia(true);
        }
        // BUFFERING is reported at once; later receiver status updates replace it through
        // updatePlaybackState.
        state = PlaybackStateCompat.STATE_BUFFERING;
        if (callback != null) {
            callback.onPlaybackStatusChanged(state);
        }
    }

    @Override
    public void pause() {
        if (remoteMediaClient.hasMediaSession()) {
            remoteMediaClient.pause();
            currentPosition = getCurrentStreamPosition();
        } else {
            // Without a receiver session, the item is loaded paused at currentPosition so it is
            // ready on the receiver.
            loadMedia(false);
        }
    }

    @Override
    public void seekTo(int position) {
        if (currentMediaId == null) {
            if (callback != null) {
                callback.onError("seekTo cannot be calling in the absence of mediaId.");
            }
            return;
        }
        // Seeking reloads the stream at the new offset and keeps playing only if it was playing
        // before.
        currentPosition = position;
        loadMedia(isPlaying());
    }

    @Override
    public void rebootPlayback(String quality) {
        videoQuality = quality;
        // The position is captured before the reload so the new quality starts where the old
        // stream was.
        updateLastKnownStreamPosition();
        loadMedia(true);
    }

    @Override
    public boolean requiresNotification() {
        return true;
    }

    @Override
    public void setCurrentMediaId(String mediaId) {
        this.currentMediaId = mediaId;
    }

    @Override
    public String getCurrentMediaId() {
        return currentMediaId;
    }

    @Override
    public ViewLifeCycleCallback getViewLifeCycleCallback() {
        // No local view is involved in casting, so there is no lifecycle callback.
        return null;
    }

    @Override
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Loads the current item on the receiver from currentPosition, which becomes the "&t=" offset
     * in whole seconds. Does nothing while disconnected.
     */
    private void loadMedia(boolean autoPlay) {
        // While disconnected nothing is loaded; currentPosition keeps the place for a later load.
        if (!isConnected()) {
            Logger.e(getClass().getName() + "#loadMedia", "Cast session is null or disconnected so loading media was not possible");
            return;
        }
        MediaMetadataCompat video = mediaProvider.getMediaByUniqueId(currentMediaId);
        // The item needs a media URI in its metadata; without one the callback gets an error and
        // nothing is loaded.
        if (video == null || video.getString(MediaProvider.CUSTOM_METADATA_MEDIA_URI) == null) {
            if (callback != null) {
                callback.onError("No streamable url for video " + currentMediaId);
            }
            return;
        }
        // The offset is whole seconds: 95400 ms gives 95. The remaining 400 ms are dropped, and
        // later positions are computed from 95 s.
        currentOffsetSeconds = (int) (currentPosition / 1000);
        String quality = TextUtils.isEmpty(videoQuality) ? VideoQuality.DEFAULT.getQueryParam() : videoQuality;
        // The URI first gets a new session id, then the quality and offset parameters are
        // appended.
        String url = UrlPathBuilder.randomizeSessionIdOnVideoUrl(video.getString(MediaProvider.CUSTOM_METADATA_MEDIA_URI))
                + "&q=" + quality + "&t=" + currentOffsetSeconds;
        try {
            JSONObject customData = new JSONObject();
            customData.put(ITEM_ID, currentMediaId);
            MediaMetadata mediaMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
            // A missing title or description is sent as an empty string.
            mediaMetadata.putString(MediaMetadata.KEY_TITLE,
                    video.getDescription().getTitle() == null ? "" : video.getDescription().getTitle().toString());
            mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE,
                    video.getDescription().getDescription() == null ? "" : video.getDescription().getDescription().toString());
            MediaInfo media = new MediaInfo.Builder(url)
                    .setContentType(MIME_TYPE_HLS)
                    .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                    .setMetadata(mediaMetadata)
                    .setCustomData(customData).build();
            // The start position passed to load is 0 because the offset is already in the URL;
            // passing it here as well would skip ahead twice.
            remoteMediaClient.load(media, autoPlay, 0, customData);
        } catch (JSONException e) {
            Logger.e(getClass().getName() + "#loadMedia", "Exception loading media ", e);
            if (callback != null) {
                callback.onError(e.getMessage());
            }
        }
    }

    private void updatePlaybackState() {
        int status = remoteMediaClient.getPlayerState();
        int idleReason = remoteMediaClient.getIdleReason();
        Logger.d(getClass().getName() + "#updatePlaybackState", "status=" + status + ", idleReason=" + idleReason);
        // Any non-idle status clears the flag, so the next finished item reports completion again.
        if (status != MediaStatus.PLAYER_STATE_IDLE) {
            mediaRollingOver = false;
        }
        switch (status) {
            case MediaStatus.PLAYER_STATE_IDLE:
                // Idle for any reason other than FINISHED, such as an interruption or an error,
                // reports nothing.
                if (!mediaRollingOver && idleReason == MediaStatus.IDLE_REASON_FINISHED) {
                    mediaRollingOver = true;
                    if (callback != null) {
                        callback.onCompletion();
                    }
                }
                break;
            case MediaStatus.PLAYER_STATE_PLAYING:
                reportState(PlaybackStateCompat.STATE_PLAYING);
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                reportState(PlaybackStateCompat.STATE_PAUSED);
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                reportState(PlaybackStateCompat.STATE_BUFFERING);
                break;
            default:
                break;
        }
    }

    private void reportState(int newState) {
        state = newState;
        if (callback != null) {
            callback.onPlaybackStatusChanged(state);
        }
    }

    /**
     * Only status updates are acted on; the other receiver events are ignored.
     */
    private class CastMediaClientListener implements RemoteMediaClient.Listener {
        @Override
        public void onStatusUpdated() {
            updatePlaybackState();
        }

        @Override
        public void onMetadataUpdated() {
        }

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
