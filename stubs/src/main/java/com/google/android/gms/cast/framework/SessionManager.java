// Stand-in for Cast's SessionManager (play-services-cast-framework; only AndroidX-era lines are
// served). A session exists only after a caller connects a device with startSession (a member of
// this stand-in only), as the cast button's route chooser does (CastButtonFactory). Listeners hear of starts and ends on the main
// looper, as the real framework reports them later than the call.
package com.google.android.gms.cast.framework;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastStatusCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SessionManager {
    private final CastContext castContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<SessionManagerListener<CastSession>> listeners = new ArrayList<>();
    private CastSession currentSession;

    SessionManager(CastContext castContext) {
        this.castContext = castContext;
    }

    /**
     * The session class is ignored; every listener hears of every session.
     */
    public void addSessionManagerListener(SessionManagerListener<CastSession> listener, Class<CastSession> sessionClass) {
        listeners.add(listener);
    }

    public void removeSessionManagerListener(SessionManagerListener<CastSession> listener) {
        listeners.remove(listener);
    }

    public CastSession getCurrentCastSession() {
        return currentSession;
    }

    /** Connects the given device, ending any current session first. */
    public void startSession(CastDevice device) {
        endCurrentSession(true);
        final CastSession session = new CastSession(device);
        currentSession = session;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                castContext.notifyCastState(CastState.CONNECTING);
                for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
                    listener.onSessionStarting(session);
                }
                session.connected = true;
                castContext.notifyCastState(CastState.CONNECTED);
                String sessionId = UUID.randomUUID().toString();
                for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
                    listener.onSessionStarted(session, sessionId);
                }
            }
        });
    }

    /** Ends the current session, if any; with stopCasting the receiver's playback stops too. */
    public void endCurrentSession(final boolean stopCasting) {
        final CastSession session = currentSession;
        if (session == null || session.disconnecting) {
            return;
        }
        session.disconnecting = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
                    listener.onSessionEnding(session);
                }
                if (stopCasting) {
                    session.getRemoteMediaClient().stop();
                }
                session.connected = false;
                session.disconnecting = false;
                if (currentSession == session) {
                    currentSession = null;
                }
                // This is reported after every end; Cast reports NOT_CONNECTED while receivers are
                // still in reach.
                castContext.notifyCastState(CastState.NO_DEVICES_AVAILABLE);
                for (SessionManagerListener<CastSession> listener : new ArrayList<>(listeners)) {
                    listener.onSessionEnded(session, CastStatusCodes.SUCCESS);
                }
            }
        });
    }
}
