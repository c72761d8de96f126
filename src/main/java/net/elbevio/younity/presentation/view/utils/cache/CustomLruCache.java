package net.elbevio.younity.presentation.view.utils.cache;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.squareup.picasso.Cache;

/**
 * Picasso's memory cache, sized to a seventh of the app's memory class, that can also drop every
 * image whose key contains a given id (all sizes of one photo or file).
 */
public class CustomLruCache implements Cache {

    private final LruCache<String, Bitmap> cache;

    public CustomLruCache(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int maxBytes = activityManager.getMemoryClass() * 1024 * 1024 / 7;
        cache = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    @Override
    public Bitmap get(String key) {
        return cache.get(key);
    }

    @Override
    public void set(String key, Bitmap bitmap) {
        cache.put(key, bitmap);
    }

    @Override
    public int size() {
        return cache.size();
    }

    @Override
    public int maxSize() {
        return cache.maxSize();
    }

    @Override
    public void clear() {
        cache.evictAll();
    }

    @Override
    public void clearKeyUri(String uri) {
        for (String key : cache.snapshot().keySet()) {
            if (key.startsWith(uri)) {
                cache.remove(key);
            }
        }
    }

    public void clearKeyContaining(String part) {
        for (String key : cache.snapshot().keySet()) {
            if (key.contains(part)) {
                cache.remove(key);
            }
        }
    }
}
