/*
 * Contract for fetching photo items by id: callers pass a Callback, the ids and a younification
 * schema, and the filled result set comes back through onPhotoItemsRetrieved.
 */
package net.elbevio.younity.domain.use_case.file_browsing.photos;

import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetPhotoItemSetForIdsUseCaseInterface {
    void executeDefaultEnvironment(Callback callback, String[] photoitemUniqueIds,
                                   YounificationSchema<PhotoItemWrapper> younificationSchema);

    public static abstract class Callback extends PropagatableErrorCallback {
        public abstract void onPhotoItemsRetrieved(YounifiedSortedResultSet<PhotoItemWrapper> photoItemResultSet);
    }
}
