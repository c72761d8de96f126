/*
 * Declares the contract for the GoPro photo use case: two overloads of executeDefaultEnvironment
 * that choose between a presence check and a sorted photo fetch, and an abstract Callback that
 * receives whichever result was requested.
 */
package net.elbevio.younity.domain.use_case.file_browsing.photos;

import android.graphics.Point;

import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetGoProPhotosUseCaseInterface {

    /**
     * Checks whether any GoPro photos exist; the result goes to onShowGoProRetrieved.
     */
    public void executeDefaultEnvironment(GetGoProPhotosUseCaseInterface.Callback callback);

    /**
     * Gets GoPro photos sorted by the given sort schema; the result goes to onGoProPhotosRetrieved.
     */
    public void executeDefaultEnvironment(GetGoProPhotosUseCaseInterface.Callback callback,
                                          Point screenSize,
                                          YounificationSchema<FileWrapper> younificationSchema,
                                          ObjectSortSchema objectSortSchema);

    /**
     * Extends PropagatableErrorCallback so errors and results go to the same object; implementers
     * must supply both methods even though a given request answers through only one of them.
     */
    public static abstract class Callback extends PropagatableErrorCallback {
        public abstract void onGoProPhotosRetrieved(YounifiedSortedResultSet<FileWrapper> photoFiles);
        public abstract void onShowGoProRetrieved(boolean showGoPro);
    }
}
