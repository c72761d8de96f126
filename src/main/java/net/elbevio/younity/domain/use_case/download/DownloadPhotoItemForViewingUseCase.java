/*
 * Resolves a photo item to a local file that a viewer can open, preferring a download record
 * already marked complete, then a full-size file already at the destination, and otherwise
 * streaming the item over HTTP or HTTPS with Ion into that destination while driving a progress
 * dialog. A caller passes the callback, item and dialog to executeDefaultEnvironment, which stores
 * them in fields and then hands control to the base class, which runs tryCatchRun. Every outcome,
 * success or failure, reaches the caller through notifyCompletion, which posts to the
 * post-execution thread and calls the callback only if it has not been collected. Because the
 * item, dialog and callback live in fields, each download needs its own instance.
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
import java.net.URI;
import java.net.URISyntaxException;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.R;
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
import net.elbevio.younity.error.notification_managers.ToastNotificationManager;
import net.elbevio.younity.presentation.thread.post_execution.UiThread;
import net.elbevio.younity.presentation.view.DownloadStatus;
import net.elbevio.younity.presentation.view.FileViewConstants;
import net.elbevio.younity.presentation.view.model.IntentLaunchingInfo;
import net.elbevio.younity.presentation.view.model.MimeTypeByExtUtil;

public class DownloadPhotoItemForViewingUseCase extends AbstractDownloadUseCase implements DownloadPhotoItemForViewingUseCaseInterface {

    /**
     * Used only to fetch the URL query parameters for building the volume URL.
     */
    private MyDeviceAccountRepository accountRepository;
    private CloudDeviceRepository cloudDeviceRepository;
    /**
     * Driven from both the progress callback and the UI runnables; its maximum sets the scale of
     * the progress bar.
     */
    private ProgressDialog barProgressDialog;

    /**
     * Held weakly, so a caller that is collected before the download ends just gets no result.
     */
    private WeakReference<Callback> weakCallback;
    private PhotoItemWrapper photoItemToDownload;

    @Inject
    public DownloadPhotoItemForViewingUseCase(MyDeviceAccountRepository accountRepository, CloudDeviceRepository cloudDeviceRepository, DownloadRepository downloadRepository) {
        super(downloadRepository);
        this.accountRepository = accountRepository;
        this.cloudDeviceRepository = cloudDeviceRepository;
    }

    /**
     * Builds a separate instance over the same three repositories, so a second download cannot
     * overwrite this one's item, dialog and callback fields.
     */
    @Override
    public DownloadPhotoItemForViewingUseCaseInterface createNewDownloadPhotoItemForViewingUseCase() {
        return new DownloadPhotoItemForViewingUseCase(this.accountRepository, this.cloudDeviceRepository, this.downloadRepository);
    }


    @Override
    public void executeDefaultEnvironment(Callback callback, PhotoItemWrapper photoItemToDownload, ProgressDialog barProgressDialog) {
        initExecParams(callback, photoItemToDownload, barProgressDialog);
        executeDefaultEnvironment();
    }

    private void initExecParams(Callback callback, PhotoItemWrapper photoItemToDownload, ProgressDialog barProgressDialog) {
        // The callback is checked before any field changes, and the same object is also given to
        // the base class for error reporting.
        nullCheckCallback(callback);
        this.photoItemToDownload = photoItemToDownload;
        this.barProgressDialog = barProgressDialog;
        this.weakCallback = new WeakReference<Callback>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }

    @Override
    protected boolean useDownloadThreadPool() {
        return false;
    }

    /**
     * Records two analytics events, an image open with an empty label and a generic open tagged
     * with the item's content type.
     */
    private void logEvent() {
        EventEnum.ContentType contentType = EventEnum.ContentType.getContentType(photoItemToDownload);

        Event.clickOrOpenInImage("");
        Event.clickOrOpenInAnyItem(contentType);
    }

    /**
     * Runs after initExecParams has filled the fields; every branch below ends in exactly one
     * notifyCompletion call or in a started request that reports later.
     */
    @Override
    public void tryCatchRun() throws GeneralYounityException {
        logEvent();

        UrlQueryParams urlQueryParams = accountRepository.getUrlQueryParams();
        Device device = cloudDeviceRepository.getDeviceByUuid(photoItemToDownload.deviceUuid);
        Volume volume = cloudDeviceRepository.getVolumeByUuid(photoItemToDownload.volumeUuid, device);
        // The helper can be null, for instance when the device or volume is not found; the check
        // below still allows a completed download in that case.
        VariablePathUrlHelper urlHelper = VariablePathUrlHelper.createHelper(urlQueryParams, device, volume);


        DownloadWrapper potentialDownload = downloadRepository.getDownloadIfExists(photoItemToDownload);
        // Only a record whose status is DOWNLOAD_COMPLETE counts; a pending or failed record leads
        // to a new download.
        boolean completedDownload = potentialDownload != null && potentialDownload.downloadStatus == DownloadStatus.DOWNLOAD_COMPLETE;


        // Goes on if a URL can be built or a finished copy exists; with neither, the caller gets a
        // failure with no launch info.
        if (urlHelper != null || completedDownload) {
            try {

                final String mimeType;
                if (!TextUtils.isEmpty(photoItemToDownload.mimeType)) {
                    mimeType = photoItemToDownload.mimeType;
                } else {
                    // A missing or empty MIME type falls back to whatever the extension lookup
                    // gives for a png name.
                    mimeType = MimeTypeByExtUtil.getMimeTypeForFileExtension("x.png");
                }

                // A finished download is opened from its stored location without any network
                // access, even when no URL helper could be built.
                if (completedDownload) {
                    IntentLaunchingInfo intentLaunchingInfo = new IntentLaunchingInfo(Uri.parse(potentialDownload.downloadLocationUri), mimeType);
                    notifyCompletion(true, intentLaunchingInfo);
                } else {
                    String downloadUrlPath = UrlPathBuilder.createGenericDownloadPath(photoItemToDownload.uuid);
                    // The path addresses the item by its uuid and is joined onto the device
                    // volume's base URL.
                    String downloadUrl = urlHelper.createVolumeUrl(downloadUrlPath);
                    final Uri uri = Uri.parse(downloadUrl);

                    final Uri destinationAndroidUri = FileViewConstants.getDownloadDestinationUri(photoItemToDownload, false);
                    // The Android URI is converted to java.net.URI so that a File can be built
                    // from it; a malformed string leads to the URISyntaxException handler below.
                    URI destinationUri = new URI(destinationAndroidUri.toString());

                    final File saveDestination = new File(destinationUri);

                    // An existing file at the destination is opened only when it has the item's
                    // full size; a partly written one is fetched again.
                    if (saveDestination.exists() && photoItemToDownload.size != null && saveDestination.length() == photoItemToDownload.size) {
                        IntentLaunchingInfo intentLaunchingInfo = new IntentLaunchingInfo(destinationAndroidUri, mimeType);
                        notifyCompletion(true, intentLaunchingInfo);
                    } else {


                        // Only http and https URLs are fetched; any other scheme, or none, reports
                        // failure without touching the file system.
                        final String schemeCheck = uri.getScheme();
                        if (!TextUtils.isEmpty(schemeCheck) &&
                                (schemeCheck.equals("http") || schemeCheck.equals("https"))
                                ) {

                            try {
                                // createNewFile returns false, without an error, when the file
                                // already exists, such as a short file left by an earlier attempt;
                                // Ion then writes over it.
                                saveDestination.createNewFile();
                            } catch (IOException e) {
                                Logger.e(this.getClass().getName() + "tryCatchRun", "Error trying to create new file to: " + destinationUri.getPath(), e);
                                notifyCompletion(false, null);
                                return;
                            }


                            // A one-element array lets onHeaders set a flag that onCompleted can
                            // read, since locals used by anonymous classes must be final.
                            final boolean[] badStatus = new boolean[1];
                            // Chains progress reporting, a status check on headers, writing the
                            // body to the destination and a completion callback; the returned
                            // Future lets the Cancel button stop the request.
                            final Future<File> cancelableRequest = Ion.with(YounityApplication.getAppContext())
                                    .load(downloadUrl)
                                    .progress(new ProgressCallback() {
                                        @Override
                                        public void onProgress(final long downloaded, final long total) {
                                            UiThread.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Maps bytes to the dialog's range: with max 100 and
                                                    // a total of 2,000,000 bytes the multiplier is
                                                    // 0.00005, so 500,000 downloaded bytes show as 25.
                                                    float scalingMultiplier = barProgressDialog.getMax() * 1f / total;
                                                    barProgressDialog.setProgress(Math.round((downloaded * scalingMultiplier)));
                                                }
                                            });
                                        }
                                    })
                                    .onHeaders(new HeadersCallback() {
                                        @Override
                                        public void onHeaders(HeadersResponse headers) {

                                            Logger.d("response code", headers.code() + "");
                                            Logger.d("response headers", headers.getHeaders().toString());
                                            Logger.d("response message", headers.message() + "");

                                            // The code is checked here rather than in onCompleted
                                            // because the write step itself does not fail on an
                                            // HTTP error status.
                                            int code = headers.code();
                                            // A non-2xx status removes the partial file and shows
                                            // a toast here. onCompleted still runs afterwards and
                                            // reports failure.
                                            if (code < 200 || code >= 300) {
                                                badStatus[0] = true;
                                                cleanUpUnsuccessfulDownload(saveDestination, photoItemToDownload);
                                                ToastNotificationManager.getInstance().showMessage(R.string.download_error);
                                            }
                                        }
                                    }).write(saveDestination)
                                    .setCallback(new FutureCallback<File>() {
                                        @Override
                                        public void onCompleted(Exception e, File result) {
                                            final boolean success;
                                            // Success needs both no exception and a 2xx status; on
                                            // failure the file is deleted again, even if onHeaders
                                            // already removed it.
                                            if (e == null && !badStatus[0]) {
                                                success = true;
                                            } else {
                                                success = false;
                                                saveDestination.delete();
                                                Logger.e(getClass().getName() + "#onCompleted", "Error downloading file: " + photoItemToDownload.toString(), e);

                                            }

                                            // The launch info always points at the destination,
                                            // even after a failure, so the callback must check
                                            // success before using it.
                                            IntentLaunchingInfo intentLaunchingInfo = new IntentLaunchingInfo(destinationAndroidUri, mimeType);
                                            notifyCompletion(success, intentLaunchingInfo);
                                        }
                                    });
                            // Cancel stops the request, removes the partial file and reports
                            // failure, leaving the dialog's own dismissal to the dialog.
                            barProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (cancelableRequest != null) {
                                        cancelableRequest.cancel(true);
                                    }
                                    boolean deleted = saveDestination.delete();
                                    if (!deleted) {
                                        Logger.e(getClass().getCanonicalName() + "#tryCatchRun", "Failed to delete file: " + saveDestination.toString());
                                    }
                                    notifyCompletion(false, null);
                                }
                            });

                            // The dialog is shown and reset on the UI thread only after the
                            // request has been set up, since tryCatchRun runs off it.
                            UiThread.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    barProgressDialog.show();
                                    barProgressDialog.setProgress(0);
                                }
                            });

                        } else {// cant serve up content (incorrect uri etc)
                            notifyCompletion(false, null);
                        }
                    }


                }

            } catch (URISyntaxException e) {
                // Raised only by the Android-to-java.net URI conversion above.
                Logger.e(this.getClass().getName() + "#tryCatchRun", "Error encountered converting android uri to java.net uri", e);
                notifyCompletion(false, null);
            }

        } else {
            notifyCompletion(false, null);
        }

    }


    /**
     * Posts to the base class's post-execution thread, so the callback runs there and never on
     * Ion's or the worker's thread.
     */
    private void notifyCompletion(final boolean success, final IntentLaunchingInfo intentLaunchingInfo) {
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {

                // If the callback has been collected the result is dropped without any log.
                if (weakCallback.get() != null) {
                    weakCallback.get().onDownloadRequestCompleted(photoItemToDownload, success, intentLaunchingInfo);
                }

            }
        });


    }


}
