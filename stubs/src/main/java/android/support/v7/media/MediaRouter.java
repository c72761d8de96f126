// Stand-in for the support library's MediaRouter (mediarouter-v7, not served by Maven Central):
// keeps the media session that remote routes would control.
package android.support.v7.media;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

public class MediaRouter {
    private static MediaRouter instance;
    private MediaSessionCompat mediaSession;

    private MediaRouter() {
    }

    /**
     * Any thread and a null context are accepted; the library's getInstance throws for both.
     */
    public static synchronized MediaRouter getInstance(Context context) {
        if (instance == null) {
            instance = new MediaRouter();
        }
        return instance;
    }

    public synchronized void setMediaSessionCompat(MediaSessionCompat session) {
        mediaSession = session;
    }
}
