/*
 * Robolectric shadows that send MediaSessionManager.createSession to an in-process Link. The Link
 * serves both the ISession and the ISessionController interfaces through two dynamic proxies that
 * share one invocation handler. On the session side it stores the last published playback state,
 * metadata and queue, and pushes each one to the registered controller callbacks. On the
 * controller side it reads those values back and turns any other call into the matching
 * MediaSession.CallbackStub method. The Controller shadow runs the framework's own MediaController
 * code, so that code reaches the link instead of the shadow's stored state.
 */
package net.elbevio.younity;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.content.pm.ParceledListSlice;
import android.media.MediaMetadata;
import android.media.session.ISession;
import android.media.session.ISessionController;
import android.media.session.ISessionControllerCallback;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.ParcelableListBinder;
import android.media.session.PlaybackState;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaController;
import org.robolectric.shadows.ShadowMediaSessionManager;

/**
 * Robolectric's media session service is an empty proxy and its MediaController keeps state of its own, so a
 * controller never hears from its session and its transport controls reach nothing. These shadows (named in
 * robolectric.properties) join each session to its controllers in-process, as the system's session service does.
 */
public final class LinkedMediaSessions {

    /**
     * Only holds the nested shadows and is never instantiated.
     */
    private LinkedMediaSessions() {
    }

    @Implements(value = MediaSessionManager.class, isInAndroidSdk = false)
    public static class Manager extends ShadowMediaSessionManager {
        /**
         * Each created session gets a Link of its own. The framework receives the session proxy,
         * and the controller proxy is reached from it through getController.
         */
        @Implementation
        protected ISession createSession(MediaSession.CallbackStub session, String tag, Bundle info) {
            return new Link(session).session;
        }
    }

    /** The controller asks its session (through the link) instead of keeping its own state. */
    @Implements(value = MediaController.class, isInAndroidSdk = false)
    public static class Controller extends ShadowMediaController {
        /**
         * The controller this shadow is attached to. The directlyOn calls below run its framework
         * code, which talks to the link's controller proxy.
         */
        @RealObject
        private MediaController real;

        /**
         * Runs the framework method instead of ShadowMediaController's own value, so the result is
         * whatever the session last passed to setPlaybackState, or null before that.
         */
        @Implementation
        @Override
        protected PlaybackState getPlaybackState() {
            return Shadow.directlyOn(real, MediaController.class, "getPlaybackState");
        }

        @Implementation
        @Override
        protected MediaMetadata getMetadata() {
            return Shadow.directlyOn(real, MediaController.class, "getMetadata");
        }

        /**
         * The real method hands the controller proxy a callback stub, which the link adds to its
         * listeners; the framework then delivers the notifications on the given handler.
         */
        @Implementation
        @Override
        protected void registerCallback(MediaController.Callback callback, Handler handler) {
            Shadow.directlyOn(real, MediaController.class, "registerCallback",
                    from(MediaController.Callback.class, callback), from(Handler.class, handler));
        }

        @Implementation
        @Override
        protected void unregisterCallback(MediaController.Callback callback) {
            Shadow.directlyOn(real, MediaController.class, "unregisterCallback", from(MediaController.Callback.class, callback));
        }
    }

    /** One session: what it last published, the controllers' callbacks, and their commands passed to the session. */
    private static final class Link implements InvocationHandler {
        /**
         * The session's stub, which receives every transport control and command sent from the
         * controller side.
         */
        private final MediaSession.CallbackStub callback;
        /**
         * One Binder, returned by asBinder from both proxies.
         */
        private final Binder binder = new Binder();
        /**
         * Controller callbacks in registration order. Duplicates are kept, and each registration
         * is notified separately.
         */
        private final List<ISessionControllerCallback> listeners = new ArrayList<>();
        /**
         * The values last published by the session; each stays null until its first set call.
         */
        private PlaybackState state;
        private MediaMetadata metadata;
        private List<MediaSession.QueueItem> queue;
        final ISession session;
        private final ISessionController controller;

        Link(MediaSession.CallbackStub callback) {
            this.callback = callback;
            // Proxy needs the interfaces to be visible from the loader it is given, so the loader
            // that loaded ISession is used for both proxies.
            ClassLoader loader = ISession.class.getClassLoader();
            session = (ISession) Proxy.newProxyInstance(loader, new Class<?>[]{ISession.class}, this);
            controller = (ISessionController) Proxy.newProxyInstance(loader, new Class<?>[]{ISessionController.class}, this);
        }

