/*
 * Checks that CustomLruCache.clearKeyContaining removes every cached entry whose key contains a
 * given image id, while entries keyed for other images stay.
 */
package net.elbevio.younity.presentation.view.utils.cache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CustomLruCacheTest {

    @Test
    public void clearingAnIdDropsEverySizeOfThatImageOnly() {
        CustomLruCache cache = new CustomLruCache(RuntimeEnvironment.getApplication());
        // One small 4x4 bitmap is stored under all three keys, so only the keys decide what is
        // removed.
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The keys are image URLs that differ only in size, with a trailing newline, and get looks
        // them up with the identical strings.
        cache.set("https://h/vol/hash-1/image?width=100&height=100\n", bitmap);
        cache.set("https://h/vol/hash-1/image?width=800&height=600\n", bitmap);
        cache.set("https://h/vol/hash-2/image?width=100&height=100\n", bitmap);

        // The substring "hash-1" matches both sizes of the first image but does not match any part
        // of the "hash-2" key.
        cache.clearKeyContaining("hash-1");

        assertNull(cache.get("https://h/vol/hash-1/image?width=100&height=100\n"));
        assertNull(cache.get("https://h/vol/hash-1/image?width=800&height=600\n"));
        assertNotNull(cache.get("https://h/vol/hash-2/image?width=100&height=100\n"));
    }
}
