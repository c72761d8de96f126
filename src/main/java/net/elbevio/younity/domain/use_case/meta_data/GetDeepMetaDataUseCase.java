/*
 * Fetches full metadata records for files on a remote device volume in batches of at most 200
 * identifiers and reports the combined collection, or a failure, to a weakly held callback through
 * postExecutionThread. Each execute overload stores its target and hands off through
 * executeDefaultEnvironment; tryCatchRun then resolves the device and volume, builds one client
 * and URL helper, and sends the batches. The client callback appends each batch to
 * accumulatedMetaDataCollection and sets failureEncountered; both are instance fields reset at the
 * start of every run. The loop and the final check read them right after each request, so they
 * rely on the client calling back before getDeepMetaData returns.
 */
package net.elbevio.younity.domain.use_case.meta_data;

import android.text.TextUtils;

import greendao.Device;
import greendao.Volume;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.entity.serializable.FullMetaData;
import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.net.client.DeepMetaDataClientInterface;
import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.repo_helper.DeviceVolume;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.model.paywall.PaywallFeatureSet;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.YounityCallbackException;

public class GetDeepMetaDataUseCase extends AbstractUseCase implements GetDeepMetaDataUseCaseInterface {
    /**
     * Batch size for one request, for example 450 identifiers go out as slices 0–199, 200–399 and
     * 400–449, three requests in all.
     */
    public static final int MAX_REQUEST_COUNT = 200;
    protected ApiClientBuilder apiClientBuilder;
    protected CloudDeviceRepository cloudDeviceRepository;
    protected MyDeviceAccountRepository accountRepository;
    /**
     * Set by the volume overload and cleared by the unique-id overload, so tryCatchRun's null
     * check reports failure if neither target is present.
     */
    protected DeviceVolume targetDeviceVolume;
    /**
     * A new LinkedList is made on every run, and that same object is handed to the success
     * callback.
     */
    protected Collection<FullMetaData> accumulatedMetaDataCollection;
    /**
     * In the unique-id branch this is replaced by the single path hash of the resolved file.
     */
    protected String[] pathHashesOrUuids;
    /**
     * Held weakly, so if the caller is collected before the result arrives, the notify methods
     * post nothing.
     */
    protected WeakReference<GetDeepMetaDataUseCaseInterface.Callback> weakCallback;
    /**
     * A single instance serves every batch and every run, so results from all slices land in the
     * same collection.
     */
    private final DeepMetaDataClientInterface.GetDeepMetaDataCallback getDeepMetaDataCallback = new DeepMetaDataClientInterface.GetDeepMetaDataCallback() {

        @Override
        public void onGetDeepMetaData(Collection<FullMetaData> metaDataCollection) {
            // Batches are appended in the order their callbacks arrive.
            accumulatedMetaDataCollection.addAll(metaDataCollection);
        }

        @Override
        public void onDeepMetaDataRetrievalFailed() {
            // Stops the batch loop before the next slice and turns the whole run into a failure.
            failureEncountered = true;
        }
    };
    protected boolean failureEncountered;
    /**
     * Non-empty selects the single-file branch in tryCatchRun; null or empty selects the volume
     * branch.
     */
    protected String uniqueId;
    private MetaDataRepository metaDataRepository;

    @Inject
    public GetDeepMetaDataUseCase(MyDeviceAccountRepository accountRepository,
                                  CloudDeviceRepository cloudDeviceRepository,
                                  MetaDataRepository metaDataRepository, ApiClientBuilder apiClientBuilder) {
        // Only these two dependencies are checked; metaDataRepository and apiClientBuilder are
        // stored as given.
        if (accountRepository == null || cloudDeviceRepository == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        }
        this.accountRepository = accountRepository;
        this.cloudDeviceRepository = cloudDeviceRepository;
        this.metaDataRepository = metaDataRepository;
        this.apiClientBuilder = apiClientBuilder;
    }

    @Override
    public void execute(GetDeepMetaDataUseCaseInterface.Callback callback, DeviceVolume deviceVolume, String[] pathHashesOrUuids) {
        nullCheckCallback(callback);
        targetDeviceVolume = deviceVolume;
        uniqueId = null;
        this.pathHashesOrUuids = pathHashesOrUuids;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
        getDeepMetaDataCallback.setUpperLevelLinker(this);
        executeDefaultEnvironment();
    }

