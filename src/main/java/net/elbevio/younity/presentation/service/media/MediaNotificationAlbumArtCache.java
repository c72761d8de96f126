/*
 * Fetches notification album art once per URL and reuses it. On a cache hit the listener runs at
 * once on the calling thread, before fetch returns. On a miss, one background thread loads the
 * image with Picasso, scales a square icon from it, stores the pair and posts the listener call
 * through UiThread. A null result or an IOException ends the task without calling the listener, so
 * callers must not wait for one.
 */
package net.elbevio.younity.presentation.service.media;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.presentation.thread.post_execution.UiThread;

/**
 * Album art for the playback notification: a large bitmap and a small icon per URL, loaded with
 * Picasso off the main thread and kept in a small memory cache. Listeners are called on the UI
 * thread.
 */
public final class MediaNotificationAlbumArtCache {

    /**
     * Picasso fits the art inside a 480 by 480 box and keeps its aspect ratio. onlyScaleDown
     * leaves smaller images alone, so 1000x500 becomes 480x240 while 300x300 stays 300x300.
     */
    private static final int MAX_ART_SIZE = 480;
    /**
     * The icon is always forced to 128x128, so non-square art such as 480x240 is stretched into a
     * square.
     */
    private static final int MAX_ICON_SIZE = 128;
    /**
     * LruCache counts one unit per entry when sizeOf is not overridden, so twelve URLs are kept
     * and the least recently used one is dropped.
     */
    private static final int MAX_ENTRIES = 12;

    private static final MediaNotificationAlbumArtCache INSTANCE = new MediaNotificationAlbumArtCache();

    public interface FetchListener {
        void onFetched(String artUrl, Bitmap bitmap, Bitmap icon);
    }

    private final LruCache<String, Bitmap[]> cache = new LruCache<>(MAX_ENTRIES);
    /**
     * A single thread runs loads one at a time in submission order. The cache is checked only
     * before queueing, so two quick fetches of the same new URL both load it.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static MediaNotificationAlbumArtCache getInstance() {
        return INSTANCE;
    }

    private MediaNotificationAlbumArtCache() {
    }

    public void fetch(final String artUrl, final FetchListener listener) {
        Bitmap[] cached = cache.get(artUrl);
        if (cached != null) {
            listener.onFetched(artUrl, cached[0], cached[1]);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = Picasso.with(YounityApplication.getAppContext()).load(artUrl)
                            .resize(MAX_ART_SIZE, MAX_ART_SIZE).centerInside().onlyScaleDown().get();
                    if (bitmap == null) {
                        return;
                    }
                    // A filter value of false scales without bilinear filtering.
                    Bitmap icon = Bitmap.createScaledBitmap(bitmap, MAX_ICON_SIZE, MAX_ICON_SIZE, false);
                    final Bitmap[] entry = new Bitmap[]{bitmap, icon};
                    // LruCache synchronizes its methods, so this put on the worker thread and get
                    // on the caller's thread do not interleave.
                    cache.put(artUrl, entry);
                    UiThread.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFetched(artUrl, entry[0], entry[1]);
                        }
                    });
                } catch (IOException e) {
                    Logger.e(getClass().getName() + "#fetch", "Album art could not be loaded: " + artUrl, e);
                }
            }
        });
    }
}
