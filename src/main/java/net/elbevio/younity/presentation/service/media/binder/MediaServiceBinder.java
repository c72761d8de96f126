package net.elbevio.younity.presentation.service.media.binder;

import android.os.Binder;
import android.support.v4.media.session.MediaSessionCompat;

import java.lang.ref.WeakReference;

import net.elbevio.younity.presentation.service.media.video.ViewLifeCycleCallback;

/**
 * Abstract binder a media service hands to its clients to start playback, reach the session token
 * and report medium changes or failures through a listener.
 */
public abstract class MediaServiceBinder extends Binder {

    public enum MediaType {AUDIO, VIDEO}

    public enum MediaMedium {DEVICE, CHROMECAST}

    public interface Listener {
        void onMediumChanged(MediaMedium mediaMedium);
        void onMediaQueueFinished();
        Object reRequestViewHolder();
        void onIrrecoverableError(String msg);
    }

    /**
     * Held weakly so the binder never keeps the listener alive; getListener returns null when none
     * was set or it has been collected.
     */
    protected WeakReference<Listener> listenerRef ;

    public void setListener(Listener listener) { listenerRef = new WeakReference<>(listener); }

    public Listener getListener() { return (listenerRef != null) ? listenerRef.get() : null; }

    /**
     * Sets the playing context as a single queue containing all given items and starts playing the given one.
     */
    public abstract void specifyPlayback(MediaType mediaType, MediaMedium mediaMedium, String[] mediaIds, String itemToPlay, Object viewHolder, boolean autoPlay, boolean isVideoFullScreen, String videoQuality);

    public abstract MediaSessionCompat.Token getToken();
    public abstract void rebootPlayback(String quality);

    public abstract ViewLifeCycleCallback getViewLifeCycleCallback(); //Handles state storage for rotation or any other lifecycle callback
}
