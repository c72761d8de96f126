/*
 * Writes one debug log line through Logger for each player, renderer and media-source event, and
 * an error line with the exception for player and load errors. Each tag is the class name plus the
 * name of the callback. The only state is the track selector, which appears only in track-change
 * lines. Callbacks that carry no data log an empty message, so only the tag shows which event
 * fired.
 */
package net.elbevio.younity.presentation.service.media.video;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.AdaptiveMediaSourceEventListener;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;

import net.elbevio.younity.Logger;

/**
 * Logs the video player's events: player state, renderer, metadata and source load events, for
 * the player built over the given track selector.
 */
public class EventLogger implements ExoPlayer.EventListener, AudioRendererEventListener, VideoRendererEventListener,
        MetadataRenderer.Output, AdaptiveMediaSourceEventListener, ExtractorMediaSource.EventListener {

    /**
     * Printed with its toString in onTracksChanged; it is not otherwise used.
     */
    private final DefaultTrackSelector trackSelector;

    public EventLogger(DefaultTrackSelector trackSelector) {
        this.trackSelector = trackSelector;
    }

    /**
     * Builds tags such as "…EventLogger#onLoadingChanged", one per callback name.
     */
    private void log(String method, String message) {
        Logger.d(getClass().getName() + "#" + method, message);
    }

    // ExoPlayer.EventListener

    @Override
    public void onLoadingChanged(boolean isLoading) {
        log("onLoadingChanged", "isLoading=" + isLoading);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Logs lines such as "playWhenReady=true, state=ready", using stateName for the integer
        // state.
        log("onPlayerStateChanged", "playWhenReady=" + playWhenReady + ", state=" + stateName(playbackState));
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest) {
        log("onTimelineChanged", "timeline=" + timeline + ", manifest=" + manifest);
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        log("onTracksChanged", "selector=" + trackSelector + ", groups=" + trackGroups + ", selections=" + trackSelections);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // Errors go through Logger.e with the exception attached, unlike the debug lines.
        Logger.e(getClass().getName() + "#onPlayerError", "Player error", error);
    }

    @Override
    public void onPositionDiscontinuity() {
        log("onPositionDiscontinuity", "");
    }

    // Renderer events

    @Override
    public void onAudioEnabled() {
        log("onAudioEnabled", "");
    }

    @Override
    public void onAudioDisabled() {
        log("onAudioDisabled", "");
    }

    @Override
    public void onVideoEnabled() {
        log("onVideoEnabled", "");
    }

    @Override
    public void onVideoDisabled() {
        log("onVideoDisabled", "");
    }

    // Source load events

    @Override
    public void onLoadCompleted(DataSpec dataSpec, long bytesLoaded) {
        // The DataSpec is printed through its toString, followed by the byte count.
        log("onLoadCompleted", dataSpec + ", bytesLoaded=" + bytesLoaded);
    }

    @Override
    public void onLoadError(DataSpec dataSpec, IOException error) {
        Logger.e(getClass().getName() + "#onLoadError", "Load error for " + dataSpec, error);
    }

    @Override
    public void onLoadError(IOException error) {
        // This overload has no DataSpec, so it logs only the exception.
        Logger.e(getClass().getName() + "#onLoadError", "Load error", error);
    }

    /**
     * Maps the four ExoPlayer state constants to words; any other value prints "unknown".
     */
    private static String stateName(int playbackState) {
        switch (playbackState) {
            case ExoPlayer.STATE_IDLE:
                return "idle";
            case ExoPlayer.STATE_BUFFERING:
                return "buffering";
            case ExoPlayer.STATE_READY:
                return "ready";
            case ExoPlayer.STATE_ENDED:
                return "ended";
            default:
                return "unknown";
        }
    }
}
