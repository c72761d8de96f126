/*
 * Resolves one file id into the sources a video player can use: an HLS streaming URL on the volume
 * that holds the file, a local URI when a finished download in a playable format exists, or both.
 * tryCatchRun loads the file's metadata. determineStreamingVideoUri then gathers the device's
 * access method, the smart-streaming flag and any saved resume position before picking the
 * sources. Results reach a weakly held callback through postExecutionThread, and if neither source
 * exists the callback gets onVideoUrlNotAvailable instead. The two-argument
 * executeDefaultEnvironment must run first, because it sets the callback and file id that the run
 * reads.
 */
package net.elbevio.younity.domain.use_case.videos;

import android.text.TextUtils;

import greendao.Device;
import greendao.Volume;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.cognito.CognitoSyncClientManager;
import net.elbevio.younity.data.net.client.ApiClientBuilder;
import net.elbevio.younity.data.net.model.url.UrlPathBuilder;
import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.model.paywall.PaywallFeatureSet;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.YounityCallbackException;
import net.elbevio.younity.presentation.service.media.video.ContainerFormatUtil;
import net.elbevio.younity.presentation.service.media.video.ResumablePlaybackSynchronizer;
import net.elbevio.younity.presentation.view.DownloadStatus;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsDataStore;

public class GetStreamingVideoUrlUseCase extends AbstractUseCase implements GetStreamingVideoUrlUseCaseInterface {

    //dependencies
    private ApiClientBuilder apiClientBuilder;
    private MyDeviceAccountRepository accountRepository;
    private CloudDeviceRepository cloudDeviceRepository;
    private MetaDataRepository metaDataRepository;
    private DownloadRepository downloadRepository;


    //param data
    private WeakReference<Callback> weakCallback;
    /**
     * Set by executeDefaultEnvironment before the run starts; tryCatchRun looks it up as a
     * one-element id array.
     */
    private String uniqueFileId;

    //instance data
    private VariablePathUrlHelper pathUrlHelper;
    /**
     * Filled by tryCatchRun, then read by determineStreamingVideoUri for its device and volume
     * uuids, path hash and unique id.
     */
    private FileWrapper targetVideo;
    private String chromecastSupportedOriginalFormatUrl;
    private String mimeType;

    /**
     * Throws IllegalArgumentException for a null account or cloud device repository; the other
     * dependencies are stored as given.
     */
    @Inject
    public GetStreamingVideoUrlUseCase(MyDeviceAccountRepository accountRepository, CloudDeviceRepository cloudDeviceRepository, MetaDataRepository metaDataRepository, DownloadRepository downloadRepository, ApiClientBuilder apiClientBuilder) {
        if (accountRepository == null || cloudDeviceRepository == null)
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        this.accountRepository = accountRepository;
        this.cloudDeviceRepository = cloudDeviceRepository;
        this.metaDataRepository = metaDataRepository;
        this.downloadRepository = downloadRepository;
        this.apiClientBuilder = apiClientBuilder;
    }

    /**
     * Stores the callback and the file id before starting the run, so both are in place when
     * tryCatchRun reads them.
     */
    @Override
    public void executeDefaultEnvironment(Callback callback, String uniqueFileId) {
        initExecParams(callback);
        this.uniqueFileId = uniqueFileId;
        executeDefaultEnvironment();
    }

