/*
 * Plays a video through an ExoPlayer instance for a media session, either a local file or an HLS
 * stream, and reports state changes to a Playback.Callback. play() reads the queue item's metadata
 * from the MediaProvider to choose the URI, source type and streaming flags, then preparePlayer
 * creates the player and prepares a media source. For HLS the player is never seeked. The stream
 * URL is rebuilt with a start offset in whole seconds, so the reported position is the player's
 * own position plus that offset. The player is released when the view stops and rebuilt when it is
 * shown, and it is also rebuilt after errors, a long pause, a quality change or a debounced HLS
 * seek. currentPosition carries the playback point across each rebuild.
 */
package net.elbevio.younity.presentation.service.media.playback;

import android.net.Uri;
import android.os.Handler;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveVideoTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;

import java.lang.ref.WeakReference;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.net.model.VideoQuality;
import net.elbevio.younity.data.net.model.url.UrlPathBuilder;
import net.elbevio.younity.error.UiRunnable;
import net.elbevio.younity.error.notification_managers.DialogBoxNotificationManager;
import net.elbevio.younity.presentation.service.media.MediaProvider;
import net.elbevio.younity.presentation.service.media.video.EventLogger;
import net.elbevio.younity.presentation.service.media.video.VideoViewHolder;
import net.elbevio.younity.presentation.service.media.video.ViewLifeCycleCallback;
import net.elbevio.younity.presentation.thread.post_execution.UiThread;

/**
 * Acts as the Playback used by the service, as the listener for its own ExoPlayer's events, and as
 * the target of the retry dialog shown on player errors.
 */
public class ExoPlayerVideoPlayback implements Playback, ExoPlayer.EventListener, DialogBoxNotificationManager.RetryVideoListener {

    /**
     * One static meter shared by every instance; it feeds the adaptive video track selection set
     * up in preparePlayer.
     */
    private static final DefaultBandwidthMeter BANDWIDTH_METER = new DefaultBandwidthMeter();

    protected boolean playerNeedsPrepare = true;
    protected Callback callback;
    protected EventLogger eventLogger;
    /**
     * Desired play-when-ready flag; releasePlayer copies it back from the player so that the next
     * preparePlayer restores the same playing or paused intent.
     */
    protected boolean playWhenReady;
    private SimpleExoPlayer player;
    /**
     * Base URI taken from the item's metadata; while it is null, preparePlayer creates a player
     * but prepares no source.
     */
    private String contentUriString;
    private boolean isHlsUrl;
    private Handler seekHandler = new Handler();
    private Handler pauseHandler = new Handler();
    private boolean seekPending = false;
    private boolean rebuildFromPause = false;
    /**
     * Last known position in milliseconds on the whole media timeline; it is the restart point for
     * every rebuild and is what getCurrentStreamPosition returns while no player exists or a seek
     * is pending.
     */
    private volatile long currentPosition = 0;
    /**
     * Position inside the current player; for HLS that player starts at currentOffsetSeconds, not
     * at zero.
     */
    private volatile long playerPosition = 0;
    /**
     * HLS start offset in whole seconds, sent as the t parameter; for example, a currentPosition
     * of 95,400 ms gives 95, and positions are then reported as player position plus 95,000 ms.
     */
    private int currentOffsetSeconds;
    private MediaProvider mediaProvider;
    private WeakReference<VideoViewHolder> viewHolderRef;
    /**
     * A PlaybackStateCompat STATE_* value, which is what the callback receives.
     */
    private int state;
    private long durationMillis;
    private String currentMediaId;
    /**
     * One-shot flag: the first play() uses the metadata start time and then clears it, so later
     * items follow the normal position rules.
     */
    private boolean useResumePlaybackPosition = false;
    private boolean lanAvailability = false;
    private boolean isSmartStreamingEnabled = false;
    private String currentVideoQuality;
    /**
     * True after the player is created, released or fails, meaning the next preparePlayer must
     * build and prepare a fresh media source.
     */
    private boolean playerNeedsSource;
    /**
     * Set in play() before the metadata lookup and cleared just before prepare, so an idle state
     * reported in between does not show the error toast.
     */
    private boolean currentlyRetrievingSource;

