/*
 * Runs an Android service that owns one MediaSessionCompat and connects it to a PlaybackManager
 * and a QueueManager, all built in onCreate. Bound clients get the session token and a binder
 * whose specifyPlayback configures playback and then loads the queue. QueueManager's listener
 * pushes metadata and queue items into the session and starts play requests. PlaybackManager
 * reports back through the PlaybackServiceCallback methods, which update session state, the
 * notification, the foreground status and the bound listener. Cast session events add or remove
 * the device name in the session extras and switch playback between the device and Chromecast
 * media.
 */
package net.elbevio.younity.presentation.service.media;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.media.MediaRouter;
import android.text.TextUtils;

import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;

import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.presentation.service.media.binder.MediaServiceBinder;
import net.elbevio.younity.presentation.service.media.video.ViewLifeCycleCallback;

public class MediaService extends Service implements PlaybackManager.PlaybackServiceCallback {
    // Extra on MediaSession that contains the Cast device name currently connected to
    public static final String EXTRA_CONNECTED_CAST = "net.elbevio.younity.CAST_NAME";
    /**
     * Action for start intents that carry a command in the CMD_NAME extra; processServiceActions
     * acts only on CMD_PAUSE, and any intent with another action goes to MediaButtonReceiver
     * instead.
     */
    public static final String ACTION_CMD = "net.elbevio.younity.ACTION_CMD";
    public static final String CMD_PAUSE = "CMD_PAUSE";
    public static final String CMD_NAME = "CMD_NAME";
    /**
     * Broadcast action watched by ServiceKillReciever, which is registered in onCreate and
     * unregistered in onDestroy; receiving it calls stopSelf.
     */
    public static final String ACTION_KILL_FOREGROUND = "net.elbevio.younity.ACTION_KILL_FOREGROUND";
    /**
     * Filled by the injection call in onCreate, which runs before the two managers that take this
     * provider are constructed.
     */
    @Inject
    protected MediaProvider mediaProvider;
    /**
     * Stays null when getting the Cast context throws in onCreate, so the uses in onDestroy and
     * onImplicitStopCasting check for null first.
     */
    private SessionManager castSessionManager;
    private CastSessionManagerListener castSessionManagerListener;
    private MediaRouter mediaRouter;
    protected PlaybackManager playbackManager;
    protected QueueManager queueManager;
    private MediaSessionCompat session;
    /**
     * One Bundle shared with the session; the Cast listener changes it and then calls setExtras
     * again so that controllers see the new contents.
     */
    private Bundle sessionExtras;
    private MediaNotificationManager mediaNotificationManager;
    /**
     * Set once through setSessionToken, which rejects a second assignment.
     */
    private MediaSessionCompat.Token sessionToken;

