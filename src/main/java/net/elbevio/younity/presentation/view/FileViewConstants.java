/*
 * Holds list view-type and grid constants plus static helpers that decide where downloaded files
 * are written. The getDownloadDestinationUri overloads build a Filename_GUID.extension name from a
 * wrapper or database entity, then getDownloadDestination picks either a per-media-type directory
 * under the app's external files area or a path from ViewableFileCache. Each external directory
 * getter tries to create its directory if it is missing and only logs a failure. Callers can
 * therefore receive a File that does not exist, or null when external storage is unavailable.
 * clearAllExtDownloads recursively deletes every one of these directories.
 */
package net.elbevio.younity.presentation.view;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import greendao.PhotoItem;

import java.io.File;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.domain.model.ViewableFileCache;
import net.elbevio.younity.presentation.view.model.MediaType;
import net.elbevio.younity.presentation.view.utils.StringUtils;

public class FileViewConstants {
    public final static int VIEW_TYPE_ITEM = 0;
    public final static int VIEW_TYPE_HEADER = 1;

    /**
     * Layout codes start at 2, so they never collide with the view-type codes 0 and 1.
     */
    public final static int LAYOUT_TYPE_GRID = 2;
    public final static int LAYOUT_TYPE_LINEAR = 3;

    //Gridview Constants
    public final static String GRID_COLUMN_COUNT_KEY = "net.elbevio.younity.presentation.view.FileViewConstants.GRID_COLUMN_COUNT_KEY";
    public final static String SHOULD_TEST_FOR_GRID_VIEW_KEY = "net.elbevio.younity.presentation.view.FileViewConstants.SHOULD_TEST_FOR_GRID_VIEW_KEY";
    public final static int GRID_DEFAULT_COLUMN_COUNT = 4;

    /**
     * Only MEDIA_MOUNTED counts as writable; a read-only mount returns false.
     */
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Both read-write and read-only mounts count as readable; any other state returns false.
     */
    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Get the directory for the app's internal private cache storage.
     */
    public static File getIntFilesCacheDir(Context context) {
        File cacheDir = context.getCacheDir();
        // Creates the cache directory only when it is not already a directory; a failed mkdirs is
        // just logged, and a null cacheDir skips the check and is returned as is.
        if (cacheDir != null && !cacheDir.isDirectory() && !cacheDir.mkdirs()) {
            Logger.e("net.elbevio.younity.presentation.view.FileViewConstants#getIntFilesCacheDir", "Failed to make directory: " + cacheDir.toString());
        }
        return cacheDir;
    }

    /**
     * Get the app's external files directory matching the given media type
     */
    public static File getExtFilesDir(MediaType mediaType) {
        File file;
        // IMAGE, DOCUMENT, MUSIC and VIDEO have their own getters, and every other media type
        // falls back to the downloads directory; a null mediaType throws NullPointerException at
        // this switch.
        switch (mediaType) {
            case IMAGE:
                file = getExtPicturesDir();
                break;
            case DOCUMENT:
                file = getExtDocumentsDir();
                break;
            case MUSIC:
                file = getExtMusicDir();
                break;
            case VIDEO:
                file = getExtMoviesDir();
                break;
            default:
                file = getExtDownloadsDir();
                break;
        }
        // Another creation attempt after the getter's own; on failure it only logs, and the File
        // is returned even though it may not exist.
        if (file != null && !file.isDirectory() && !file.mkdirs()) {
            Logger.e("net.elbevio.younity.presentation.view.FileViewConstants#getExtFilesDir", "Failed to make directory: " + file.toString());
        }
        return file;
    }

    public static File getExtPicturesDir() {
        // getExternalFilesDir returns null when shared storage is unavailable, and the null check
        // lets that null pass straight through to callers.
        File file = YounityApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (file != null && !file.isDirectory() && !file.mkdirs()) {
            Logger.e("net.elbevio.younity.presentation.view.FileViewConstants#getExtPicturesDir", "Failed to make directory: " + file.toString());
        }
        return file;
    }

    public static File getExtDocumentsDir() {
        // Documents resolve to the same DIRECTORY_DOWNLOADS folder as getExtDownloadsDir, so both
        // getters share one directory on disk.
        File file = YounityApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (file != null && !file.isDirectory() && !file.mkdirs()) {
            Logger.e("net.elbevio.younity.presentation.view.FileViewConstants#getExtDocumentsDir", "Failed to make directory: " + file.toString());
        }
        return file;
    }

