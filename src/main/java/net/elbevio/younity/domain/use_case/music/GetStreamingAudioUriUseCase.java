/*
 * Resolves where one audio file should be played from. tryCatchRun looks up the file by id and
 * asks the download repository for it. A completed download yields the local file path with
 * isNetworkPath false; anything else yields a streaming URL with isNetworkPath true. The streaming
 * URL is built from the file's device and volume, the account's URL query params, the
 * smart-streaming bitrate setting and BYTES_STREAMING_CAP. Results reach the weakly held callback
 * through postExecutionThread, and errors that reach interceptAndAnalyzeError become
 * onAudioUrlNotAvailable.
 */
package net.elbevio.younity.domain.use_case.music;

import greendao.Device;
import greendao.Volume;

import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.net.model.url.UrlPathBuilder;
import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.exception.YounityCallbackException;
import net.elbevio.younity.presentation.view.DownloadStatus;
import net.elbevio.younity.presentation.view.fragment.settings.SettingsDataStore;

/**
 * Supplies a URL for the passed audio file.
 */
public class GetStreamingAudioUriUseCase extends AbstractUseCase implements GetStreamingAudioUriUseCaseInterface {

    /**
     * The same value the queue use case uses, so URLs from both paths request the same cap.
     */
    private static final long BYTES_STREAMING_CAP = 128000L;
    private WeakReference<Callback> weakCallback;
    private MyDeviceAccountRepository accountRepository;
    private CloudDeviceRepository cloudDeviceRepository;
    private MetaDataRepository metaDataRepository;
    private DownloadRepository downloadRepository;
    /**
     * Set by executeDefaultEnvironment just before the run reads it.
     */
    private String audioFileId;

    @Inject
    public GetStreamingAudioUriUseCase(MyDeviceAccountRepository accountRepository, CloudDeviceRepository cloudDeviceRepository,
                                       MetaDataRepository metaDataRepository, DownloadRepository downloadRepository) {
        if (accountRepository == null || cloudDeviceRepository == null) {
            throw new IllegalArgumentException("Constructor parameters cannot be null.");
        }
        this.accountRepository = accountRepository;
        this.cloudDeviceRepository = cloudDeviceRepository;
        this.metaDataRepository = metaDataRepository;
        this.downloadRepository = downloadRepository;
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, String audioFileId) {
        // The callback has to be stored before the run starts, because both notify methods read
        // weakCallback.
        initExecParams(callback);
        this.audioFileId = audioFileId;
        executeDefaultEnvironment();
    }

    private void initExecParams(Callback callback) {
        nullCheckCallback(callback);
        weakCallback = new WeakReference<Callback>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {
        // Only the first returned file is used.
        FileWrapper[] musicFileArray = metaDataRepository.getFileList(new String[] { audioFileId });
        // A completed download is played from its file. Without one (no record, or one that has
        // not finished) the song is streamed.
        DownloadWrapper potentialDownload = downloadRepository.getDownloadIfExists(musicFileArray[0]);
        if (potentialDownload == null || potentialDownload.downloadStatus != DownloadStatus.DOWNLOAD_COMPLETE) {
            completeWithStreamingAudioUri(musicFileArray[0]);
        }else{
            try {
                URI destinationUri = new URI(potentialDownload.downloadLocationUri);
                notifySuccess(destinationUri.getPath(), false);
            } catch (URISyntaxException e) {
                Logger.e(getClass().getName() + "#tryCatchRun",
                        "Error encountered converting android uri to java.net uri", e);
                // A location that cannot be parsed falls back to streaming instead of failing.
                completeWithStreamingAudioUri(musicFileArray[0]);
            }
        }
    }

    private void completeWithStreamingAudioUri(FileWrapper audioFile) {
        // The device is looked up first because the volume lookup takes it as a parameter.
        Device targetDevice = cloudDeviceRepository.getDeviceByUuid(audioFile.deviceUuid);
        Volume targetVolume = cloudDeviceRepository
                .getVolumeByUuid(audioFile.volumeUuid, targetDevice);

        UrlQueryParams urlQueryParams = accountRepository.getUrlQueryParams();
        VariablePathUrlHelper urlHelper = VariablePathUrlHelper.createHelper(urlQueryParams,
                targetDevice, targetVolume);
        // A null helper ends the run with onAudioUrlNotAvailable, and no URL is produced.
        if (urlHelper == null) {
            Logger.e(getClass().getName() + "#completeWithStreamingAudioUri",
                    "An audio streaming url could not be created due to an unavailable volume or device");
            notifyFailure();
        } else {
            SettingsDataStore settingsDataStore = new SettingsDataStore(YounityApplication.getAppContext());
            // Read when the URL is built, so each request reflects the current smart-streaming
            // setting: HIGH_BITRATE when it is on, DEFAULT_BITRATE when it is off.
            int bitrate =  settingsDataStore.getSmartStreamingSetting() ? SettingsDataStore.HIGH_BITRATE : SettingsDataStore.DEFAULT_BITRATE;
            String audioStreamUrlPath = UrlPathBuilder.createAudioStreamPath(
                    audioFile.pathHash, bitrate, BYTES_STREAMING_CAP);
            String audioStreamUrl = urlHelper.createVolumeUrl(audioStreamUrlPath);
            notifySuccess(audioStreamUrl, true);
        }
    }

    /**
     * isNetworkPath tells the callback whether url is a remote stream (true) or a local file path
     * (false).
     */
    private void notifySuccess(final String url, final boolean isNetworkPath) {
        final Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAudioUrlReady(url, isNetworkPath);
                }
            });
        }
    }

    /**
     * Reached from the missing-helper case and from interceptAndAnalyzeError. A collected callback
     * gets nothing.
     */
    private void notifyFailure() {
        final Callback callback = weakCallback.get();
        if (callback != null) {
            postExecutionThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onAudioUrlNotAvailable();
                }
            });
        }
    }

    @Override
    protected boolean interceptAndAnalyzeError(YounityCallbackException younityException) {
        //report the failure and return true to consume the error
        notifyFailure();
        return true;
    }
}