    /**
     * Passes the callback through nullCheckCallback, then keeps it in two places: the weak
     * reference used by the notify methods, and instantiateUpperLevelCallbackForErrorHandling.
     */
    private void initExecParams(Callback callback) {
        nullCheckCallback(callback);
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {

        // Only the first entry is used; an empty array would throw ArrayIndexOutOfBoundsException
        // here.
        FileWrapper[] videoFileArray = metaDataRepository.getFileList(new String[]{uniqueFileId});
        targetVideo = videoFileArray[0];

        //produce the variablePathHelper
        Device targetDevice = cloudDeviceRepository.getDeviceByUuid(targetVideo.deviceUuid);
        // The volume lookup takes the device found on the line above, so the device must be
        // resolved first.
        Volume targetVolume = cloudDeviceRepository.getVolumeByUuid(targetVideo.volumeUuid, targetDevice);
        UrlQueryParams urlQueryParams = accountRepository.getUrlQueryParams();
        pathUrlHelper = VariablePathUrlHelper.createHelper(urlQueryParams, targetDevice, targetVolume);

        determineStreamingVideoUri();
    }

    /**
     * Each source is decided on its own: the HLS URL needs a non-null helper, and the local URI
     * needs a finished download. For example, a completed download of a playable file whose volume
     * is unavailable gives a null hlsUrl and a set localUri, and that still counts as success.
     */
    private void determineStreamingVideoUri() {
        String hlsUrl, localUri = null;

        Device targetDevice = cloudDeviceRepository.getDeviceByUuid(targetVideo.deviceUuid);
        Volume targetVolume = cloudDeviceRepository.getVolumeByUuid(targetVideo.volumeUuid, targetDevice);
        boolean lanAvailability = false;
        // Only LOCAL_AREA_NETWORK marks the device as reachable on the LAN; every other access
        // method leaves lanAvailability false.
        switch (targetDevice.getDeviceAccessMethod()) {
            case LOCAL_AREA_NETWORK:
                lanAvailability = true;
                break;
            default:
                break;
        }
        PaywallFeatureSet paywallFeatureSet = accountRepository.getPaywallFeatureSet();
        SettingsDataStore sds = new SettingsDataStore(YounityApplication.getAppContext());
        // Needs both the paywall feature and the user's setting; for example, a plan that includes
        // smart streaming with the setting turned off gives false.
        boolean isSmartStreamingEnabled = paywallFeatureSet.isSmartStreamingEnabled() && sds.getSmartStreamingSetting();
        UrlQueryParams urlQueryParams = accountRepository.getUrlQueryParams();
        VariablePathUrlHelper urlHelper = VariablePathUrlHelper.createHelper(urlQueryParams, targetDevice, targetVolume);
        hlsUrl = null;
        localUri = null;

        // Stays 0 unless the sync manager's timestamp map has an entry for this file, so playback
        // starts from the beginning when nothing was saved.
        int startTimeSeconds = 0;
        List<FileWrapper> videoFiles = new LinkedList<>();
        videoFiles.add(targetVideo);

        // Checking containsKey first keeps a missing entry from being unboxed into an int, which
        // would throw NullPointerException.
        if (CognitoSyncClientManager.getInstance().getUniqueIdToVideoTimestampMap(videoFiles).containsKey(targetVideo.uniqueId)) {
            startTimeSeconds = CognitoSyncClientManager.getInstance().getUniqueIdToVideoTimestampMap(videoFiles).get(targetVideo.uniqueId);
        }
        ResumablePlaybackSynchronizer resumablePlaybackSynchronizer = CognitoSyncClientManager.getInstance().getResumablePlaybackSynchronizer(targetVideo);
        //HLS media option
        if (urlHelper == null) {
            // A missing helper is only logged, not reported as a failure, because a downloaded
            // copy may still be found below.
            Logger.e(getClass().getName() + "#determineStreamingVideoUri", "A video streaming url could not be created due to an unavailable volume or device");
        } else {
            // A new random session id is made on each call and embedded in the video path.
            String sessionId = UUID.randomUUID().toString();
            String videoUrlPath = UrlPathBuilder.createGetVideoUrlPath(targetVideo.pathHash, sessionId);
            hlsUrl = urlHelper.createVolumeUrl(videoUrlPath);
            // The hlsv2 flag is appended as an extra query parameter after whatever
            // createVolumeUrl returns.
            hlsUrl += "&hlsv2=true";

        }
        //download media option
        final DownloadWrapper downloadInfo = downloadRepository.getDownloadIfExists(targetVideo);
        // A local copy counts only when the download is complete, has a non-empty location and
        // ContainerFormatUtil accepts its format; a partial download or an unsupported container
        // leaves localUri null.
        if (downloadInfo != null && downloadInfo.downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE &&
            !TextUtils.isEmpty(downloadInfo.downloadLocationUri) &&
            ContainerFormatUtil.canPlayFormat(downloadInfo.downloadLocationUri)) {
            localUri = downloadInfo.downloadLocationUri;
        }

        // Success needs at least one of the two sources; the callback gets both values, either of
        // which may be null.
        if (hlsUrl != null || localUri != null) {
            notifySuccess(targetVideo, hlsUrl, localUri, startTimeSeconds, resumablePlaybackSynchronizer, lanAvailability, isSmartStreamingEnabled);
        } else {
            notifyFailure();
        }
    }


    @Override
    protected boolean suitableForUiThread() {
        // Marks this use case as unsuitable for the UI thread, since the run performs repository
        // and sync-manager lookups.
        return false;
    }

    /**
     * Reads the weak reference once into a strong local, so the callback cannot be collected
     * between the null check and the posted run.
     */
    private void notifySuccess(final FileWrapper file, final String hlsUrl, final String localUri, final int startTimeSeconds, final ResumablePlaybackSynchronizer resumablePlaybackSynchronizer, final boolean lanAvailability, final boolean isSmartStreamingEnabled) {
        final Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    // chromecastSupportedOriginalFormatUrl and mimeType are read from the fields
                    // when the Runnable runs, not captured at posting time like the other
                    // arguments.
                    callback.onVideoUrlReady(file, hlsUrl, localUri, chromecastSupportedOriginalFormatUrl, mimeType, startTimeSeconds, resumablePlaybackSynchronizer, lanAvailability, isSmartStreamingEnabled);
                }
            });
        }
    }


    /**
     * As in notifySuccess, nothing is posted if the caller has already been collected.
     */
    private void notifyFailure() {
        final Callback callback = weakCallback.get();

        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onVideoUrlNotAvailable();
                }
            });
        }
    }

    /**
     * Any error passed to this hook becomes onVideoUrlNotAvailable for the caller, and returning
     * true marks the error as intercepted.
     */
    @Override
    protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
        notifyFailure();
        return true;
    }

}