    /**
     * Start and resume prepare the player, and stop releases it; pause does nothing, so a paused
     * but visible view keeps its player.
     */
    private final ViewLifeCycleCallback viewLifeCycleCallback = new ViewLifeCycleCallback() {

        @Override
        public void onResume() {
            onShown();
        }

        @Override
        public void onPause() {

        }

        @Override
        public void onStart() {
            onShown();
        }

        @Override
        public void onStop() {
            onHidden();
        }
    };

    // Fired after a long pause; the next play() then rebuilds the player instead of just resuming
    private final Runnable pauseRunnable = new Runnable() {
        @Override
        public void run() {
            rebuildFromPause = true;
        }
    };

    /**
     * Runs 100 ms after the last HLS seek. It turns currentPosition into a whole-second offset,
     * for example 61,750 ms becomes 61, so the rebuilt stream starts at 61 s. It then resets
     * playerPosition so that no stale inner position is added to the new offset.
     */
    private final Runnable delayedSeekRunnable = new Runnable() {
        @Override
        public void run() {
            if (player != null && callback != null) {
                currentOffsetSeconds = (int) (currentPosition / 1000);
                playerPosition = 0;
                rebootPlayback();
                callback.onPlaybackStatusChanged(state);
            }
            // This is cleared last so getCurrentStreamPosition keeps returning currentPosition
            // until the rebuild is done. It is cleared also when the player was released in the
            // meantime, whose next preparePlayer starts from currentPosition.
            seekPending = false;
        }
    };


    /**
     * The view holder is held weakly so this playback does not keep the view alive; the state
     * stays STATE_NONE until play() runs.
     */
    public ExoPlayerVideoPlayback(final VideoViewHolder viewHolder, final MediaProvider mediaProvider, final boolean useResumePlaybackPosition,
                                  final String videoQuality) {
        this.viewHolderRef = new WeakReference<>(viewHolder);
        this.mediaProvider = mediaProvider;
        this.currentVideoQuality = videoQuality;
        this.useResumePlaybackPosition = useResumePlaybackPosition;
        state = PlaybackStateCompat.STATE_NONE;


    }

    private void onShown() {
        preparePlayer(playWhenReady);
    }

    private void onHidden() {
        releasePlayer();
    }

    @Override
    public ViewLifeCycleCallback getViewLifeCycleCallback() {
        return viewLifeCycleCallback;
    }

    /**
     * Returns null both when no holder was given and when it has been garbage collected, so
     * callers check before using exoPlayerView.
     */
    private VideoViewHolder getVideoViewHolder() {
        if (viewHolderRef == null || viewHolderRef.get() == null) {
            return null;
        } else {
            return viewHolderRef.get();
        }
    }

    /**
     * State is set and reported before the release, and the position is saved so that a later
     * preparePlayer resumes from it.
     */
    @Override
    public void stop(boolean notifyListeners) {
        //remove any pending callback that would flag the player for a rebuild after a long pause
        pauseHandler.removeCallbacks(pauseRunnable);
        state = PlaybackStateCompat.STATE_STOPPED;
        if (notifyListeners && callback != null) {
            callback.onPlaybackStatusChanged(state);
        }

        currentPosition = getCurrentStreamPosition();
        releasePlayer();
    }

    /**
     * Does nothing when there is no player. The play flag and the position are read before
     * release() because the released player cannot be queried afterwards.
     */
    private void releasePlayer() {
        if (player != null) {
            playWhenReady = player.getPlayWhenReady();
            currentPosition = getCurrentStreamPosition();
            player.release();
            player = null;
            // Forces the next preparePlayer to build a new source for the new player.
            playerNeedsSource = true;
            eventLogger = null;
        }
    }

    @Override
    public boolean requiresNotification() {
        return false;
    }

