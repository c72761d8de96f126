/*
 * Downloads one photo item from a cloud device volume over HTTP or HTTPS with Ion, and reports
 * request creation, progress and completion through a weakly held callback.
 * executeDefaultEnvironment stores the item, the destination choice and the callback. tryCatchRun
 * then resolves the device and volume, builds the download URL and destination file, creates a
 * download record and starts the request. Ion's progress, header and completion callbacks update
 * both the repository record and the shared currentDownload wrapper, and each notification is
 * posted to postExecutionThread. Run parameters live in instance fields, so each download needs
 * its own instance from createNewDownloadPhotoItemUseCase.
 */
package net.elbevio.younity.domain.use_case.download;

import android.net.Uri;
import android.text.TextUtils;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.HeadersCallback;
import com.koushikdutta.ion.HeadersResponse;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;
import com.koushikdutta.ion.builder.Builders;

import greendao.Device;
import greendao.Volume;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.constant.EventEnum;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.data.net.model.url.UrlPathBuilder;
import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.presentation.view.DownloadStatus;
import net.elbevio.younity.presentation.view.FileViewConstants;

public class DownloadPhotoItemUseCase extends AbstractDownloadUseCase implements DownloadPhotoItemUseCaseInterface {

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }


    @Inject
    public DownloadPhotoItemUseCase(MyDeviceAccountRepository accountRepository, CloudDeviceRepository cloudDeviceRepository, DownloadRepository downloadRepository){
        super(downloadRepository);
        this.accountRepository = accountRepository;
        this.cloudDeviceRepository = cloudDeviceRepository;
    }


    /**
     * Builds a separate instance over the same repositories. Each executeDefaultEnvironment call
     * overwrites the per-run fields, so overlapping downloads sharing one instance would mix their
     * items, callbacks and records.
     */
    @Override
    public DownloadPhotoItemUseCaseInterface createNewDownloadPhotoItemUseCase() {
        return new DownloadPhotoItemUseCase(accountRepository, cloudDeviceRepository, downloadRepository);
    }

    /**
     * Stores the run parameters before starting the inherited execution, because tryCatchRun reads
     * photoItemToDownload and saveToFileSystem from the fields.
     */
    @Override
    public void executeDefaultEnvironment(Callback callback, PhotoItemWrapper photoItemToDownload, boolean saveToFileSystem) {
        initExecParams(callback, photoItemToDownload, saveToFileSystem);
        executeDefaultEnvironment();
    }


    /**
     * The callback is held only through a WeakReference, so the use case does not keep the caller
     * alive; once it is collected, every later notification is silently dropped.
     */
    private void initExecParams(DownloadPhotoItemUseCaseInterface.Callback callback, PhotoItemWrapper photoItemToDownload, boolean saveToFileSystem){
        nullCheckCallback(callback);
        this.photoItemToDownload = photoItemToDownload;
        this.saveToFileSystem = saveToFileSystem;
        weakCallback = new WeakReference<DownloadPhotoItemUseCaseInterface.Callback>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    private void logEvent(){
        EventEnum.ContentType contentType = EventEnum.ContentType.getContentType(photoItemToDownload);
        Event.downloadItem(EventEnum.ContentType.getContentType(photoItemToDownload), null);
        Event.clickOrOpenInImage("");
        Event.clickOrOpenInAnyItem(contentType);
    }

    /**
     * Fails early through notifyCompletion(false), with no download record, in three cases: no URL
     * helper can be built for the device and volume, the URL scheme is not http or https, or the
     * destination cannot become a java.net.URI. Otherwise the record is created before the Ion
     * request, so the progress and completion callbacks always have currentDownload to update.
     */
    @Override
    public void tryCatchRun() throws GeneralYounityException {
        logEvent();
        UrlQueryParams urlQueryParams = accountRepository.getUrlQueryParams();
        final Device device = cloudDeviceRepository.getDeviceByUuid(photoItemToDownload.deviceUuid);
        Volume volume = cloudDeviceRepository.getVolumeByUuid(photoItemToDownload.volumeUuid, device);
        VariablePathUrlHelper urlHelper = VariablePathUrlHelper.createHelper(urlQueryParams, device, volume);
        // A null helper ends the run as a failure before any URL or record exists.
        if(urlHelper == null) {
            notifyCompletion(false);
        } else {
            String downloadUrlPath = UrlPathBuilder.createGenericDownloadPath(photoItemToDownload.uuid);
            String downloadUrl = urlHelper.createVolumeUrl(downloadUrlPath);
            final Uri downloadUri = Uri.parse(downloadUrl);
            // The destination depends on saveToFileSystem, and fileUri keeps it on the instance.
            final Uri destinationAndroidUri = FileViewConstants.getDownloadDestinationUri(photoItemToDownload, saveToFileSystem);
            fileUri = destinationAndroidUri;
            try {
                final URI destinationUri = new URI(destinationAndroidUri.toString());
                // new File(URI) accepts only an absolute, hierarchical file: URI and throws
                // IllegalArgumentException for anything else.
                final File saveDestination = new File(destinationUri);
                String uriScheme = downloadUri.getScheme();
                if(TextUtils.isEmpty(uriScheme) || !(uriScheme.equals("http") || uriScheme.equals("https"))) {
                    notifyCompletion(false);
                } else {
                    currentDownload = downloadRepository.initializeNewDownload(photoItemToDownload, destinationUri.toString(), photoItemToDownload.deviceUuid, photoItemToDownload.volumeUuid);
                    // A one-element array is used because the anonymous header callback can
                    // capture only effectively final locals, yet it must set a flag that
                    // onCompleted reads later.
                    final boolean[] unsuccessfulResponse = {false};
                    Future<File> cancelableRequest = Ion.with(YounityApplication.getAppContext())
                            .load(downloadUrl)
                            .progress(new ProgressCallback() {@Override
                                        public void onProgress(long downloaded, long total) {
                                            // Progress is written to the repository and mirrored
                                            // onto currentDownload, so the wrapper passed to the
                                            // callback carries the same downloaded and total
                                            // counts.
                                            downloadRepository.updateDownloadProgress(photoItemToDownload, downloaded, total);
                                            currentDownload.progressCurrent = downloaded;
                                            currentDownload.progressTotal = total;
                                            notifyProgressUpdate();
                            }
                    })
                        .onHeaders(new HeadersCallback() {
                            @Override
                            public void onHeaders(HeadersResponse headers) {
                            Logger.d("response code", headers.code()+"");
                            Logger.d("response headers", headers.getHeaders().toString());
                            Logger.d("response message", headers.message()+"");
                            int responseCode = headers.code();
                            // Non-2xx response: the partial file and download record are discarded
                            // on completion
                            if(!(responseCode >= 200 && responseCode < 300)){
                                unsuccessfulResponse[0] = true;
                            }
                            }
                    })
                        .write(saveDestination)
                        .setCallback(new FutureCallback<File>() {
                            @Override
                            public void onCompleted(Exception e, File result) {
                            // The non-2xx flag is checked before the exception, so a transfer that
                            // finished without an exception but with, say, status 404 still counts
                            // as a failure.
                            boolean success = false;
                            if(unsuccessfulResponse[0]){
                                cleanUpUnsuccessfulDownload(saveDestination, photoItemToDownload);
                            } else if(e == null){
                                success = true;
                                downloadRepository.finishSuccessfulDownload(photoItemToDownload);
                            } else {
                                Logger.e(this.getClass().getName() + "#onCompleted", "Error downloading file: " + photoItemToDownload.toString(), e);
                                downloadRepository.finishUnsuccessfulDownload(photoItemToDownload);
                            }
                            // This is set on every branch, so DOWNLOAD_COMPLETE means the request
                            // has ended, not that it succeeded; callers must read the success
                            // flag.
                            currentDownload.downloadStatus = DownloadStatus.DOWNLOAD_COMPLETE;
                            notifyCompletion(success);
                            }
                    });
                    // Hands the Ion Future to the callback so the caller can cancel the running
                    // request.
                    notifyRequestStarted(cancelableRequest);
                }
            } catch (URISyntaxException e) {
                Logger.e(this.getClass().getName() + "#tryCatchRun", "Error encountered converting android uri to java.net uri", e);
                notifyCompletion(false);
            }
        }
    }

    /**
     * Like the other notify methods, this posts to postExecutionThread and skips the call once the
     * weakly held callback has been collected.
     */
    private void notifyCompletion(final boolean success){
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                if(weakCallback.get() != null){
                    weakCallback.get().onDownloadRequestCompleted(photoItemToDownload, success, currentDownload);
                }
            }
        });
    }

    private void notifyProgressUpdate(){
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                if(weakCallback.get() != null){
                    weakCallback.get().onDownloadProgressUpdated(photoItemToDownload, currentDownload);
                }
            }
        });
    }

    /**
     * currentDownload is already set when this runs, because it is called only after
     * initializeNewDownload.
     */
    private void notifyRequestStarted(final Future<File> cancelableRequest){
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                if(weakCallback.get() != null){
                    weakCallback.get().onDownloadRequestCreated(photoItemToDownload, cancelableRequest, currentDownload);
                }
            }
        });
    }

    private boolean saveToFileSystem;
    private PhotoItemWrapper photoItemToDownload;
    private WeakReference<Callback> weakCallback;
    private MyDeviceAccountRepository accountRepository;
    private CloudDeviceRepository cloudDeviceRepository;
    /**
     * Record wrapper for the running download. It is created in tryCatchRun and then changed from
     * the Ion callbacks.
     */
    protected DownloadWrapper currentDownload;
    private Uri fileUri;
}