    /**
     * Returned from onBind; its methods reach playbackManager, queueManager and session, so they
     * depend on onCreate having created them.
     */
    protected MediaServiceBinder binder = new MediaServiceBinder() {

        @Override
        public ViewLifeCycleCallback getViewLifeCycleCallback() {
            return playbackManager.getViewLifeCycleCallback();
        }

        @Override
        public MediaSessionCompat.Token getToken() {
            return session.getSessionToken();
        }

        @Override
        public void specifyPlayback(MediaType mediaType, MediaMedium mediaMedium, String[] uniqueFileIds, String selectedTrackId, Object unitOfWorkManager, boolean currentlyPlayingNav, boolean shouldResumePlayback, String playbackQuality) {
            if (!currentlyPlayingNav) {
                QueueManager.QueueStateChange queueStateChange = queueManager.getQueueStateChange(uniqueFileIds, selectedTrackId);
                Logger.d(getClass().getName() + "#specifyPlayback", "queueStateChange=" + queueStateChange.name());
                if (queueStateChange != QueueManager.QueueStateChange.NO_CHANGE) {
                    // Playback is specified before the queue is set. If setting the queue fires
                    // the listener's onCurrentQueueIndexUpdated, the handlePlayRequest it calls
                    // then finds playback already configured.
                    playbackManager.specifyPlayback(mediaType, mediaMedium, unitOfWorkManager, shouldResumePlayback, playbackQuality);
                    queueManager.setQueueFromUniqueIds(uniqueFileIds, selectedTrackId, mediaType, queueStateChange);
                }
            } else if (playbackManager.getPlayback() == null) {
                playbackManager.specifyPlayback(mediaType, mediaMedium, unitOfWorkManager, shouldResumePlayback, playbackQuality);
                queueManager.setQueueFromUniqueIds(uniqueFileIds, selectedTrackId, mediaType, QueueManager.QueueStateChange.NEW_QUEUE);
            }
        }

        @Override
        public void rebootPlayback(String playbackQuality) {
            // A null or empty quality is only logged, and the current playback keeps running
            // unchanged.
            if (!TextUtils.isEmpty(playbackQuality)) {
                playbackManager.rebootPlayback(playbackQuality);
            } else {
                Logger.d(getClass().getName() + "#rebootPlayback", "videoQuality param was empty or null.");
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before QueueManager and PlaybackManager are constructed below, because both
        // receive mediaProvider.
        YounityApplication.getBridgeComponent().injectService(this);
        registerReceiver(ServiceKillReciever, new IntentFilter(ACTION_KILL_FOREGROUND));
        // A Cast setup failure is logged and swallowed, so the service still runs with local
        // playback only.
        try {
            castSessionManager = CastContext.getSharedInstance(this).getSessionManager();
            castSessionManagerListener = new CastSessionManagerListener();
            castSessionManager.addSessionManagerListener(castSessionManagerListener, CastSession.class);
        } catch (Exception e1) {
            Logger.e(getClass().getCanonicalName() + "#onCreate", "Can't setup google cast, most likely google services is too old.", e1);
        }
        queueManager = new QueueManager(mediaProvider, new QueueManager.MetadataUpdateListener() {
            @Override
            public void onMetadataChanged(MediaMetadataCompat metadata) {
                Logger.d(getClass().getName() + "#onMetadataChanged", "MetadataChanged in MediaService");
                session.setMetadata(metadata);
            }

            @Override
            public void onMetadataRetrieveError() {
                // A metadata lookup failure is surfaced as an error message in the playback state
                // rather than thrown.
                playbackManager.updatePlaybackState(getString(R.string.error_no_metadata));
            }

            @Override
            public void onCurrentQueueIndexUpdated(int queueIndex) {
                // A change of the current queue index immediately asks PlaybackManager to play the
                // item at that index.
                playbackManager.handlePlayRequest();
            }

            @Override
            public void onQueueUpdated(List<MediaSessionCompat.QueueItem> newQueue) {
                Logger.d(getClass().getName() + "#onQueueUpdated", "MediaService");
                session.setQueue(newQueue);
            }
        });

        playbackManager = new PlaybackManager(this, mediaProvider, queueManager);

        // Start a new MediaSession
        sessionExtras = new Bundle();
        // Media button events are routed to RemoteReceiver for this session.
        ComponentName receiver = new ComponentName(getPackageName(), RemoteReceiver.class.getName());
        session = new MediaSessionCompat(this, "MusicPlaybackService", receiver, null);
        // setSessionToken throws if the token is null or already set; this is its only call here,
        // made once per service instance.
        setSessionToken(session.getSessionToken());
        session.setCallback(playbackManager.getMediaSessionCallback());
        // Without these flags the session would not receive media button and transport control
        // callbacks.
        session.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        session.setExtras(sessionExtras);

        mediaNotificationManager = new MediaNotificationManager(this);
        mediaRouter = MediaRouter.getInstance(getApplicationContext());

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        processServiceActions(intent);
        // START_STICKY lets the system restart the service with a null intent, which
        // processServiceActions ignores.
        return START_STICKY;
    }

    private void processServiceActions(Intent intent) {
        if (intent != null) {
            if (TextUtils.equals(intent.getAction(), ACTION_CMD)) {
                String command = intent.getStringExtra(CMD_NAME);
                if (TextUtils.equals(command, CMD_PAUSE)) {
                    // A pause command is applied only when there is playback and it is playing, so
                    // sending pause while idle does nothing.
                    if (playbackManager.getPlayback() != null) {
                        if (playbackManager.getPlayback().isPlaying()) {
                            handlePauseRequest();
                        }
                    }
                }
            } else {
                MediaButtonReceiver.handleIntent(session, intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        Logger.d(getClass().getName() + "#onDestroy", "Media service is being destroyed");
        // Stops playback unless it is already STATE_STOPPED, before the session it reports to is
        // released below.
        if (playbackManager.getPlayback() != null) {
            if (playbackManager.getPlayback().getState() != PlaybackStateCompat.STATE_STOPPED) {
                playbackManager.handleStopRequest(null);
            }
        }
        unregisterReceiver(ServiceKillReciever);
        session.release();
        if (castSessionManager != null) {
            // Passing true ends the Cast session and also stops casting on the receiver, before
            // the listener is detached.
            castSessionManager.endCurrentSession(true);
            castSessionManager.removeSessionManagerListener(castSessionManagerListener);
        }
        if (mediaNotificationManager != null) {
            mediaNotificationManager.stopNotification();
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(getClass().getName() + "#onBind", "On bind has been called!!!!");
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Clears the listener so that queue-finished and error callbacks are not delivered to a
        // client that has unbound; returning true makes the system call onRebind on the next bind.
        binder.setListener(null);
        return true;
    }

    /**
     * Accepts exactly one non-null token per instance; a null token throws
     * IllegalArgumentException, and a second call throws IllegalStateException.
     */
    public void setSessionToken(MediaSessionCompat.Token token) {
        if (token == null) {
            throw new IllegalArgumentException(
                    "Session token may not be null.");
        }
        if (sessionToken != null) {
            throw new IllegalStateException(
                    "The session token has already been set.");
        }
        sessionToken = token;
    }

    /**
     * Handle a request to pause
     */
    private void handlePauseRequest() {
        Logger.d(getClass().getCanonicalName() + "#handlePauseRequest", "playback state=" + playbackManager.getPlayback().getState());
        playbackManager.getPlayback().pause();
    }

    @Override
    public void onPlaybackStart() {
        // Activates the session on the first playback start, then starts the service so that it
        // outlives its bindings until stopSelf. The start intent has no action, so onStartCommand
        // sends it down the media-button branch.
        if (!session.isActive()) {
            session.setActive(true);
        }
        startService(new Intent(getApplicationContext(), MediaService.class));
    }

    @Override
    public void onNotificationRequired(boolean fullScreenActivityWanted) {
        if (fullScreenActivityWanted) {
            mediaNotificationManager.startNotification();
        } else {
            mediaNotificationManager.stopNotification();
        }
    }

    @Override
    public void onPlaybackStop() {
        // stopSelf ends only the started state; the service stays alive while clients are still
        // bound.
        stopSelf();
    }

    @Override
    public void onQueueCompleted() {
        Logger.d(getClass().getName() + "#onQueueCompleted", "Queue has been completed");
        // Stops the service first, then tells the bound listener, if there is one, that the queue
        // has finished.
        onPlaybackStop();
        if (binder != null && binder.getListener() != null) {
            binder.getListener().onMediaQueueFinished();
        }
    }

    @Override
    public void onIrrecoverableError(String errorMessage) {
        Logger.e(getClass().getName() + "#onIrrecoverableError", errorMessage);
        onPlaybackStop();
        if (binder != null && binder.getListener() != null) {
            binder.getListener().onIrrecoverableError(errorMessage);
        }
    }

    @Override
    public void onImplicitStopCasting() {
        // Marks the stop as manual before ending the session, so that onSessionEnded does not
        // switch playback back to the device.
        Logger.d(getClass().getName() + "#onImplicitStopCasting", "About to end current session manually");
        if (castSessionManager != null) {
            castSessionManagerListener.aboutToManuallyStopCast();
            castSessionManager.endCurrentSession(true);
        }
    }

    @Override
    public void onPlaybackStateUpdated(PlaybackStateCompat newState) {
        // Report the state to the MediaSession.
        Logger.d(getClass().getName() + "#onPlaybackStateUpdated", "MediaService newState=" + (newState == null ? "null" : newState.toString()));
        // The new state is handed to the session before the notification and foreground status are
        // adjusted.
        session.setPlaybackState(newState);
        // Manage the started state of this service.
        if (newState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            // Playing starts the notification. Paused, error and stopped states leave the
            // foreground and remove its notification. Any other state, such as buffering, leaves
            // both unchanged.
            mediaNotificationManager.startNotification();
        } else if (newState.getState() == PlaybackStateCompat.STATE_PAUSED ||
                newState.getState() == PlaybackStateCompat.STATE_ERROR ||
                newState.getState() == PlaybackStateCompat.STATE_STOPPED) {
            stopForeground(true);
        }
    }

    public MediaSessionCompat.Token getSessionToken() {
        return sessionToken;
    }

    /**
     * Only ACTION_KILL_FOREGROUND is in its filter, but the action is still checked before the
     * service is stopped.
     */
    private final BroadcastReceiver ServiceKillReciever = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ACTION_KILL_FOREGROUND)) {
                stopSelf();
            }
        }
    };

    /**
     * Routes Cast session lifecycle events into analytics, the session extras, the media router
     * and PlaybackManager's medium.
     */
    private class CastSessionManagerListener<Session> implements SessionManagerListener<CastSession> {
        /**
         * Set by aboutToManuallyStopCast and consumed, then reset, by the next onSessionEnded. It
         * also makes onSessionEnding skip saving the stream position.
         */
        private boolean implicitStopInProgress = false;

        public void aboutToManuallyStopCast() {
            implicitStopInProgress = true;
        }

        @Override
        public void onSessionEnded(CastSession castSession, int error) {
            if (playbackManager != null) {
                if (playbackManager.getCurrentMediaType() != null) {
                    MediaServiceBinder.MediaType mediaType = playbackManager.getCurrentMediaType();
                    switch (mediaType) {
                        case AUDIO:
                            Event.chromecastAudioStopped();
                            break;
                        case VIDEO:
                            Event.chromecastVideoStopped();
                            break;
                    }
                }
            }

            // The error code is turned into its readable status name only for logging.
            String errorReason = CastStatusCodes.getStatusCodeString(error);
            Logger.d(getClass().getName() + "#onSessionEnded", errorReason);

            sessionExtras.remove(EXTRA_CONNECTED_CAST);
            session.setExtras(sessionExtras);

            // Detaches the session from the media router, undoing the attachment made in
            // onSessionStarted.
            mediaRouter.setMediaSessionCompat(null);
            // A session ended from outside moves playback back to the device. A manual stop skips
            // the switch and only clears the flag, so the next external end is handled normally.
            if (!implicitStopInProgress) {
                playbackManager.switchMedium(MediaServiceBinder.MediaMedium.DEVICE, false, binder.getListener());
            } else {
                implicitStopInProgress = false;
            }
        }

        @Override
        public void onSessionResumed(CastSession session, boolean wasSuspended) {
        }

        @Override
        public void onSessionStarted(CastSession castSession, String sessionId) {
            if (playbackManager != null) {
                if (playbackManager.getCurrentMediaType() != null) {
                    MediaServiceBinder.MediaType mediaType = playbackManager.getCurrentMediaType();
                    switch (mediaType) {
                        case AUDIO:
                            Event.chromecastAudioStarted();
                            break;
                        case VIDEO:
                            Event.chromecastVideoStarted();
                            break;
                    }
                }
            }

            Logger.d(getClass().getName() + "#onSessionStarted", "");

            // The receiver's friendly name is published under EXTRA_CONNECTED_CAST so that session
            // controllers can show where playback went.
            sessionExtras.putString(EXTRA_CONNECTED_CAST, castSession.getCastDevice().getFriendlyName());
            session.setExtras(sessionExtras);

            mediaRouter.setMediaSessionCompat(session);
            // The flag passed here is true when moving to Chromecast, while the switch back to the
            // device in onSessionEnded passes false.
            playbackManager.switchMedium(MediaServiceBinder.MediaMedium.CHROMECAST, true, binder.getListener());
        }

        @Override
        public void onSessionStarting(CastSession session) {
        }

        @Override
        public void onSessionStartFailed(CastSession session, int error) {
            Logger.e(getClass().getName() + "#onSessionStartFailed", "error=" + error);
        }

        @Override
        public void onSessionEnding(CastSession session) {
            // Saves the last known stream position before an externally ended cast, so playback
            // can carry on from there on the device.
            if (!implicitStopInProgress) {
                if (playbackManager != null) {
                    if (playbackManager.getPlayback() != null) {
                        playbackManager.getPlayback().updateLastKnownStreamPosition();
                    }
                }
            }
        }

        @Override
        public void onSessionResuming(CastSession session, String sessionId) {
        }

        @Override
        public void onSessionResumeFailed(CastSession session, int error) {
            Logger.e(getClass().getName() + "#onSessionResumeFailed", "error=" + error);
        }

        @Override
        public void onSessionSuspended(CastSession session, int reason) {
            Logger.d(getClass().getName() + "#onSessionSuspended", "reason=" + reason);
        }
    }
}
