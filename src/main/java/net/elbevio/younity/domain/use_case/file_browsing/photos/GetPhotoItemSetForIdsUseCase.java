/*
 * Loads photo items for an array of unique ids and returns them as a younified result set with no
 * sort schema. The public overload stores the callback, ids and schema through initExecParams,
 * then starts the base class run. That run's tryCatchRun fetches the array from the metadata
 * repository, wraps it in a result set, populates the set and posts it. The callback is held
 * weakly, but notifySuccess resolves it before posting and, if it is still alive, keeps it
 * strongly until the posted Runnable runs.
 */
package net.elbevio.younity.domain.use_case.file_browsing.photos;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import javax.inject.Inject;

import net.elbevio.younity.data.repository.query_helper.result_set.YounificationSchema;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.domain.abstract_use_case.YounifiedResultSetAbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetPhotoItemSetForIdsUseCase extends YounifiedResultSetAbstractUseCase implements GetPhotoItemSetForIdsUseCaseInterface {
    private WeakReference<GetPhotoItemSetForIdsUseCaseInterface.Callback> weakCallback;
    /**
     * Passed to the repository exactly as given; this class does no checking or deduplication of
     * the ids.
     */
    private String[] photoitemUniqueIds;
    private YounificationSchema<PhotoItemWrapper> younificationSchema;

    @Inject
    public GetPhotoItemSetForIdsUseCase(MetaDataRepository metaDataRepository,
                                        DownloadRepository downloadRepository,
                                        MyDeviceAccountRepository myDeviceAccountRepository,
                                        CloudDeviceRepository cloudDeviceRepository) {
        super(metaDataRepository, downloadRepository, myDeviceAccountRepository, cloudDeviceRepository);
    }

    @Override
    public void executeDefaultEnvironment(Callback callback,
                                          String[] photoitemUniqueIds,
                                          YounificationSchema<PhotoItemWrapper> younificationSchema) {
        // Parameters must be stored first, because executeDefaultEnvironment leads to tryCatchRun,
        // which reads these fields.
        initExecParams(callback, photoitemUniqueIds, younificationSchema);
        executeDefaultEnvironment();
    }

    private void initExecParams(Callback callback,
                                String[] photoitemUniqueIds,
                                YounificationSchema<PhotoItemWrapper> younificationSchema) {
        nullCheckCallback(callback);
        this.photoitemUniqueIds = photoitemUniqueIds;
        this.younificationSchema = younificationSchema;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        PhotoItemWrapper[] photoItems = metaDataRepository.getPhotoItemList(photoitemUniqueIds);
        YounifiedSortedResultSet<PhotoItemWrapper> photoItemResultSet =
                new YounifiedSortedResultSet<>(new PhotoItemWrapper(), younificationSchema, null, getDefaultSupplementalDataInitializer());
        // Arrays.asList gives a fixed-size list view over the fetched array rather than a copy; an
        // empty array gives an empty list.
        photoItemResultSet.populateSet(Arrays.asList(photoItems));
        notifySuccess(photoItemResultSet);
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    private void notifySuccess(final YounifiedSortedResultSet<PhotoItemWrapper> photoItemResultSet) {
        // Read once here, so the Runnable captures a strong reference; if the callback was already
        // collected, nothing is posted at all.
        final Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onPhotoItemsRetrieved(photoItemResultSet);
                }
            });
        }
    }

}
