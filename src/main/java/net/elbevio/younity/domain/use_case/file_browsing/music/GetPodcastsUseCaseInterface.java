/*
 * Lets callers request podcasts by subclassing Callback, an extension of PropagatableErrorCallback
 * with one result method.
 */
package net.elbevio.younity.domain.use_case.file_browsing.music;

import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetPodcastsUseCaseInterface {

    public abstract class Callback extends PropagatableErrorCallback {

        public abstract void onPodcastResultSetRetrieved(YounifiedSortedResultSet<FileWrapper> podcastResultSetResultSet);

    }
    /**
     * Takes a younification schema as well as a sort schema, which GetPodcastsUseCase feeds into
     * the result set it builds.
     */
    void executeDefaultEnvironment(Callback callback, YounificationSchema<FileWrapper> younificationSchema, ObjectSortSchema objectSortSchema);
}
