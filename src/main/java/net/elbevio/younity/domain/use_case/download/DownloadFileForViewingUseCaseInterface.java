package net.elbevio.younity.domain.use_case.download;

import android.app.ProgressDialog;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.presentation.view.model.IntentLaunchingInfo;

/**
 * Contract for opening a remote file with an external viewer: download it if needed, then report
 * where it is and its mime type.
 */
public interface DownloadFileForViewingUseCaseInterface {

    void executeDefaultEnvironment(Callback callback, FileWrapper fileToDownload, ProgressDialog progressDialog);

    /**
     * Each call returns a new instance, since one instance holds the state of a single download.
     */
    DownloadFileForViewingUseCaseInterface createNewDownloadFileForViewingUseCase();

    /**
     * Extends the error-propagating callback, so failures thrown while running reach the same
     * caller as ordinary results.
     */
    abstract class Callback extends PropagatableErrorCallback {

        /**
         * Called when download request completes. Receives the cloud file that
         * was downloaded to display application chooser to user for viewing the
         * file that was downloaded to local file system. If this file was
         * completely downloaded already no downloading will occur.
         * @param fileToDownload the file wrapper representing the requested file.
         * @param success indicates whether or not the downloaded file is in the expected state on the file system.
         * @param intentLaunchingInfo a wrapper object containing info relevant to launching the provided intent.
         */
        public abstract void onDownloadRequestCompleted(FileWrapper fileToDownload, boolean success, IntentLaunchingInfo intentLaunchingInfo);
    }
}
