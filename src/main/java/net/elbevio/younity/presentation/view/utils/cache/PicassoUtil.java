/*
 * Installs a Picasso singleton backed by a custom LRU memory cache and offers ways to empty that
 * memory cache and the on-disk cache folder, either fully or for a single photo or file.
 * setupPicassoInstance must run first, since every clear method uses customCache.
 */
package net.elbevio.younity.presentation.view.utils.cache;

import com.squareup.picasso.Picasso;

import greendao.PhotoItem;

import java.io.File;

import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.presentation.view.FileViewConstants;

public class PicassoUtil {

    private static final String PICASSO_CACHE = "picasso-cache";
    private static CustomLruCache customCache;

    public static void setupPicassoInstance() {
        customCache = new CustomLruCache(YounityApplication.getAppContext());
        Picasso.Builder builder = new Picasso.Builder(YounityApplication.getAppContext());
        builder.memoryCache(customCache);
        Picasso picasso = builder.build();
        // Picasso throws if a singleton already exists, so this must run once, before any other
        // code obtains the default instance.
        Picasso.setSingletonInstance(picasso);
        picasso.setLoggingEnabled(false);
        picasso.setIndicatorsEnabled(false);
    }

    public static void clearEntirePicassoCache() {
        customCache.clear();
        clearEntirePicassoDiskCache();
    }

    public static void clearEntirePicassoDiskCache() {
        File picassoDiskCacheDir = retrievePicassoDiskCacheDir();
        if (picassoDiskCacheDir != null && picassoDiskCacheDir.isDirectory()) {
            FileViewConstants.deleteDirHelper(picassoDiskCacheDir);
        }
    }

    /**
     * Drops every memory entry whose key contains the photo's UUID; disk entries stay.
     */
    public static void clearMemoryCachedImagesFor(PhotoItem photoItem) {
        customCache.clearKeyContaining(photoItem.getUuid());
    }

    /**
     * Same as the photo variant, matching on the file's path hash.
     */
    public static void clearMemoryCachedImagesFor(greendao.File file) {
        customCache.clearKeyContaining(file.getPathHash());
    }

    /**
     * Creates the folder if it is absent; a failed mkdir is not reported, which is why the caller
     * checks isDirectory.
     */
    static File retrievePicassoDiskCacheDir() {
        File cache = new File(YounityApplication.getAppContext().getCacheDir(), PICASSO_CACHE);
        if (! cache.exists()) {
            cache.mkdir();
        }
        return cache;
    }
}
