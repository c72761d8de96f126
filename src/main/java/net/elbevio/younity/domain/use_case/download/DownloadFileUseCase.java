/*
 * Downloads one remote file to a local destination over HTTP or HTTPS with Ion, records it in the
 * download repository and reports to a weakly held callback. executeDefaultEnvironment stores the
 * request parameters before execution starts. tryCatchRun logs analytics, resolves the device and
 * volume, builds and checks the URL, creates the repository record and destination file, then
 * starts the asynchronous request. The Ion handlers share instance fields: onHeaders sets status
 * flags that onCompleted reads, and one 202 response triggers a single repeat request. Each
 * notification to the callback is posted to postExecutionThread.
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
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.constant.EventEnum;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.data.entity.serializable.VideoType;
import net.elbevio.younity.data.net.model.url.UrlPathBuilder;
import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.error.notification_managers.ToastNotificationManager;
import net.elbevio.younity.presentation.view.DownloadStatus;
import net.elbevio.younity.presentation.view.FileViewConstants;
import net.elbevio.younity.presentation.view.utils.StringUtils;

public class DownloadFileUseCase extends AbstractDownloadUseCase implements DownloadFileUseCaseInterface {

    /**
     * Held weakly so this use case does not keep the caller alive; once the referent is collected,
     * each notify method drops its notification.
     */
    private WeakReference<DownloadFileUseCaseInterface.Callback> m_weakCallback;
    private MyDeviceAccountRepository m_accountRepository;
    private CloudDeviceRepository m_cloudDeviceRepository;
    private String m_downloadUrl;

    private FileWrapper m_fileToDownload;
    private File m_saveDestination;
    private boolean m_saveToFileSystem;
    /**
     * Created in tryCatchRun, mutated by the progress and completion handlers, and passed to every
     * callback; in a fresh instance it is still null when tryCatchRun returns before
     * initializeNewDownload.
     */
    protected DownloadWrapper currentDownload;
    /**
     * Reset at the start of tryCatchRun, set by onHeaders on a non-2xx status, and read in
     * onCompleted to separate a finished but failed transfer from a success.
     */
    private boolean statusCodeFailure;
    /**
     * Both 202 flags live for the whole instance and tryCatchRun does not reset them, so one
     * instance allows one repeat request in its lifetime; createNewDownloadFileUseCase supplies an
     * instance with cleared flags.
     */
    private boolean m_received202 = false;
    private boolean m_retriedAfter202 = false;

    @Inject
    public DownloadFileUseCase(MyDeviceAccountRepository accountRepository, CloudDeviceRepository cloudDeviceRepository, DownloadRepository downloadRepository) {
        super(downloadRepository);
        this.m_accountRepository = accountRepository;
        this.m_cloudDeviceRepository = cloudDeviceRepository;
    }


    /**
     * Builds a separate instance that shares the same three repositories, so per-download fields
     * such as the file, destination and 202 flags start cleared.
     */
    @Override
    public DownloadFileUseCaseInterface createNewDownloadFileUseCase() {

        return new DownloadFileUseCase(m_accountRepository, m_cloudDeviceRepository, downloadRepository);
    }

    /**
     * Returns false: tryCatchRun does repository lookups and creates the destination file
     * synchronously before handing the transfer to Ion.
     */
    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    /**
     * Parameters must be stored first, because tryCatchRun and the Ion handlers read the file and
     * the save flag from fields.
     */
    @Override
    public void executeDefaultEnvironment(DownloadFileUseCaseInterface.Callback callback, FileWrapper fileToDownload, boolean saveToFileSystem) {
        initExecParams(callback, fileToDownload, saveToFileSystem);
        executeDefaultEnvironment();
    }

    /**
     * The callback is null-checked before anything is stored, kept here only through a weak
     * reference, and also handed to the base class for error propagation.
     */
    private void initExecParams(DownloadFileUseCaseInterface.Callback callback, FileWrapper fileToDownload, boolean saveToFileSystem) {
        nullCheckCallback(callback);
        m_fileToDownload = fileToDownload;
        m_saveToFileSystem = saveToFileSystem;
        m_weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }


    /**
     * Sends the download event, with a video type only for video content, then the generic open
     * event and one type-specific event carrying the file extension; content types outside the
     * four cases get only the generic events.
     */
    private void logEvent() {
        EventEnum.ContentType contentType = EventEnum.ContentType.getContentType(this.m_fileToDownload);
        VideoType videoType = null;
        if (contentType == EventEnum.ContentType.VIDEO) {
            videoType = this.m_fileToDownload.videoType;
        }
        Event.downloadItem(EventEnum.ContentType.getContentType(this.m_fileToDownload), videoType);
        String fileExtension = StringUtils.getFileExtension(this.m_fileToDownload.name);
        Event.clickOrOpenInAnyItem(contentType);
        switch (contentType)
        {
            case DOCUMENT:
                Event.clickOrOpenInDocument(fileExtension);
                break;
            case IMAGE:
                Event.clickOrOpenInImage(fileExtension);
                break;
            case MUSIC:
                Event.clickOrOpenInMusic(fileExtension);
                break;
            case VIDEO:
                Event.clickOrOpenInVideo(fileExtension);
                break;
        }
    }

    /**
     * Each early exit reports failure through notifyCompletion; only the full path creates the
     * repository record, the destination file and the Ion request, whose Future is posted to the
     * callback.
     */
    @Override
    public void tryCatchRun() throws GeneralYounityException {

        logEvent();

        UrlQueryParams urlQueryParams = m_accountRepository.getUrlQueryParams();
        Device device = m_cloudDeviceRepository.getDeviceByUuid(m_fileToDownload.deviceUuid);
        Volume volume = m_cloudDeviceRepository.getVolumeByUuid(m_fileToDownload.volumeUuid, device);

        // Cleared before each request so a failing status from an earlier run on this instance
        // cannot mark this one failed.
        statusCodeFailure = false;

        VariablePathUrlHelper urlHelper = VariablePathUrlHelper.createHelper(urlQueryParams, device, volume);
        // With no helper there is no base URL to build on, so the download fails before any record
        // or file is created.
        if (urlHelper == null) {
            notifyCompletion(false);
            return;
        }

        String downloadUrlPath = UrlPathBuilder.createGenericDownloadPath(m_fileToDownload.getPathHash());
        m_downloadUrl = urlHelper.createVolumeUrl(downloadUrlPath);
        Uri downloadUri = Uri.parse(m_downloadUrl);

        // The destination depends on m_saveToFileSystem; it is converted to java.net.URI because
        // new File(URI) takes that type and rejects URIs that are not absolute file URIs.
        Uri destinationAndroidUri = FileViewConstants.getDownloadDestinationUri(m_fileToDownload, m_saveToFileSystem);
        try {
            URI destinationUri = new URI(destinationAndroidUri.toString());
            String downloadUriScheme = downloadUri.getScheme();

            if (TextUtils.isEmpty(downloadUriScheme) || !(downloadUriScheme.equals("http") || downloadUriScheme.equals("https"))) {
                notifyCompletion(false);
                return;
            }

            currentDownload = downloadRepository.initializeNewDownload(m_fileToDownload, destinationUri.toString(), m_fileToDownload.deviceUuid, m_fileToDownload.volumeUuid);

            m_saveDestination = new File(destinationUri);
            try {
                // A failure to create the file is only logged; the request below still runs and
                // Ion writes to the same path.
                m_saveDestination.createNewFile();
            } catch (IOException e) {
                Logger.e(getClass().getName() + "tryCatchRun", "Error trying to create new file to: " + destinationUri.getPath(), e);
            }
            Future<File> cancelableRequest = performDownloadRequest();
            notifyRequestStarted(cancelableRequest);

        } catch (URISyntaxException e) {
            Logger.e(getClass().getName() + "#tryCatchRun", "Error encountered converting android uri to java.net uri", e);
            notifyCompletion(false);
        }
    }

    private Future<File> performDownloadRequest() {
        // One-element array so the anonymous onHeaders handler can store the Content-Length header
        // for onProgress to read, since captured locals must be effectively final.
        final String[] contentLengthField = new String[1];
        return Ion.with(YounityApplication.getAppContext())
                .load(m_downloadUrl)
                .onHeaders(new HeadersCallback() {
                    @Override
                    public void onHeaders(HeadersResponse headers) {
                        Logger.d(getClass().getName() + "#onHeaders", "response code: " + headers.code());
                        Logger.d(getClass().getName() + "#onHeaders", "response headers: " + headers.getHeaders().toString());
                        Logger.d(getClass().getName() + "#onHeaders", "response message: " + headers.message());
                        Logger.d(getClass().getName() + "#onHeaders", "Url: " + m_downloadUrl);
                        contentLengthField[0] = headers.getHeaders().get("Content-Length");
                        int responseCode = headers.code();
                        // Any status outside 200–299 cleans up the download and shows an error
                        // toast, while the transfer still runs to onCompleted, which reads
                        // statusCodeFailure; 206, which a server may send for the Range header
                        // below, passes this check.
                        if (responseCode < 200 || responseCode >= 300) {
                            cleanUpUnsuccessfulDownload(m_saveDestination, m_fileToDownload);
                            statusCodeFailure = true;
                            ToastNotificationManager.getInstance().showMessage(R.string.download_error);
                        }

                        // Recomputed on every response, so a repeat request that gets 200 clears
                        // the flag and completes normally.
                        m_received202 = (responseCode == HttpURLConnection.HTTP_ACCEPTED);
                    }
                })
                .addHeader("Range", "bytes=0-")
                .progress(new ProgressCallback() {
                    @Override
                    public void onProgress(long downloaded, long total) {
                        // When Ion reports a total of -1, the Content-Length saved by onHeaders is
                        // used instead, so a header of "5000" gives a total of 5000; without the
                        // header, -1 is passed on.
                        if (total == -1 && contentLengthField[0] != null) {
                            total = Long.parseLong(contentLengthField[0]);
                        }
                        // Each progress report is written to the repository and copied into
                        // currentDownload before the callback is notified, so both hold the same
                        // numbers.
                        if (downloaded >= 0) {
                            downloadRepository.updateDownloadProgress(m_fileToDownload, downloaded, total);

                            currentDownload.progressCurrent = downloaded;
                            currentDownload.progressTotal = total;
                            notifyProgressUpdate();
                        }
                    }
                })
                .write(m_saveDestination)
                .setCallback(new FutureCallback<File>() {
                    @Override
                    public void onCompleted(Exception e, File result) {

                        // A 202 response is retried once; a second one in a row fails the download
                        if(m_received202){
                            if(!m_retriedAfter202){
                                m_retriedAfter202 = true;
                                // The repeat request reuses the same URL, destination and
                                // handlers; its returned Future is not passed to the callback.
                                performDownloadRequest();
                            }else{
                                Logger.e(getClass().getName() + "#onCompleted", "Got multiple 202s in a row");
                                downloadRepository.finishUnsuccessfulDownload(m_fileToDownload);
                                notifyCompletion(false);
                            }
                        }else {

                            // An Ion exception marks the record unsuccessful, and no exception
                            // with a 2xx status marks it successful; for a failing status this
                            // branch only deletes the file. In every case the wrapper becomes
                            // DOWNLOAD_COMPLETE and the callback gets the result.
                            boolean success = false;
                            if (e != null) {
                                Logger.e(getClass().getName() + "#onCompleted", "Error downloading file: " + m_fileToDownload.toString(), e);
                                downloadRepository.finishUnsuccessfulDownload(m_fileToDownload);
                            } else if (!statusCodeFailure) {
                                success = true;
                                downloadRepository.finishSuccessfulDownload(m_fileToDownload);
                            } else {
                                // The error body written after the headers' clean-up goes too.
                                m_saveDestination.delete();
                            }
                            currentDownload.downloadStatus = DownloadStatus.DOWNLOAD_COMPLETE;
                            notifyCompletion(success);
                        }
                    }
                });
    }

    /**
     * Posts to postExecutionThread so the callback runs on that thread, not on the one calling
     * this method; the weak reference is checked inside the posted task, at delivery time.
     */
    private void notifyCompletion(final boolean success) {
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                if (m_weakCallback.get() != null) {
                    m_weakCallback.get().onDownloadRequestCompleted(m_fileToDownload, success, currentDownload);
                }
            }
        });
    }

    private void notifyProgressUpdate() {
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                if (m_weakCallback.get() != null) {
                    m_weakCallback.get().onDownloadProgressUpdated(m_fileToDownload, currentDownload);
                }
            }
        });
    }

    /**
     * Hands the caller the request's Future so it can cancel the transfer; this is the Future from
     * the first performDownloadRequest call.
     */
    private void notifyRequestStarted(final Future<File> cancelableRequest) {
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                if (m_weakCallback.get() != null) {
                    m_weakCallback.get().onDownloadRequestCreated(m_fileToDownload, cancelableRequest, currentDownload);
                }
            }
        });
    }
}
