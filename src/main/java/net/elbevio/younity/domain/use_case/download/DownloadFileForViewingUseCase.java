/*
 * Downloads a cloud file to a local destination so an external app can open it, and reports
 * through a weakly held callback whether the file is ready, with its URI and mime type.
 * initExecParams must store the callback, file and dialog before executeDefaultEnvironment runs,
 * because tryCatchRun reads those fields. tryCatchRun reuses a download the repository marks
 * complete, or a destination file of full size; otherwise it creates the destination and starts an
 * Ion request writing into it. The header callback records status flags that the completion
 * callback then reads: a 202 leads to one retry, and the dialog's Cancel button cancels the
 * request and deletes the partial file. Results go out through notifyCompletion, which posts to
 * the post-execution thread.
 */
package net.elbevio.younity.domain.use_case.download;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.text.TextUtils;

import com.koushikdutta.async.future.Future;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.HeadersCallback;
import com.koushikdutta.ion.HeadersResponse;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.ProgressCallback;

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
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.analytics.constant.EventEnum;
import net.elbevio.younity.analytics.event.Event;
import net.elbevio.younity.data.net.model.url.UrlPathBuilder;
import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.domain.repository.MyDeviceAccountRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.presentation.thread.post_execution.UiThread;
import net.elbevio.younity.presentation.view.DownloadStatus;
import net.elbevio.younity.presentation.view.FileViewConstants;
import net.elbevio.younity.presentation.view.model.IntentLaunchingInfo;
import net.elbevio.younity.presentation.view.model.MimeTypeByExtUtil;
import net.elbevio.younity.presentation.view.utils.StringUtils;

/**
 * This use case is responsible for downloading a file to the download destination and reporting the info needed
 * to open it with an external application for viewing.
 */
public class DownloadFileForViewingUseCase extends AbstractDownloadUseCase implements DownloadFileForViewingUseCaseInterface {


    /**
     * Taken from the file's own mime type when non-empty, else derived from the name's extension,
     * and passed in every IntentLaunchingInfo this class builds.
     */
    private String mimeType;
    /**
     * Local file Ion writes into; created before the request and deleted on cancel, on error and
     * after a second 202.
     */
    private File saveDestination;
    /**
     * Built once in tryCatchRun and read again by performDownloadRequest, so a retry after 202
     * hits the same URL.
     */
    private String downloadUrl;
    /**
     * Supplied by the caller; its max is the scale for progress, and it receives a Cancel button.
     */
    private ProgressDialog barProgressDialog;
    private FileWrapper fileToDownload;
    /**
     * Handed to the callback on both success and failure after a request ends.
     */
    private Uri destinationAndroidUri;
    /**
     * Overwritten by each response's headers, so after a retry it reflects only the latest
     * response.
     */
    private boolean received202 = false;
    /**
     * Set from the latest response headers when the status is outside 2xx, and read once that
     * request completes.
     */
    private boolean receivedErrorStatus = false;
    /**
     * Limits retries to one: a second 202 in a row ends the download as failed instead of
     * requesting again.
     */
    private boolean retriedAfter202 = false;

    private MyDeviceAccountRepository accountRepository;
    private CloudDeviceRepository cloudDeviceRepository;
    /**
     * Held weakly so this use case does not keep the caller reachable; if the caller is collected,
     * results are dropped.
     */
    private WeakReference<Callback> weakCallback;


    @Inject
    public DownloadFileForViewingUseCase(MyDeviceAccountRepository myDeviceAccountRepository, CloudDeviceRepository cloudDeviceRepository, DownloadRepository downloadRepository) {
        // The download repository is kept by the superclass and read back through its
        // downloadRepository field.
        super(downloadRepository);
        this.accountRepository = myDeviceAccountRepository;
        this.cloudDeviceRepository = cloudDeviceRepository;
    }

    @Override
    public DownloadFileForViewingUseCaseInterface createNewDownloadFileForViewingUseCase() {
        // Gives each download its own instance with the same repositories, since the mime type,
        // destination, flags and callback here are per-request state.
        return new DownloadFileForViewingUseCase(accountRepository, cloudDeviceRepository, downloadRepository);
    }

    @Override
    public void executeDefaultEnvironment(Callback callback, FileWrapper fileToDownload, ProgressDialog progressDialog) {
        initExecParams(callback, fileToDownload, progressDialog);
        executeDefaultEnvironment();
    }

    @Override
    protected boolean useDownloadThreadPool() {
        return false;
    }

