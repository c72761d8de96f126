/*
 * Keeps a size-capped cache of files for viewing, in the external cache directory or in the
 * internal one when external is unavailable. getDestinationFile lists the folder into a
 * DirectoryStats sorted largest first and deletes from the front of that list until the total fits
 * MAX_SIZE, then returns a File for the requested name. The clear methods delete either named
 * files or the whole external cache, on an AsyncTask thread when async.
 */
package net.elbevio.younity.domain.model;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.presentation.view.FileViewConstants;

public class ViewableFileCache {

    /**
     * Byte cap, compared with the summed lengths of the cache folder's top-level files.
     */
    public static final long MAX_SIZE = 35242880L;
    public static ViewableFileCache INSTANCE;

    public static ViewableFileCache getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new ViewableFileCache();
        }
        return INSTANCE;
    }

    /**
     * Eviction runs before the caller writes the new file, so that file's size only counts on the
     * next call.
     */
    public File getDestinationFile(Context context, String name) {
        File cacheFolder = context.getExternalCacheDir();
        if (cacheFolder == null) {
            cacheFolder = context.getCacheDir();
        }

        DirectoryStats dirStats = getDirectoryStats(cacheFolder);

        // Evict the largest files first until the cache fits
        while (dirStats.totalSize > MAX_SIZE) {
            dirStats.removeFirstFile();
        }

        return new File(cacheFolder, name);
    }

    /**
     * Names are resolved inside the cache folder with the same external-then-internal fallback,
     * and names with no matching file are skipped.
     */
    public void clearCacheAsync(final List<String> fileNames) {
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object[] params) {
                File cacheFolder = YounityApplication.getAppContext().getExternalCacheDir();
                if (cacheFolder == null) {
                    cacheFolder = YounityApplication.getAppContext().getCacheDir();
                }
                if (cacheFolder != null && cacheFolder.isDirectory()) {
                    for (String name : fileNames) {
                        File file = new File(cacheFolder, name);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                }
                return null;
            }
        }.execute();
    }

    /**
     * Acts only on the external cache directory, so when it is absent nothing is deleted.
     */
    public void clearCache() {
        File cacheFolder = YounityApplication.getAppContext().getExternalCacheDir();
        if (cacheFolder != null && cacheFolder.isDirectory()) {
            FileViewConstants.deleteDirHelper(cacheFolder);
        }
    }

    public void clearCacheAsync() {
        new AsyncTask<Object, Void, Void>() {
            @Override
            protected Void doInBackground(Object[] params) {
                clearCache();
                return null;
            }
        }.execute();
    }

    private DirectoryStats getDirectoryStats(File dir) {
        File[] files = dir.listFiles();

        // An unreadable or missing folder yields empty stats, so the eviction loop does nothing.
        if (files == null) {
            Logger.d("dir", dir.toString());
            return new DirectoryStats();
        }

        DirectoryStats result = new DirectoryStats();
        for (File file : files) {
            // Subdirectories are neither counted nor evicted.
            if (file.isFile()) {
                result.totalSize += file.length();
                if (result.orderedList.isEmpty()) {
                    result.orderedList.add(file);
                } else {
                    // Keep the list sorted by size, largest first
                    int i = 0;
                    // Ties stop the scan, so a new file goes before files of equal size; sizes 5,
                    // 3 then 4 give 5, 4, 3.
                    while (i < result.orderedList.size() && file.length() < result.orderedList.get(i).length()) {
                        i++;
                    }
                    result.orderedList.add(i, file);
                }
            }
        }

        return result;
    }

    class DirectoryStats {
        public long totalSize;
        public LinkedList<File> orderedList;

        public DirectoryStats() {
            orderedList = new LinkedList<File>();
        }

        public void removeFirstFile() {
            File file = orderedList.remove(0);
            // The size is subtracted even if deletion fails, so the eviction loop moves on instead
            // of retrying the same file.
            totalSize -= file.length();

            if (!file.delete()) {
                Logger.e(getClass().getCanonicalName() + "#removeFirstFile", "Failed to remove file: " +
                        file.toString());
            }
        }
    }
}
