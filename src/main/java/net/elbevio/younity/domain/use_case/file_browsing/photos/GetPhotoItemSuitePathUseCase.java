/*
 * Fetches the photo items under one parent path hash, filtered by allowed item types and photo
 * suite types, into a sorted younified result set. executeDefaultEnvironment stores every argument
 * in fields and starts the base class run. tryCatchRun then builds an empty result set from the
 * stored schemas, lets the metadata repository fill it for that path and posts it to a weakly held
 * callback. The fields are protected, so a subclass sees the parameters the last call stored.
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

public class GetPhotoItemSuitePathUseCase extends YounifiedResultSetAbstractUseCase implements GetPhotoItemSuitePathUseCaseInterface  {


    protected List<PhotoSuiteType> photoSuiteTypes;
    /**
     * Identifies the parent by hash and goes unchanged to getPhotoItemsWithPathHash.
     */
    protected String parentPathHash;
    protected List<Integer> allowedItemTypes;
    protected ObjectSortSchema objectSortSchema;
    protected Point screenSize;
    protected YounificationSchema<PhotoItemWrapper> younificationSchema;
    protected WeakReference<Callback> weakCallback;

    @Inject
    public GetPhotoItemSuitePathUseCase(
            MetaDataRepository _metaDataRepository,
            DownloadRepository _downloadRepository,
            MyDeviceAccountRepository myDeviceAccountRepository,
            CloudDeviceRepository cloudDeviceRepository) {
        super(_metaDataRepository, _downloadRepository, myDeviceAccountRepository, cloudDeviceRepository);
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {

        // Created empty; the repository call below fills it in place, so this same object is what
        // the callback receives.
        YounifiedSortedResultSet<PhotoItemWrapper> photoItemResultSet = new YounifiedSortedResultSet<>(new PhotoItemWrapper(),
                younificationSchema, objectSortSchema, getDefaultSupplementalDataInitializer());
        // Argument order differs from executeDefaultEnvironment: path hash, item types, then suite
        // types, followed by the set to fill.
        metaDataRepository.getPhotoItemsWithPathHash(parentPathHash, allowedItemTypes, photoSuiteTypes, photoItemResultSet);
                notifySuccess(photoItemResultSet);
    }

    @Override
    protected boolean suitableForUiThread() {
        // Marks the work as unsuited to the UI thread, since it runs a repository query.
        return false;
    }

    private void notifySuccess(final YounifiedSortedResultSet<PhotoItemWrapper> photoItemResultSet) {
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the posted Runnable runs, so a caller collected in the meantime
                // simply gets no result.
                if(weakCallback.get() != null) {
                    weakCallback.get().onPhotoItemPathRetrieved(photoItemResultSet);
                }
            }
        });
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, List<PhotoSuiteType> photoSuiteTypes,
                                          String parentPathHash,
                                          List<Integer> allowedItemTypes,
                                          YounificationSchema<PhotoItemWrapper> younificationSchema,
                                          Point screenSize,
                                          ObjectSortSchema objectSortSchema) {
        nullCheckCallback(callback);
        this.photoSuiteTypes = photoSuiteTypes;
        this.parentPathHash = parentPathHash;
        this.allowedItemTypes = allowedItemTypes;
        this.objectSortSchema = objectSortSchema;
        this.younificationSchema = younificationSchema;
        this.screenSize = screenSize;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
        // Every field tryCatchRun reads is set above, so starting the run must stay last.
        executeDefaultEnvironment();
    }
}