        /**
         * Both proxies dispatch here by method name, so a name found on either interface is
         * handled the same way whichever proxy receives it. The Object methods are answered first.
         */
        @Override
        public Object invoke(Object proxy, Method m, Object[] a) throws Throwable {
            switch (m.getName()) {
                case "asBinder":
                    return binder;
                case "hashCode":
                    return System.identityHashCode(proxy);
                case "equals":
                    // Equality is identity, so the session proxy and the controller proxy are
                    // never equal to each other.
                    return proxy == a[0];
                case "toString":
                    return "linked media session";
                case "getController":
                    return controller;
                case "getPackageName":
                    return "net.elbevio.younity";
                case "setPlaybackState":
                    state = (PlaybackState) a[0];
                    // The loop walks over a copy, so a listener that registers or unregisters
                    // during the notification does not trigger a ConcurrentModificationException.
                    for (ISessionControllerCallback l : new ArrayList<>(listeners)) {
                        l.onPlaybackStateChanged(state);
                    }
                    return null;
                case "setMetadata":
                    metadata = (MediaMetadata) a[0];
                    for (ISessionControllerCallback l : new ArrayList<>(listeners)) {
                        l.onMetadataChanged(metadata);
                    }
                    return null;
                case "getBinderForSetQueue":
                    // The session sends its queue through this binder. The lambda receives the
                    // assembled list, stores it and passes it on to each listener.
                    return new ParcelableListBinder<>(MediaSession.QueueItem.class, items -> {
                        queue = items;
                        for (ISessionControllerCallback l : new ArrayList<>(listeners)) {
                            try {
                                l.onQueueChanged(new ParceledListSlice<>(items));
                            } catch (android.os.RemoteException e) {
                                // The lambda cannot throw the checked RemoteException, so it is
                                // rethrown unchecked.
                                throw new IllegalStateException(e);
                            }
                        }
                    });
                case "registerCallback":
                    // The callback is the second argument; the first one is not used here.
                    listeners.add((ISessionControllerCallback) a[1]);
                    return null;
                case "unregisterCallback":
                    // Removes only the first equal entry, so a callback registered twice needs two
                    // unregister calls.
                    listeners.remove(a[0]);
                    return null;
                case "getPlaybackState":
                    return state;
                case "getMetadata":
                    return metadata;
                case "getQueue":
                    // Each call wraps the stored list in a new slice; the answer is null until the
                    // session sets a queue.
                    return queue == null ? null : new ParceledListSlice<>(queue);
                default:
                    // Any other controller call is treated as a command. Any other session call
                    // gets a zero-like result and does nothing.
                    return proxy == controller ? command(m, a) : defaultValue(m.getReturnType());
            }
        }

        /** A transport control or command: the session's callback with the caller's package, pid and uid. */
        private Object command(Method m, Object[] a) throws Exception {
            // Three names are mapped by hand; every other name becomes "on" plus the name with its
            // first letter capitalized. For example, play becomes onPlay and seekTo becomes
            // onSeekTo.
            String name = m.getName();
            String target = name.equals("skipToQueueItem") ? "onSkipToTrack" : name.equals("sendCustomAction")
                    ? "onCustomAction" : name.equals("sendCommand") ? "onCommand"
                    : "on" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
            int n = a == null ? 0 : a.length;
            for (Method c : MediaSession.CallbackStub.class.getMethods()) {
                // A stub method matches when it takes the caller's arguments plus pid and uid. For
                // seekTo(pkg, pos), n is 2, so onSeekTo(pkg, pid, uid, pos) is wanted. A call with
                // no arguments never matches, because a[0] is required.
                if (c.getName().equals(target) && c.getParameterCount() == n + 2 && n > 0) {
                    Object[] args = new Object[n + 2];
                    args[0] = a[0];
                    args[1] = Process.myPid();
                    args[2] = Process.myUid();
                    // Copies the arguments after the first one in behind the uid. When n is 1,
                    // nothing is copied.
                    System.arraycopy(a, 1, args, 3, n - 1);
                    // Only the first matching method is invoked. When no method matches, the
                    // command is silently dropped.
                    c.invoke(callback, args);
                    return defaultValue(m.getReturnType());
                }
            }
            return defaultValue(m.getReturnType());
        }

        /**
         * Reference types and void get null. boolean gets false, int gets 0, long gets 0L, and any
         * other primitive gets a float zero.
         */
        private static Object defaultValue(Class<?> type) {
            if (!type.isPrimitive() || type == void.class) {
                return null;
            }
            return type == boolean.class ? (Object) Boolean.FALSE : type == int.class ? (Object) 0
                    : type == long.class ? (Object) 0L : (Object) 0f;
        }
    }
}