    public static File getExtMusicDir() {
        File file = YounityApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC);
        if (file != null && !file.isDirectory() && !file.mkdirs()) {
            Logger.e("net.elbevio.younity.presentation.view.FileViewConstants#getExtMusicDir", "Failed to make directory: " + file.toString());
        }
        return file;
    }

    public static File getExtMoviesDir() {
        File file = YounityApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (file != null && !file.isDirectory() && !file.mkdirs()) {
            Logger.e("net.elbevio.younity.presentation.view.FileViewConstants#getExtMoviesDir", "Failed to make directory: " + file.toString());
        }
        return file;
    }

    public static File getExtDownloadsDir() {
        File file = YounityApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (file != null && !file.isDirectory() && !file.mkdirs()) {
            Logger.e("net.elbevio.younity.presentation.view.FileViewConstants#getExtDownloadsDir", "Failed to make directory: " + file.toString());
        }
        return file;
    }

    /**
     * Each getter recreates its directory if it is absent before it is deleted, and every
     * deleteDirHelper result is discarded. The shared downloads folder is therefore created and
     * deleted twice.
     */
    public static void clearAllExtDownloads() {
        deleteDirHelper(getExtPicturesDir());
        deleteDirHelper(getExtDocumentsDir());
        deleteDirHelper(getExtMusicDir());
        deleteDirHelper(getExtMoviesDir());
        deleteDirHelper(getExtDownloadsDir());
    }

    /**
     * Depth-first delete: children are removed before their parent because File.delete cannot
     * remove a non-empty directory. Plain files skip straight to delete, and a null argument
     * returns false.
     */
    public static boolean deleteDirHelper(File dir) {
        boolean result = false;
        if (dir != null) {
            if (dir.isDirectory()) {
                String[] children = dir.list();
                // File.list returns null on an I/O error, and the directory is then left untouched
                // with false returned.
                if (children == null) {
                    return false;
                }
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDirHelper(new File(dir, children[i]));
                    // Stops at the first child that cannot be deleted and leaves earlier deletions
                    // in place, so a tree can end up partly removed.
                    if (!success) {
                        return false;
                    }
                }
            }
            result = dir.delete();
        }
        return result;
    }


    /**
     * @param photoItem Photo from image downloader to be saved to disk
     * @return URI of where to save the file to disk
     */
    public static Uri getDownloadDestinationUri(PhotoItemWrapper photoItem, boolean saveToFileSystem) {
        // Photo items are always treated as IMAGE, so when saved to the file system they land in
        // the pictures directory.
        String fileName = createPhotoItemSaveToDiskName(photoItem);
        return getDownloadDestinationUri(fileName, MediaType.IMAGE, saveToFileSystem);
    }

    /**
     * @param file File from image downloader to be saved to disk
     * @return URI of where to save the file to disk
     */
    public static Uri getDownloadDestinationUri(FileWrapper file, boolean saveToFileSystem) {
        String fileName = createFileSaveToDiskName(file);
        // The wrapper's own mediaType picks the directory, which matters only when
        // saveToFileSystem is true.
        return getDownloadDestinationUri(fileName, file.mediaType, saveToFileSystem);
    }

    /**
     * @return URI of where to save the file to disk
     */
    public static Uri getDownloadDestinationUri(String fileName, MediaType mediaType, boolean saveToFileSystem) {
        File destFile = getDownloadDestination(fileName, mediaType, saveToFileSystem);
        // Converts the chosen destination path into a file-scheme Uri.
        return Uri.fromFile(destFile);
    }

    /**
     * @return File save destination on disk
     */
    public static File getDownloadDestination(String fileName, MediaType mediaType, boolean saveToFileSystem) {
        File destFile;
        // True selects the external per-media-type directory; false takes the destination
        // ViewableFileCache gives for the application context.
        if (saveToFileSystem) {
            // If getExtFilesDir returns null, new File(null, fileName) acts like new
            // File(fileName), a path relative to the working directory.
            destFile = new File(getExtFilesDir(mediaType), fileName);
        } else {
            //todo--what is the most efficient way to save to cache?
            destFile = ViewableFileCache.getInstance().getDestinationFile(YounityApplication.getAppContext(), fileName);
        }
        return destFile;
    }


    /**
     * @param file File to be saved to disk
     * @return Filename_GUID.extension
     */
    public static String createFileSaveToDiskName(FileWrapper file) {
        String filename = StringUtils.getFileNameWithoutExtension(file.name);
        String extension = StringUtils.getFileExtension(file.name);
        return createSaveToDiskName(filename, file.uniqueId, extension);
    }

    /**
     * @param photoItemWrapper Photo item to be saved to disk
     * @return Filename_GUID.extension
     */
    public static String createPhotoItemSaveToDiskName(PhotoItemWrapper photoItemWrapper) {
        // The photo name is used whole, with no extension stripped as the file variants do, while
        // the extension comes from the MIME type.
        String extension = getPhotoItemExtension(photoItemWrapper);
        return createSaveToDiskName(photoItemWrapper.name, photoItemWrapper.uniqueId, extension);
    }

    /**
     * @param file File from database to be saved to disk
     * @return Filename_GUID.extension
     */
    public static String createFileSaveToDiskName(greendao.File file) {
        String filename = StringUtils.getFileNameWithoutExtension(file.getName());
        String extension = StringUtils.getFileExtension(file.getName());
        return createSaveToDiskName(filename, file.getUniqueId(), extension);
    }

    /**
     * @param photoItem photo item from database to be saved to disk
     * @return Filename_GUID.extension
     */
    public static String createPhotoItemSaveToDiskName(PhotoItem photoItem) {
        // Wraps the entity only so the MIME-based extension lookup in getPhotoItemExtension can be
        // reused.
        String extension = getPhotoItemExtension(new PhotoItemWrapper(photoItem));
        return createSaveToDiskName(photoItem.getName(), photoItem.getUniqueId(), extension);
    }

    public static String getPhotoItemExtension(PhotoItemWrapper photoItem) {
        // Defaults to "png" when there is no MIME type or the MIME type is not recognised.
        String extension = "png";
        if (photoItem.mimeType != null) {
            // MimeTypeMap maps, for example, "image/jpeg" to "jpg"; an unrecognised type returns
            // null and leaves the "png" default in place.
            String mapped = MimeTypeMap.getSingleton().getExtensionFromMimeType(photoItem.mimeType);
            if (mapped != null) {
                extension = mapped;
            }
        }
        return extension;
    }

    /**
     * @return Filename_GUID.extension, or GUID.extension when there is no filename
     */
    public static String createSaveToDiskName(String filename, String uniqueId, String extension) {
        // A null filename drops the name and underscore, so (null, "ab12", "png") gives "ab12.png"
        // while ("cat", "ab12", "png") gives "cat_ab12.png". A null uniqueId or extension makes
        // String.concat throw NullPointerException.
        if (filename == null) {
            return uniqueId.concat(".").concat(extension);
        } else {
            return filename.concat("_").concat(uniqueId).concat(".").concat(extension);
        }
    }
}
