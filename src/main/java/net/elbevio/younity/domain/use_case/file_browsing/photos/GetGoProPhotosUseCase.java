/*
 * Answers two kinds of GoPro request, depending on which executeDefaultEnvironment overload set up
 * the state. The one-argument overload clears objectSortSchema, so tryCatchRun only asks the
 * metadata repository for a GoPro count and reports whether it is above zero. The four-argument
 * overload stores a sort schema, so tryCatchRun fills a sorted result set with GoPro photos
 * instead. Either way the result is posted through postExecutionThread to a weakly held callback,
 * and the result is dropped if that callback has been collected by then.
 */
package net.elbevio.younity.domain.use_case.file_browsing.photos;

import android.graphics.Point;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.sorting.schema.ObjectSortSchema;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.abstract_use_case.YounifiedResultSetAbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetGoProPhotosUseCase extends YounifiedResultSetAbstractUseCase implements GetGoProPhotosUseCaseInterface {

    /**
     * Also acts as the mode switch read by tryCatchRun: null means report presence only, non-null
     * means fetch and sort the photos.
     */
    protected ObjectSortSchema objectSortSchema;
    protected Point screenSize;
    protected YounificationSchema<FileWrapper> younificationSchema;
    /**
     * Weak so a pending run does not keep the caller alive; each notifySuccess checks it for null
     * before delivering.
     */
    private WeakReference<GetGoProPhotosUseCaseInterface.Callback> weakCallback;

    @Inject
    public GetGoProPhotosUseCase(MetaDataRepository metaDataRepository, DownloadRepository downloadRepository,
                                 MyDeviceAccountRepository myDeviceAccountRepository, CloudDeviceRepository cloudDeviceRepository) {
        super(metaDataRepository, downloadRepository, myDeviceAccountRepository, cloudDeviceRepository);
    }

    @Override
    public void executeDefaultEnvironment(GetGoProPhotosUseCaseInterface.Callback callback,
                                          Point screenSize,
                                          YounificationSchema<FileWrapper> younificationSchema,
                                          ObjectSortSchema objectSortSchema) {
        nullCheckCallback(callback);
        this.objectSortSchema = objectSortSchema;
        this.younificationSchema = younificationSchema;
        this.screenSize = screenSize;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
        // Every field tryCatchRun reads is assigned above, so starting the run has to stay last.
        executeDefaultEnvironment();
    }

    @Override
    public void executeDefaultEnvironment(GetGoProPhotosUseCaseInterface.Callback callback) {
        nullCheckCallback(callback);
        // Clearing the sort schema sends tryCatchRun down the count branch; younificationSchema
        // and screenSize keep whatever an earlier call left, and that branch does not read them.
        this.objectSortSchema = null;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
        executeDefaultEnvironment();
    }

    @Override
    protected boolean suitableForUiThread() {
        // Reports that this work is not suited to the UI thread, since both branches query the
        // repository.
        return false;
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {

        if (objectSortSchema == null) {
            // Example: a count of 0 reports false, and any count of 1 or more reports true.
            int count = metaDataRepository.getGoProCount();
            notifySuccess(count > 0 ? true : false);
        }
        else {

            // Built empty from a template FileWrapper, the caller's schemas and the default
            // supplemental-data initializer; getGoProPhotos then fills this same object in place.
            YounifiedSortedResultSet<FileWrapper> photoFilesResultSet = new YounifiedSortedResultSet<>(new FileWrapper(),
                    younificationSchema, objectSortSchema, getDefaultSupplementalDataInitializer());
            metaDataRepository.getGoProPhotos(photoFilesResultSet);
            notifySuccess(photoFilesResultSet);
        }
    }

    /**
     * Posting hands delivery to the post-execution thread instead of calling back on the thread
     * that ran tryCatchRun.
     */
    private void notifySuccess(final YounifiedSortedResultSet<FileWrapper> photoFiles) {
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                // The weak reference is read only when the Runnable runs, so a callback collected
                // between the query and delivery gets nothing and no error.
                if (weakCallback.get() != null) {
                    weakCallback.get().onGoProPhotosRetrieved(photoFiles);
                }
            }
        });
    }

    /**
     * The boolean parameter picks this overload, which routes to onShowGoProRetrieved rather than
     * onGoProPhotosRetrieved.
     */
    private void notifySuccess(final boolean showGoPro) {
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                if (weakCallback.get() != null) {
                    weakCallback.get().onShowGoProRetrieved(showGoPro);
                }
            }
        });
    }

}
