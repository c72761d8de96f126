/*
 * Declares the global search entry point, a way to obtain a fresh use case for a further search,
 * and the callback that receives the results. The callback extends PropagatableErrorCallback, so
 * the object passed in is also used for error propagation.
 */
package net.elbevio.younity.domain.use_case.file_browsing.search;

import net.elbevio.younity.data.repository.query_helper.result_set.CombinedYounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.sorting.FilePhotoItemComparator;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetGlobalSearchResultsUseCaseInterface {
    /**
     * Gives an independent instance sharing the same repositories, so parallel searches do not
     * share parameter fields.
     */
    public GetGlobalSearchResultsUseCase createGetGlobalSearchResultsUseCase();

    public void executeDefaultEnvironment(Callback callback, String requestId, String searchText, YounificationSchema<PhotoItemWrapper> photoItemYounificationSchema, ObjectSortSchema<PhotoItemWrapper> photoItemSortSchema, YounificationSchema<FileWrapper> fileYounificationSchema, ObjectSortSchema<FileWrapper> fileSortSchema, FilePhotoItemComparator filePhotoItemComparator);

    public static abstract class Callback extends PropagatableErrorCallback {
        /**
         * requestId is the value passed to executeDefaultEnvironment, returned unchanged so that
         * responses can be matched to their requests.
         */
        public abstract void onGlobalSearchResult(String requestId, CombinedYounifiedSortedResultSet combinedResultSet);
    }
}