    @Override
    public void execute(GetDeepMetaDataUseCaseInterface.Callback callback, String uniqueId) {
        nullCheckCallback(callback);
        this.uniqueId = uniqueId;
        // Clearing the volume makes the unique-id branch the only path; the other execute clears
        // uniqueId, so a reused instance takes the volume branch there.
        targetDeviceVolume = null;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
        getDeepMetaDataCallback.setUpperLevelLinker(this);
        executeDefaultEnvironment();
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        boolean lanAvailability = false;
        boolean isSmartStreamingEnabled = false;
        Device targetDevice;
        Volume targetVolume;
        // TextUtils.isEmpty treats null and "" alike, so an empty id falls through to the volume
        // branch.
        if (!TextUtils.isEmpty(uniqueId)) {
            // The paywall flag is read only here; the volume branch reports success without it.
            PaywallFeatureSet paywallFeatureSet = accountRepository.getPaywallFeatureSet();
            isSmartStreamingEnabled = paywallFeatureSet.isSmartStreamingEnabled();
            FileWrapper[] videoFileArray = metaDataRepository.getFileList(new String[]{uniqueId});
            // Only the first wrapper is used; an empty array from getFileList throws
            // ArrayIndexOutOfBoundsException here.
            FileWrapper targetVideo = videoFileArray[0];
            targetDevice = cloudDeviceRepository.getDeviceByUuid(targetVideo.deviceUuid);
            targetVolume = cloudDeviceRepository.getVolumeByUuid(targetVideo.volumeUuid, targetDevice);
            // Replacing the identifiers makes the batch loop below send exactly one request for
            // this file.
            pathHashesOrUuids = new String[]{videoFileArray[0].pathHash};
            // Only LOCAL_AREA_NETWORK sets lanAvailability; any other access method leaves it
            // false.
            switch (targetDevice.getDeviceAccessMethod()) {
                case LOCAL_AREA_NETWORK:
                    lanAvailability = true;
                    break;
            }
        } else {
            // With no volume target there is nothing to query, so failure is reported before any
            // network call.
            if (targetDeviceVolume == null) {
                notifyFailure();
                return;
            }
            targetDevice = cloudDeviceRepository.getDeviceByUuid(targetDeviceVolume.getDeviceUuid());
            targetVolume = cloudDeviceRepository.getVolumeByUuid(targetDeviceVolume.getVolumeUuid(), targetDevice);
        }
        // The client, query params and path helper are built once and reused for every batch.
        DeepMetaDataClientInterface deepMetaDataClient = apiClientBuilder.createDeepMetaDataClient();
        UrlQueryParams urlQueryParams = accountRepository.getUrlQueryParams();
        VariablePathUrlHelper deepMetaDataPathHelper = VariablePathUrlHelper.createHelper(urlQueryParams, targetDevice, targetVolume);
        // Reset here so a reused instance carries no results or failure flag from an earlier run.
        accumulatedMetaDataCollection = new LinkedList<>();
        failureEncountered = false;
        // The index grows by MAX_REQUEST_COUNT each pass; an empty identifier array sends no
        // request and ends in success with an empty collection.
        for (int arrayArgumentIndex = 0; arrayArgumentIndex < pathHashesOrUuids.length && !failureEncountered; ) {
            // Math.min clamps the last slice, for example 450 identifiers give a final range of
            // 400 to 450.
            String[] identifierRange = Arrays.copyOfRange(pathHashesOrUuids, arrayArgumentIndex, Math.min
                    (arrayArgumentIndex + MAX_REQUEST_COUNT, pathHashesOrUuids.length));
            arrayArgumentIndex += MAX_REQUEST_COUNT;
            deepMetaDataClient.getDeepMetaData(getDeepMetaDataCallback, deepMetaDataPathHelper, targetVolume.getUuid(),
                    identifierRange);
        }
        // On failure, results already gathered from earlier batches are not delivered.
        if (failureEncountered) {
            notifyFailure();
        } else {
            // The unique-id branch uses the overload that also carries the LAN and smart-streaming
            // flags.
            if (!TextUtils.isEmpty(uniqueId)) {
                notifySuccess(lanAvailability, isSmartStreamingEnabled);
            } else {
                notifySuccess();
            }
        }
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    @Override
    public GetDeepMetaDataUseCase createNewUGetDeepMetaDataUseCase() {
        // Builds a fresh instance over the same dependencies, so its per-run fields are separate
        // from this one's.
        return new GetDeepMetaDataUseCase(accountRepository,
                cloudDeviceRepository, metaDataRepository, apiClientBuilder);
    }

    /**
     * Reads the weak reference once on the worker thread and posts the success callback only if
     * the caller is still reachable.
     */
    private void notifySuccess() {
        final GetDeepMetaDataUseCaseInterface.Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onGetDeepMetaDataSuccess(accumulatedMetaDataCollection);
                }
            });
        }
    }

    /**
     * Same as notifySuccess(), but also passes the flags gathered in the unique-id branch.
     */
    private void notifySuccess(final boolean lanAvailability, final boolean isSmartStreamingEnabled) {
        final GetDeepMetaDataUseCaseInterface.Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onGetDeepMetaDataSuccess(accumulatedMetaDataCollection, lanAvailability, isSmartStreamingEnabled);
                }
            });
        }
    }

    /**
     * Like the success notifiers, posts nothing if the caller has already been collected.
     */
    private void notifyFailure() {
        final GetDeepMetaDataUseCaseInterface.Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onGetDeepMetaDataFailed();
                }
            });
        }
    }

    @Override
    protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
        Logger.e(getClass().getName() + "#interceptAndAnalyzeError", "Error occurred while trying to retrive deep meta data", younityException);
        // Errors caught by the base class end in the same failure callback as a failed batch.
        notifyFailure();
        return false;
    }
}
