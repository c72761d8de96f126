/*
 * Declares the contract for fetching one video category: a caller passes a Callback, the category
 * and the grouping and sort schemas, and receives the filled YounifiedSortedResultSet through
 * onVideoFileResultSetRetrieved.
 */
package net.elbevio.younity.domain.use_case.file_browsing.videos;

import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.presentation.view.model.VideoCategory;

public interface GetVideosByCategoryUseCaseInterface {

    /**
     * Only the success method is declared here; error reporting comes through the
     * PropagatableErrorCallback parent.
     */
    abstract class Callback extends PropagatableErrorCallback {

        public abstract void onVideoFileResultSetRetrieved(YounifiedSortedResultSet<FileWrapper> videoFileResultSet);


    }

    void executeDefaultEnvironment(Callback callback, VideoCategory targetCategory,
                                   YounificationSchema<FileWrapper> younificationSchema,
                                   ObjectSortSchema objectSortSchema);


}