    private void initExecParams(Callback callback, FileWrapper fileToDownload, ProgressDialog progressDialog) {
        // The callback is checked before any field is set.
        nullCheckCallback(callback);
        this.fileToDownload = fileToDownload;
        barProgressDialog = progressDialog;
        weakCallback = new WeakReference<>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    private void logEvent() {
        // Every open logs the generic event; only MUSIC, DOCUMENT, IMAGE and VIDEO add a
        // type-specific event keyed by extension, other types log nothing more.
        EventEnum.ContentType contentType = EventEnum.ContentType.getContentType(fileToDownload);
        String fileExtension = StringUtils.getFileExtension(fileToDownload.name);

        Event.clickOrOpenInAnyItem(contentType);
        switch (contentType) {
            case MUSIC:
                Event.clickOrOpenInMusic(fileExtension);
                break;
            case DOCUMENT:
                Event.clickOrOpenInDocument(fileExtension);
                break;
            case IMAGE:
                Event.clickOrOpenInImage(fileExtension);
                break;
            case VIDEO:
                Event.clickOrOpenInVideo(fileExtension);
                break;
        }
    }

    @Override
    public void tryCatchRun() throws GeneralYounityException {

        // The event is logged before any lookup, so it is recorded even when the download then
        // fails.
        logEvent();

        // Query params for URLs to the platform
        UrlQueryParams params = accountRepository.getUrlQueryParams();

        // Get the device holding the file
        Device device = cloudDeviceRepository.getDeviceByUuid(fileToDownload.deviceUuid);

        // Get the volume on the device
        Volume volume = cloudDeviceRepository.getVolumeByUuid(fileToDownload.volumeUuid, device);

        // Get the url helper for building endpoints for this volume
        VariablePathUrlHelper urlHelper = VariablePathUrlHelper.createHelper(params, device, volume);

        DownloadWrapper potentialDownload = downloadRepository.getDownloadIfExists(fileToDownload);
        // Counts as complete only when a record exists and its status is DOWNLOAD_COMPLETE; a
        // record in any other state leads to a new download.
        boolean completedDownload = potentialDownload != null && potentialDownload.downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE;

        // Without a URL helper nothing can be fetched, but an earlier completed download can still
        // be opened, so only the case with neither fails here.
        if (urlHelper == null && !completedDownload) {
            notifyCompletion(false, null);
        } else {

            if (!TextUtils.isEmpty(fileToDownload.mimeType)) {
                mimeType = fileToDownload.mimeType;
            } else {
                // The platform didn't provide the mime type, so
                // compute it from the file extension
                mimeType = MimeTypeByExtUtil.getMimeTypeForFileExtension(fileToDownload.name);
            }

            try {
                if (completedDownload) {
                    // Reuses the location recorded for the completed download rather than the
                    // computed destination.
                    IntentLaunchingInfo intentLaunchingInfo = new IntentLaunchingInfo(Uri.parse(potentialDownload.downloadLocationUri), mimeType);
                    notifyCompletion(true, intentLaunchingInfo);
                } else {
                    // The download path is keyed by the file's path hash and resolved against the
                    // volume's URL.
                    String downloadUrlPath = UrlPathBuilder.createGenericDownloadPath(fileToDownload.getPathHash());
                    downloadUrl = urlHelper.createVolumeUrl(downloadUrlPath);
                    Uri downloadUri = Uri.parse(downloadUrl);

                    destinationAndroidUri = FileViewConstants.getDownloadDestinationUri(fileToDownload, false);
                    // The Android Uri is turned into a java.net.URI so java.io.File can be built
                    // from it; a malformed string ends in the URISyntaxException handler below.
                    URI destinationUri = new URI(destinationAndroidUri.toString());

                    // A file already at the destination counts as downloaded only when it has the
                    // file's full size; a partly written one is fetched again.
                    File existingFile = new File(destinationUri);
                    // A null size always leads to a new download; for example, 1000 bytes on disk
                    // against a size of 4000 also fetches again.
                    if (existingFile.exists() && fileToDownload.size != null && existingFile.length() == fileToDownload.size) {
                        IntentLaunchingInfo intentLaunchingInfo = new IntentLaunchingInfo(destinationAndroidUri, mimeType);
                        notifyCompletion(true, intentLaunchingInfo);
                    } else {

                        // Download the file
                        String scheme = downloadUri.getScheme();
                        // Only http and https URLs are requested; an empty scheme or any other
                        // scheme fails with no launching info.
                        if (TextUtils.isEmpty(scheme) || !(scheme.equals("http") || scheme.equals("https"))) {
                            // Don't know how to interpret this url.
                            notifyCompletion(false, null);
                        } else {
                            saveDestination = new File(destinationUri);
                            try {
                                // createNewFile returns false without throwing when the file
                                // already exists, so a partly written file does not stop the
                                // download; only an IOException does.
                                saveDestination.createNewFile();
                            } catch (IOException e) {
                                Logger.e(getClass().getName() + "tryCatchRun", "Error trying to create new file to: " + destinationUri.getPath(), e);
                                notifyCompletion(false, null);
                                return;
                            }

                            // The request starts before the Cancel button is attached, so the
                            // button can hold its Future and cancel it.
                            final Future<File> cancelableRequest = performDownloadRequest();
                            barProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (cancelableRequest != null) {
                                        cancelableRequest.cancel(true);
                                    }
                                    // A failed delete is only logged; failure is still reported.
                                    if (!saveDestination.delete()) {
                                        Logger.e(getClass().getCanonicalName() + "#tryCatchRun", "Failed to delete file: " + saveDestination.toString());
                                    }
                                    notifyCompletion(false, null);
                                }
                            });

                            // Dialog calls are posted to the UI thread because this method is not
                            // run there.
                            UiThread.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // Show the dialog
                                    barProgressDialog.show();
                                    // Set progress bar to 0
                                    barProgressDialog.setProgress(0);

                                }
                            });
                        }
                    }
                }
            } catch (URISyntaxException e) {
                Logger.e(getClass().getName() + "#tryCatchRun", "Error encountered converting android uri to java.net uri", e);
                notifyCompletion(false, null);
            }
        }
    }

    /**
     * Builds and starts the Ion request, with progress, header and completion callbacks, writing
     * into saveDestination; the returned Future lets the caller cancel it.
     */
    private Future<File> performDownloadRequest() {
        return Ion.with(YounityApplication.getAppContext()).load(downloadUrl).progress(
                new ProgressCallback() {
                    @Override
                    public void onProgress(final long downloaded, final long total) {
                        // This gets called on a background thread
                        UiThread.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                // Maps bytes to the dialog's scale, e.g. max 100, total 4000 and
                                // downloaded 1000 give 0.025 × 1000 = 25.
                                float scalingMultiplier = barProgressDialog.getMax() * 1f / total;
                                barProgressDialog.setProgress(Math.round(downloaded * scalingMultiplier));
                            }
                        });
                    }
                })
                .onHeaders(new HeadersCallback() {
                    @Override
                    public void onHeaders(HeadersResponse headers) {
                        Logger.d("response code", "" + headers.code());
                        Logger.d("response headers", "" + headers.getHeaders().toString());
                        Logger.d("response message", "" + headers.message());

                        int responseCode = headers.code();
                        // Any status outside 200–299 has the superclass clean up the destination
                        // and download record as soon as the headers arrive.
                        if (responseCode < 200 || responseCode >= 300) {
                            // Delete the file and clean up
                            cleanUpUnsuccessfulDownload(saveDestination, fileToDownload);
                        }
                        received202 = responseCode == HttpURLConnection.HTTP_ACCEPTED;
                        // Recorded here because the completion callback's exception does not carry
                        // the status code.
                        receivedErrorStatus = responseCode < 200 || responseCode >= 300;
                    }
                })
                .addHeader("Range", "bytes=0-")
                .write(saveDestination).setCallback(
                        new FutureCallback<File>() {
                            @Override
                            public void onCompleted(Exception e, File result) {
                                // A 202 on the first try re-sends the same request; a 202 on the
                                // retry deletes the file and reports failure with the destination
                                // info.
                                if (received202) {
                                    if (!retriedAfter202) {
                                        retriedAfter202 = true;
                                        performDownloadRequest();
                                    } else {
                                        Logger.e(getClass().getName() + "#onCompleted", "Got multiple 202s in a row");
                                        saveDestination.delete();
                                        IntentLaunchingInfo intentLaunchingInfo = new IntentLaunchingInfo(destinationAndroidUri, mimeType);
                                        notifyCompletion(false, intentLaunchingInfo);
                                    }
                                } else {
                                    boolean success;
                                    // Success needs the exception to be absent and the status code
                                    // recorded by the header callback to be 2xx.
                                    if (e == null && !receivedErrorStatus) {
                                        success = true;
                                    } else {
                                        success = false;
                                        saveDestination.delete();
                                        Logger.e(getClass().getName() + "#onCompleted", "Error downloading file: " + fileToDownload.toString(), e);
                                    }

                                    // The destination info is passed whether or not the download
                                    // succeeded; the success flag tells the caller whether to use
                                    // it.
                                    IntentLaunchingInfo intentLaunchingInfo = new IntentLaunchingInfo(destinationAndroidUri, mimeType);
                                    notifyCompletion(success, intentLaunchingInfo);
                                }

                            }
                        }
                );

    }

    private void notifyCompletion(final boolean success, final IntentLaunchingInfo intentLaunchingInfo) {
        // The callback is read when the posted task runs, not when it is queued, so a caller
        // collected in between gets nothing.
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                if (weakCallback.get() != null) {
                    weakCallback.get().onDownloadRequestCompleted(fileToDownload, success, intentLaunchingInfo);
                }
            }
        });
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }
}
