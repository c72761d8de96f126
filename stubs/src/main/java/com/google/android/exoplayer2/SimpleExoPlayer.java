// Stand-in for ExoPlayer r2.0 (only 2.14+ lines, with another API, are served):
// a player with plain renderers. prepare reports buffering, loads the source on a loader thread,
// then reports ready (or the load error); with playWhenReady the position runs in real time up to
// the source's duration, where it reports ended. Listeners are called on the main looper; a
// setPlayWhenReady change is reported to them at once.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.metadata.MetadataRenderer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.video.VideoRendererEventListener;

import java.io.IOException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Unlike ExoPlayer, nothing is decoded or rendered: the position is computed from the
 * elapsed-realtime clock alone, and the renderers are only a flag reported to the debug listeners.
 */
public class SimpleExoPlayer implements ExoPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<>();
    private AudioRendererEventListener audioDebugListener;
    private VideoRendererEventListener videoDebugListener;
    /**
     * Stored but never handed any metadata, whereas ExoPlayer's metadata renderer passes the
     * stream's ID3 frames to this output.
     */
    private MetadataRenderer.Output id3Output;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private long durationMs = MediaSource.DURATION_UNKNOWN;
    /** Position at positionTime (elapsed realtime); while playing and ready it runs on from there. */
    private long positionMs;
    private long positionTime;
    /** Bumped by every prepare, stop and release, so that a load finishing late is dropped. */
    private int preparation;
    private boolean renderersEnabled;
    /**
     * Only stored; with no audio output the volume changes nothing, unlike ExoPlayer, which
     * applies it to its audio renderer.
     */
    private float volume = 1f;

    private final Runnable endOfSource = new Runnable() {
        @Override
        public void run() {
            synchronized (SimpleExoPlayer.this) {
                if (playbackState == STATE_READY && playWhenReady) {
                    setPosition(durationMs);
                    setState(STATE_ENDED);
                }
            }
        }
    };

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    public synchronized void setAudioDebugListener(AudioRendererEventListener listener) {
        audioDebugListener = listener;
    }

    public synchronized void setVideoDebugListener(VideoRendererEventListener listener) {
        videoDebugListener = listener;
    }

    public synchronized void setId3Output(MetadataRenderer.Output output) {
        id3Output = output;
    }

    public synchronized void setVolume(float volume) {
        this.volume = volume;
    }

    @Override
    public void prepare(MediaSource mediaSource) {
        prepare(mediaSource, true, true);
    }

    @Override
    public synchronized void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetTimeline) {
        final int id = ++preparation;
        handler.removeCallbacks(endOfSource);
        setPosition(resetPosition ? 0 : getCurrentPosition());
        durationMs = MediaSource.DURATION_UNKNOWN;
        setState(STATE_BUFFERING);
        notifyLoading(true);
        // The load is one blocking prepareSource call per prepare; no LoadControl decides how much
        // to buffer, as one does in ExoPlayer.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long duration = MediaSource.DURATION_UNKNOWN;
                IOException error = null;
                try {
                    duration = mediaSource.prepareSource();
                } catch (IOException e) {
                    error = e;
                }
                final long loadedDuration = duration;
                final IOException loadError = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSourcePrepared(id, loadedDuration, loadError);
                    }
                });
            }
        }, "ExoPlayer:Loader").start();
    }

    private synchronized void onSourcePrepared(int id, long duration, IOException error) {
        if (id != preparation) {
            return;
        }
        notifyLoading(false);
        if (error != null) {
            final ExoPlaybackException exception = new ExoPlaybackException(error);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (EventListener listener : listeners) {
                        listener.onPlayerError(exception);
                    }
                }
            });
            setState(STATE_IDLE);
            return;
        }
        durationMs = duration;
        if (duration != MediaSource.DURATION_UNKNOWN && positionMs > duration) {
            setPosition(duration);
        }
        setRenderersEnabled(true);
        // No onTimelineChanged or onTracksChanged call ever follows a prepare here, whereas
        // ExoPlayer reports the timeline and tracks once the source is prepared.
        setState(STATE_READY);
        scheduleEnd();
    }

    @Override
    public synchronized void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        setPosition(getCurrentPosition());
        this.playWhenReady = playWhenReady;
        for (EventListener listener : listeners) { // at once, before the caller goes on (e.g. to prepare)
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
        scheduleEnd();
    }

    @Override
    public synchronized boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public synchronized int getPlaybackState() {
        return playbackState;
    }

    @Override
    public synchronized void seekTo(long positionMs) {
        long target = Math.max(0, positionMs);
        if (durationMs != MediaSource.DURATION_UNKNOWN) {
            target = Math.min(target, durationMs);
        }
        setPosition(target);
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPositionDiscontinuity();
                }
            }
        });
        if (playbackState == STATE_ENDED && target < durationMs) {
            setState(STATE_READY);
        }
        scheduleEnd();
    }

    @Override
    public synchronized long getCurrentPosition() {
        if (playbackState != STATE_READY || !playWhenReady) {
            return positionMs;
        }
        long position = positionMs + SystemClock.elapsedRealtime() - positionTime;
        return durationMs == MediaSource.DURATION_UNKNOWN ? position : Math.min(position, durationMs);
    }

    @Override
    public synchronized void stop() {
        preparation++;
        handler.removeCallbacks(endOfSource);
        setPosition(getCurrentPosition());
        setRenderersEnabled(false);
        if (playbackState != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    /** Stops for good: pending events are dropped and no listener hears from this player again. */
    @Override
    public synchronized void release() {
        preparation++;
        handler.removeCallbacksAndMessages(null);
        if (renderersEnabled) {
            renderersEnabled = false;
            if (audioDebugListener != null) {
                audioDebugListener.onAudioDisabled();
            }
            if (videoDebugListener != null) {
                videoDebugListener.onVideoDisabled();
            }
        }
        listeners.clear();
        playbackState = STATE_IDLE;
    }

    private void setPosition(long position) {
        positionMs = position;
        positionTime = SystemClock.elapsedRealtime();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endOfSource);
        if (playbackState == STATE_READY && playWhenReady && durationMs != MediaSource.DURATION_UNKNOWN) {
            handler.postDelayed(endOfSource, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    private void setState(int state) {
        playbackState = state;
        notifyState();
    }

    private void notifyState() {
        final boolean reportedPlayWhenReady = playWhenReady;
        final int reportedState = playbackState;
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onPlayerStateChanged(reportedPlayWhenReady, reportedState);
                }
            }
        });
    }

    private void notifyLoading(final boolean isLoading) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (EventListener listener : listeners) {
                    listener.onLoadingChanged(isLoading);
                }
            }
        });
    }

    private void setRenderersEnabled(final boolean enabled) {
        if (renderersEnabled == enabled) {
            return;
        }
        renderersEnabled = enabled;
        final AudioRendererEventListener audio = audioDebugListener;
        final VideoRendererEventListener video = videoDebugListener;
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Only enable and disable reach the debug listeners; no format, decoder or frame
                // events follow as they would from ExoPlayer's renderers.
                if (audio != null) {
                    if (enabled) {
                        audio.onAudioEnabled();
                    } else {
                        audio.onAudioDisabled();
                    }
                }
                if (video != null) {
                    if (enabled) {
                        video.onVideoEnabled();
                    } else {
                        video.onVideoDisabled();
                    }
                }
            }
        });
    }
}