    /**
     * Works in two phases: it creates and wires a player if none exists, then it builds and
     * prepares a source only if one is needed and a URI is known. Calling it while a prepared
     * player exists does nothing.
     */
    private void preparePlayer(boolean playWhenReady) {
        if (player == null) {
            TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveVideoTrackSelection.Factory(BANDWIDTH_METER);
            DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
            eventLogger = new EventLogger(trackSelector);
            player = ExoPlayerFactory.newSimpleInstance(YounityApplication.getAppContext(), trackSelector, new DefaultLoadControl());
            player.addListener(this);
            player.addListener(eventLogger);
            player.setAudioDebugListener(eventLogger);
            player.setVideoDebugListener(eventLogger);
            player.setId3Output(eventLogger);

            // The view may already be gone; the player is still created and simply has no surface.
            if (getVideoViewHolder() != null && getVideoViewHolder().exoPlayerView != null) {
                getVideoViewHolder().exoPlayerView.setPlayer(player);
            }
            player.setPlayWhenReady(playWhenReady);
            playerNeedsSource = true;
        }

        if (playerNeedsSource && contentUriString != null) {
            String uriToUse;
            if (isHlsUrl) {
                // The offset is recomputed from currentPosition on each prepare, so a rebuild
                // continues where playback left off.
                currentOffsetSeconds = (int) (currentPosition / 1000);
                String temp = UrlPathBuilder.randomizeSessionIdOnVideoUrl(contentUriString);

                // An explicit quality always wins. With none set, BEST is chosen only when LAN
                // availability and smart streaming are both set, and DEFAULT otherwise.
                if (lanAvailability && isSmartStreamingEnabled && TextUtils.isEmpty(currentVideoQuality)) {
                    temp += "&q=" + VideoQuality.BEST.getQueryParam();
                } else if (TextUtils.isEmpty(currentVideoQuality)) {
                    temp += "&q=" + VideoQuality.DEFAULT.getQueryParam();
                } else {
                    temp += "&q=" + currentVideoQuality;
                }

                // For example, an offset of 30 yields the randomized URL followed by
                // "&q=<quality>&t=30".
                String modifiedUrl = temp + "&t=" + currentOffsetSeconds;
                uriToUse = modifiedUrl;
            } else {//leave source url as is
                uriToUse = contentUriString;
            }
            Logger.d(getClass().getName() + "#preparePlayer", "uriToUse=" + uriToUse);

            Uri contentUri = Uri.parse(uriToUse);
            // Cleared here because a source now exists, so the idle-state check in
            // onPlayerStateChanged may report real errors again.
            currentlyRetrievingSource = false;
            MediaSource mediaSource = buildMediaSource(contentUri);
            // The two false arguments keep the player's position and state instead of resetting
            // them.
            player.prepare(mediaSource, false, false);
            playerNeedsSource = false;
            // Local files start at zero and are seeked on the player to currentPosition; an HLS
            // stream already begins at the offset given in its URL.
            if (!isHlsUrl) {
                player.seekTo(currentPosition);
            }
            player.setPlayWhenReady(playWhenReady);
            // CONNECTING is set only when playing is wanted and is not reported here; the callers
            // report the state afterwards.
            if (playWhenReady)
                state = PlaybackStateCompat.STATE_CONNECTING;
        }
    }

