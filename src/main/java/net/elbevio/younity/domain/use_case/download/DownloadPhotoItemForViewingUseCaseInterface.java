/*
 * Defines how a caller starts a viewing download: take a fresh instance from
 * createNewDownloadPhotoItemForViewingUseCase, run it with a callback, item and progress dialog,
 * and get the outcome through onDownloadRequestCompleted.
 */
package net.elbevio.younity.domain.use_case.download;

import android.app.ProgressDialog;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;
import net.elbevio.younity.presentation.view.model.IntentLaunchingInfo;

public interface DownloadPhotoItemForViewingUseCaseInterface {


    /**
     * The launch info can be null when success is false, and the error-callback parent lets the
     * same object also receive propagated errors.
     */
    static abstract class Callback extends PropagatableErrorCallback {
        public abstract void onDownloadRequestCompleted(PhotoItemWrapper photoItemToDownload, boolean success, IntentLaunchingInfo intentLaunchingInfo);

    }

    DownloadPhotoItemForViewingUseCaseInterface createNewDownloadPhotoItemForViewingUseCase();
    void executeDefaultEnvironment(Callback callback, PhotoItemWrapper photoItemToDownload, ProgressDialog barProgressDialog);
}
