/*
 * Fetches one file's metadata by id and delivers it to a caller's callback, along with an
 * availability map built from the account and the cloud volumes. executeDefaultEnvironment stores
 * the callback and id in fields and starts the inherited execution, which calls tryCatchRun.
 * tryCatchRun queries the repositories, and notifySuccess posts the result through
 * postExecutionThread. Because the id and callback live in fields, a second call on the same
 * instance replaces the first call's values.
 */
package net.elbevio.younity.domain.use_case.file_browsing.music;

import android.text.TextUtils;

import java.lang.ref.WeakReference;

import javax.inject.Inject;

import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityInfoMap;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetAlbumArtForSongIdUseCase extends AbstractUseCase implements GetAlbumArtForSongIdUseCaseInterface {
    /**
     * Held weakly so a pending lookup does not keep the caller alive; if the callback has been
     * collected, the result is dropped.
     */
    private WeakReference<Callback> weakCallback;
    private String fileId;
    private MetaDataRepository metaDataRepository;
    private MyDeviceAccountRepository accountRepository;
    private CloudDeviceRepository cloudDeviceRepository;

    @Inject
    public GetAlbumArtForSongIdUseCase(MetaDataRepository metaDataRepository,
            MyDeviceAccountRepository accountRepository, CloudDeviceRepository cloudDeviceRepository) {
        if (metaDataRepository == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        }
        this.metaDataRepository = metaDataRepository;
        this.accountRepository = accountRepository;
        this.cloudDeviceRepository = cloudDeviceRepository;
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, String fileId) {
        // The callback must be stored before the inherited execution starts, because tryCatchRun
        // and the error path read it.
        initExecParams(callback);
        this.fileId = fileId;
        executeDefaultEnvironment();
    }

    private void initExecParams(Callback callback) {
        nullCheckCallback(callback);
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        // A null or empty id skips the lookup, and then onFileRetrieved is not called.
        if (!TextUtils.isEmpty(fileId)) {
            FileWrapper[] fileWrappers = metaDataRepository.getFileList(new String[] {fileId});
            if (fileWrappers != null && fileWrappers.length > 0) {
                // Only the first entry is used if the repository returns several.
                final FileWrapper file = fileWrappers[0];
                UrlQueryParams urlQueryParams = accountRepository.getUrlQueryParams();
                final AvailabilityInfoMap availabilityInfoMap =
                        new AvailabilityInfoMap(cloudDeviceRepository.getAllVolumes(), urlQueryParams,
                                accountRepository.getPaywallFeatureSet().getAllowedDataTransferMethods());

                notifySuccess(file, availabilityInfoMap);
            } else {
                // No match still reports success with both arguments null, so callbacks must
                // accept nulls.
                notifySuccess(null, null);
            }
        }
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    private void notifySuccess(FileWrapper file, AvailabilityInfoMap availabilityInfoMap) {
        // Read into a local once, so the posted Runnable uses the same object that passed the null
        // check.
        final Callback callback = weakCallback.get();
        if (null != callback) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFileRetrieved(file, availabilityInfoMap);
                }
            });
        }
    }
}
