/*
 * Declares the contract for the photo path-with-counts lookup. A caller passes a callback plus
 * query, grouping, sorting and screen-size parameters. It later receives the sorted result set, a
 * map from grouping hash to item count, and a flag telling whether any folders were found.
 */
package net.elbevio.younity.domain.use_case.file_browsing.photos;

import android.graphics.Point;

import java.util.List;
import java.util.Map;

import net.elbevio.younity.data.entity.serializable.PhotoSuiteType;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetPhotoItemSuitePathWithCountsUseCaseInterface {

    public abstract void executeDefaultEnvironment(Callback callback, List<PhotoSuiteType> photoSuiteTypes, String parentPathHash,
                                                   List<Integer> allowedItemTypes, YounificationSchema<PhotoItemWrapper> younificationSchema,
                                                   Point screeenSize, ObjectSortSchema objectSortSchema);

    /**
     * Extends PropagatableErrorCallback so the same object can receive errors as well as the
     * success result.
     */
    public abstract static class Callback extends PropagatableErrorCallback {
        public abstract void onPhotoItemPathRetrieved(YounifiedSortedResultSet<PhotoItemWrapper> photoItemWrappers,
                                                      Map<Long, Integer> groupingHashValueToCountMap, boolean hasPhotoFolders);
    }
}
