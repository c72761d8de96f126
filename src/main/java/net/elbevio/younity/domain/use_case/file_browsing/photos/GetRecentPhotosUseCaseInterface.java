/*
 * Declares the entry point for fetching recent photo items and the callback that receives them.
 * The callback extends PropagatableErrorCallback, so the same object the caller passes in also
 * serves for error propagation.
 */
package net.elbevio.younity.domain.use_case.file_browsing.photos;

import android.graphics.Point;

import java.util.List;

import net.elbevio.younity.data.entity.serializable.PhotoSuiteType;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetRecentPhotosUseCaseInterface {

    public void executeDefaultEnvironment(Callback callback, List<PhotoSuiteType> photoSuiteTypes, YounificationSchema<PhotoItemWrapper> younificationSchema, Point screenSize, ObjectSortSchema objectSortSchema);

    public static abstract class Callback extends PropagatableErrorCallback {
        /**
         * Receives the result set already filled and sorted; the implementation delivers this call
         * through its post-execution thread, and only while the callback is still reachable.
         */
        public abstract void onRecentPhotoItemsRetrieved(YounifiedSortedResultSet<PhotoItemWrapper> photoItemResultSet);
    }
}
