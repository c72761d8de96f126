/*
 * Declares the request for photos and photo folders under a path. A callback plus path, screen
 * size, grouping schema and sort schema go in. A single result set of file wrappers comes back
 * through onPhotosAndPhotoFoldersInPathRetrieved, and errors go through the error-callback base.
 */
package net.elbevio.younity.domain.use_case.file_browsing.photos;

import android.graphics.Point;

import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetPhotosAndPhotoFoldersInPathUseCaseInterface {

    public abstract void executeDefaultEnvironment(Callback callback, String path, Point screenSize,
                                                   YounificationSchema<FileWrapper> younificationSchema, ObjectSortSchema objectSortSchema);

    public abstract static class Callback extends PropagatableErrorCallback {
        public abstract void onPhotosAndPhotoFoldersInPathRetrieved(YounifiedSortedResultSet<FileWrapper> photoFiles);
    }
}