    /**
     * HLS goes through an HTTP data source with the app user agent, and local URIs go through a
     * file data source with the default extractors. Source events are posted on the UI handler to
     * eventLogger. bandwidthMeter stays null because useBandWidthMeter is false.
     */
    private MediaSource buildMediaSource(Uri uri) {
        DefaultBandwidthMeter bandwidthMeter = null;
        boolean useBandWidthMeter = false;
        if (useBandWidthMeter) {
            bandwidthMeter = BANDWIDTH_METER;
        }

        MediaSource source;
        String userAgent = Util.getUserAgent(YounityApplication.getAppContext(), "ExoPlayer");
        Handler mainHandler = UiThread.getInstance().getUiHandler();
        if (isHlsUrl) {
            DefaultHttpDataSourceFactory httpDataSource = new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter);
            DefaultDataSourceFactory mediaDataSourceFactory = new DefaultDataSourceFactory(YounityApplication.getAppContext(), bandwidthMeter,
                    httpDataSource);
            source = new HlsMediaSource(uri, mediaDataSourceFactory, mainHandler, eventLogger);
        } else {
            source = new ExtractorMediaSource(uri,
                    new FileDataSourceFactory(), new DefaultExtractorsFactory(), mainHandler,
                    eventLogger);
        }
        return source;
    }


    // ExoPlayer.EventListener implementation.

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        // Do nothing.
    }

    @Override
    public void onTracksChanged(TrackGroupArray ignored, TrackSelectionArray trackSelections) {
        // Do nothing.
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Logger.d(getClass().getName() + "#onLoadingChanged", "isLoading=" + isLoading);
    }

    /**
     * Maps ExoPlayer states to PlaybackStateCompat and reports them; callback is dereferenced
     * without a null check, so it must be set before the player reports any state.
     */
    @Override
    public void onPlayerStateChanged(boolean _playWhenReady, int playbackState) {
        String text = "playWhenReady=" + _playWhenReady + ", " +
                "playbackState=";
        playWhenReady = _playWhenReady;
        switch (playbackState) {
            case ExoPlayer.STATE_BUFFERING:
                state = PlaybackStateCompat.STATE_BUFFERING;
                callback.onPlaybackStatusChanged(state);
                text += "buffering";
                break;
            case ExoPlayer.STATE_ENDED:
                text += "ended";
                break;
            case ExoPlayer.STATE_IDLE:
                // An idle player that should be playing, with no pending seek, no missing source
                // and no lookup in progress, is treated as a failure and shown as a toast. Any
                // other idle state, for example during a seek rebuild, is reported as buffering.
                if (_playWhenReady && !seekPending && !playerNeedsSource && !currentlyRetrievingSource) {
                    new UiRunnable() {
                        @Override
                        public void runOnUiThread() {
                            Toast.makeText(YounityApplication.getAppContext(), YounityApplication.getAppContext().getString(R.string.generic_video_playback_error), Toast.LENGTH_SHORT).show();
                        }
                    }.run();
                } else {
                    state = PlaybackStateCompat.STATE_BUFFERING;
                    callback.onPlaybackStatusChanged(state);
                }
                break;
            case ExoPlayer.STATE_READY:
                if (_playWhenReady) {
                    state = PlaybackStateCompat.STATE_PLAYING;
                    callback.onPlaybackStatusChanged(state);
                } else {
                    state = PlaybackStateCompat.STATE_PAUSED;
                    callback.onPlaybackStatusChanged(state);
                }
                text += "ready";
                break;
            default:
                text += "unknown";
                break;
        }
        // On end the player is released first, which saves the position, and then completion is
        // signalled.
        if (playbackState == ExoPlayer.STATE_ENDED) {
            releasePlayer();
            callback.onCompletion();
        }
        Logger.d(getClass().getName() + "#onStateChanged", text);
    }

    @Override
    public void onPositionDiscontinuity() {
        Logger.d(getClass().getName() + "#onPositionDiscontinuity", "");
    }

    /**
     * Cancels the long-pause timer and clears the play flag. An HTTP 400 response rebuilds the
     * player silently, while every other error opens the retry dialog, whose answer comes back
     * through onRetryRequested.
     */
    @Override
    public void onPlayerError(ExoPlaybackException e) {
        pauseHandler.removeCallbacks(pauseRunnable);
        playWhenReady = false;
        playerNeedsPrepare = true;
        if (e != null && e.getCause() != null) {
            //if the error was a 400, just call reboot player without asking
            if (e.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
                if (((HttpDataSource.InvalidResponseCodeException) e.getCause()).responseCode == 400) {
                    rebootPlayback();
                } else {
                    DialogBoxNotificationManager.getInstance().showVideoPlaybackErrorDialog(this);
                }
            } else {
                DialogBoxNotificationManager.getInstance().showVideoPlaybackErrorDialog(this);
            }
        } else {
            DialogBoxNotificationManager.getInstance().showVideoPlaybackErrorDialog(this);
        }

        Logger.e(getClass().getCanonicalName() + "#onPlayerError", "onError called", e);
        // Set last so that, whichever branch ran, the next preparePlayer builds a new source.
        playerNeedsSource = true;
    }

    /**
     * Retry rebuilds the player at the saved position; cancel releases it and reports an
     * irrecoverable error.
     */
    @Override
    public void onRetryRequested(boolean shouldRetry) {
        if (shouldRetry) {
            rebootPlayback();
        } else {
            releasePlayer();
            callback.onIrrecoverableError("user cancel playback on exoplayer error");
        }
    }

    /**
     * Does nothing without a player. It saves the position, releases the player and prepares again
     * with play set to true. Because preparePlayer sets CONNECTING whenever it builds a source,
     * that state, rather than BUFFERING, is the one reported when a URI is known.
     */
    private void rebootPlayback() {
        if (player != null) {
            updateLastKnownStreamPosition();
            state = PlaybackStateCompat.STATE_BUFFERING;
            player.setPlayWhenReady(playWhenReady);
            releasePlayer();
            preparePlayer(true);
            callback.onPlaybackStatusChanged(state);
        }
    }

    /**
     * The new quality is stored even when no player exists, so the next prepare's q parameter uses
     * it.
     */
    @Override
    public void rebootPlayback(final String playbackQuality) {
        this.currentVideoQuality = playbackQuality;
        rebootPlayback();
    }

    @Override
    public void start() {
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
        return true;
    }

    /**
     * Counts as playing only when a player exists, is buffering or ready, and is set to play when
     * ready.
     */
    @Override
    public boolean isPlaying() {
        int playbackState = player == null ? ExoPlayer.STATE_IDLE : player.getPlaybackState();
        return player != null && (playbackState == ExoPlayer.STATE_BUFFERING || playbackState == ExoPlayer.STATE_READY)
                && player.getPlayWhenReady();
    }

    /**
     * For example, with an offset of 30 s and the player at 4,200 ms this returns 34,200. While a
     * seek is pending or there is no player, it returns currentPosition instead.
     */
    @Override
    public long getCurrentStreamPosition() {
        long pos;
        if (player != null && !seekPending) {
            playerPosition = player.getCurrentPosition();
            pos = (long) (playerPosition + (currentOffsetSeconds * 1000));
        } else {
            pos = currentPosition;
        }
        return pos;
    }

    @Override
    public void updateLastKnownStreamPosition() {
        currentPosition = getCurrentStreamPosition();
    }

    /**
     * The buffered position is not tracked, so this always returns 0
     */
    @Override
    public long getBufferedPosition() {
        return 0;
    }

    /**
     * Resumes when the same media is paused and a player exists, or rebuilds if the long-pause
     * timer has fired. Otherwise it loads the item's metadata, chooses the URI and position, and
     * prepares a player that plays when ready.
     */
    @Override
    public void play(MediaSessionCompat.QueueItem item) {
        pauseHandler.removeCallbacks(pauseRunnable);
        playWhenReady = true;
        String mediaId = item.getDescription().getMediaId();
        boolean mediaHasChanged = !TextUtils.equals(mediaId, currentMediaId);
        currentMediaId = mediaId;
        // A changed media id or a missing player always takes the full path below.
        if (state == PlaybackStateCompat.STATE_PAUSED && !mediaHasChanged && player != null) {
            if (rebuildFromPause) {
                rebootPlayback();
                rebuildFromPause = false;
                return;
            }
            Logger.d(getClass().getName() + "#play", "Player is paused is being set to play when ready");
            state = PlaybackStateCompat.STATE_BUFFERING;
            player.setPlayWhenReady(playWhenReady);
        } else {
            Logger.d(getClass().getName() + "#play", "Player is stopped but retrieving the url");
            currentlyRetrievingSource = true;
            state = PlaybackStateCompat.STATE_STOPPED;
            MediaMetadataCompat track = mediaProvider.getMediaByUniqueId(item.getDescription().getMediaId());
            // The presence of a local file URI selects the file-based source, and its absence
            // selects the HLS stream URI.
            if (track.containsKey("CUSTOM_METADATA_LOCAL_VIDEO_FILE_MEDIA_URI")) {
                contentUriString = track.getString("CUSTOM_METADATA_LOCAL_VIDEO_FILE_MEDIA_URI");
                isHlsUrl = false;
            } else {
                contentUriString = track.getString("CUSTOM_METADATA_MEDIA_URI");
                isHlsUrl = true;
            }
            boolean isFullyTranscoded = track.getLong("CUSTOM_METADATA_VIDEO_FULLY_TRANSCODED_FLAG") != 0;
            int resumablePlaybackStartTimeSeconds = (int) track.getLong("CUSTOM_METADATA_VIDEO_START_TIME");
            lanAvailability = track.getLong("CUSTOM_METADATA_VIDEO_LAN_AVAILABILITY") != 0;
            isSmartStreamingEnabled = track.getLong("CUSTOM_METADATA_VIDEO_IS_SMARTSTREAMING_ENABLED") != 0;

            // The resume time takes priority once, for example 125 s becomes 125,000 ms. New media
            // otherwise starts at 0, and the same media keeps its last currentPosition.
            if (useResumePlaybackPosition) {
                currentPosition = resumablePlaybackStartTimeSeconds * 1000;
                useResumePlaybackPosition = false;
            } else if (mediaHasChanged) {
                currentPosition = 0;
            }
            durationMillis = track.getLong(MediaMetadataCompat.METADATA_KEY_DURATION);
            preparePlayer(true);
        }
        if (callback != null)
            callback.onPlaybackStatusChanged(state);

    }

    /**
     * Pausing while playing starts a 174,000 ms timer; once it fires, the next play() rebuilds the
     * player instead of resuming it. The state becomes PAUSED even when nothing was playing.
     */
    @Override
    public void pause() {
        if (state == PlaybackStateCompat.STATE_PLAYING
                && player != null) {
            pauseHandler.postDelayed(pauseRunnable, 174000);
            player.setPlayWhenReady(false);
            this.currentPosition = player.getCurrentPosition();
        }
        state = PlaybackStateCompat.STATE_PAUSED;
        if (callback != null)
            callback.onPlaybackStatusChanged(state);
    }

    /**
     * HLS seeks are debounced by restarting a 100 ms timer, so seeks at 0 ms and 60 ms cause one
     * rebuild at 160 ms to the second position. Local files seek the player directly. The
     * BUFFERING state set here is only reported when the rebuild runs.
     */
    @Override
    public void seekTo(int position) {
        if (isHlsUrl) {
            pauseHandler.removeCallbacks(pauseRunnable);
            Logger.d(getClass().getName() + "#seekTo", "position=" + position);
            currentPosition = position;
            if (player != null) {
                if (isPlaying()) {
                    state = PlaybackStateCompat.STATE_BUFFERING;
                }
                // debounce: only the last seek within 100 ms rebuilds the stream
                if (!seekPending) {
                    seekPending = true;
                    seekHandler.postDelayed(delayedSeekRunnable, 100);
                } else {
                    seekHandler.removeCallbacks(delayedSeekRunnable);
                    seekHandler.postDelayed(delayedSeekRunnable, 100);
                }
            }
        } else if (player != null) {
            player.seekTo(position);
        }

    }


    @Override
    public void setCallback(final Callback callback) {
        this.callback = callback;
    }


    /**
     * The stored value is the restart point for the next prepare or rebuild; a player that is
     * currently running is not moved.
     */
    @Override
    public void setCurrentStreamPosition(long pos) {
        this.currentPosition = pos;
    }

    @Override
    public void setCurrentMediaId(String mediaId) {
        this.currentMediaId = mediaId;

    }

    @Override
    public String getCurrentMediaId() {
        return currentMediaId;
    }

}
