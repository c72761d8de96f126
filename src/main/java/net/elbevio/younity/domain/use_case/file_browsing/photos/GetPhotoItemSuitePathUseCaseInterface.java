/*
 * Contract for listing photo items under a path hash. Its single executeDefaultEnvironment
 * overload takes the filter lists, younification schema, screen size and sort schema, and the
 * result set arrives through the Callback.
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

public interface GetPhotoItemSuitePathUseCaseInterface {


    public void executeDefaultEnvironment(Callback callback, List<PhotoSuiteType> photoSuiteTypes,
                                          String parentPathHash,
                                          List<Integer> allowedItemTypes,
                                          YounificationSchema<PhotoItemWrapper> younificationSchema,
                                          Point screenSize,
                                          ObjectSortSchema objectSortSchema);

    /**
     * Adds only one result method, onPhotoItemPathRetrieved, and declares no error method of its
     * own beyond what PropagatableErrorCallback provides.
     */
    public static abstract class Callback extends PropagatableErrorCallback {
        public abstract void onPhotoItemPathRetrieved(YounifiedSortedResultSet<PhotoItemWrapper> photoItemResultSet);
    }
}
