// Stand-in for Cast's RemoteMediaClient (play-services-cast-framework; only AndroidX-era lines
// are served): a receiver that keeps what it is told to load, play, pause and seek, advances the
// position in real time while playing, and reports each change to its listeners on the main
// looper, logging its status (tag RemoteMediaClient) each time.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    private MediaInfo mediaInfo;
    private int playerState = MediaStatus.PLAYER_STATE_IDLE;
    private int idleReason = MediaStatus.IDLE_REASON_NONE;
    private long positionAtUpdate;
    private long updateTime;

    public interface Listener {
        void onStatusUpdated();

        void onMetadataUpdated();

        void onQueueStatusUpdated();

        void onPreloadStatusUpdated();

        void onSendingRemoteMediaRequest();

        void onAdBreakStatusUpdated();
    }

    /**
     * Any thread may call this stub's methods; the Cast SDK's client throws when called off the
     * main thread.
     */
    public RemoteMediaClient() {
    }

    public synchronized void addListener(Listener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Loads the media at the given position: buffering first, then playing or paused. */
    public void load(MediaInfo media, final boolean autoplay, long playPosition, JSONObject customData) {
        synchronized (this) {
            mediaInfo = media;
            setState(MediaStatus.PLAYER_STATE_BUFFERING, playPosition);
        }
        reportStatus(true);
        // Nothing is fetched: buffering turns into playing or paused one main-looper post later,
        // unless a play, pause or stop got there first.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (RemoteMediaClient.this) {
                    if (playerState != MediaStatus.PLAYER_STATE_BUFFERING) {
                        return;
                    }
                    setState(autoplay ? MediaStatus.PLAYER_STATE_PLAYING : MediaStatus.PLAYER_STATE_PAUSED, positionAtUpdate);
                }
                reportStatus(false);
            }
        });
    }

    public void play() {
        changeState(MediaStatus.PLAYER_STATE_PLAYING);
    }

    public void pause() {
        changeState(MediaStatus.PLAYER_STATE_PAUSED);
    }

    public void seek(long position) {
        synchronized (this) {
            if (mediaInfo == null) {
                return;
            }
            setState(playerState, position);
        }
        reportStatus(false);
    }

    /** Ends playback on the receiver: idle, with nothing loaded. */
    public void stop() {
        synchronized (this) {
            if (mediaInfo == null) {
                return;
            }
            mediaInfo = null;
            setState(MediaStatus.PLAYER_STATE_IDLE, 0);
        }
        reportStatus(true);
    }

    public synchronized boolean hasMediaSession() {
        return mediaInfo != null;
    }

    public synchronized boolean isPlaying() {
        return playerState == MediaStatus.PLAYER_STATE_PLAYING;
    }

    public synchronized int getPlayerState() {
        return playerState;
    }

    public synchronized int getIdleReason() {
        return idleReason;
    }

    public synchronized long getApproximateStreamPosition() {
        if (playerState == MediaStatus.PLAYER_STATE_PLAYING) {
            // The position grows without bound because no duration is known, so playback never
            // turns idle with IDLE_REASON_FINISHED, as a Cast receiver's does at the end.
            return positionAtUpdate + SystemClock.elapsedRealtime() - updateTime;
        }
        return positionAtUpdate;
    }

    public synchronized MediaStatus getMediaStatus() {
        return mediaInfo == null ? null
                : new MediaStatus(playerState, idleReason, getApproximateStreamPosition(), mediaInfo);
    }

    private void changeState(int newState) {
        synchronized (this) {
            if (mediaInfo == null) {
                return;
            }
            setState(newState, getApproximateStreamPosition());
        }
        reportStatus(false);
    }

    private void setState(int newState, long position) {
        playerState = newState;
        idleReason = MediaStatus.IDLE_REASON_NONE;
        positionAtUpdate = position;
        updateTime = SystemClock.elapsedRealtime();
    }

    private void reportStatus(final boolean metadataChanged) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Listener> current;
                synchronized (RemoteMediaClient.this) {
                    current = new ArrayList<>(listeners);
                }
                Log.i("RemoteMediaClient", String.valueOf(getMediaStatus()));
                for (Listener listener : current) {
                    listener.onStatusUpdated();
                    if (metadataChanged) {
                        listener.onMetadataUpdated();
                    }
                }
            }
        });
    }
}
