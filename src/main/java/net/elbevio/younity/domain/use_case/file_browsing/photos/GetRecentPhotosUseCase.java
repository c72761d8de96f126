/*
 * Loads recent photo items for the given photo suite types off the UI thread and reports them to a
 * caller's callback. executeDefaultEnvironment(...) stores the parameters and the callback on the
 * instance, then hands over to the inherited no-argument executeDefaultEnvironment().
 * tryCatchRun() reads those fields and builds an empty sorted result set. It lets the metadata
 * repository fill that set and posts the filled set to the post-execution thread.
 */
package net.elbevio.younity.domain.use_case.file_browsing.photos;

import android.graphics.Point;

import java.lang.ref.WeakReference;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.data.entity.serializable.PhotoSuiteType;
import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.domain.abstract_use_case.YounifiedResultSetAbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetRecentPhotosUseCase extends YounifiedResultSetAbstractUseCase implements GetRecentPhotosUseCaseInterface {
    //android specific variables
    protected Point screenSize;

    /**
     * Held weakly so that a pending query does not keep the caller alive; if the callback has been
     * collected by the time the result is posted, the result is dropped.
     */
    protected WeakReference<Callback> weakCallback;

    //parameters
    protected List<PhotoSuiteType> photoSuiteTypes;
    protected YounificationSchema<PhotoItemWrapper> younificationSchema;
    protected ObjectSortSchema objectSortSchema;

    @Inject
    public GetRecentPhotosUseCase(MetaDataRepository metaDataRepository, DownloadRepository downloadRepository, MyDeviceAccountRepository accountRepository, CloudDeviceRepository cloudDeviceRepository) {
        super(metaDataRepository, downloadRepository, accountRepository, cloudDeviceRepository);
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        // The result set starts empty and is filled in place by the repository call below, ordered
        // and merged by the stored younification and sort schemas.
        YounifiedSortedResultSet<PhotoItemWrapper> photoItemResultSet = new YounifiedSortedResultSet<>(new PhotoItemWrapper(), younificationSchema, objectSortSchema, getDefaultSupplementalDataInitializer());
        metaDataRepository.getRecentPhotoItems(photoSuiteTypes, photoItemResultSet);
        notifySuccess(photoItemResultSet);
    }

    @Override
    protected boolean suitableForUiThread() {
        // Returning false marks this work as unfit for the UI thread, since it runs a repository
        // query synchronously inside tryCatchRun().
        return false;
    }

    private void notifySuccess(final YounifiedSortedResultSet<PhotoItemWrapper> photoItemResultSet) {
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                if (weakCallback.get() != null) {
                    weakCallback.get().onRecentPhotoItemsRetrieved(photoItemResultSet);
                }
            }
        });
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, List<PhotoSuiteType> photoSuiteTypes, YounificationSchema<PhotoItemWrapper> younificationSchema, Point screenSize, ObjectSortSchema objectSortSchema) {
        nullCheckCallback(callback);
        // Each call overwrites these fields, so one instance holds only the parameters of its
        // latest call. They are set before the inherited run starts because tryCatchRun() reads
        // them.
        this.photoSuiteTypes = photoSuiteTypes;
        this.younificationSchema = younificationSchema;
        this.objectSortSchema = objectSortSchema;
        this.screenSize = screenSize;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
        executeDefaultEnvironment();
    }
}
