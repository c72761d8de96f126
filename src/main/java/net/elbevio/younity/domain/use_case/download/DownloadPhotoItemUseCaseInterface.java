/*
 * Declares the photo download use case. It has a factory method for fresh instances and an entry
 * point that takes the callback, the item and the save-to-file-system choice. Its callback type
 * receives the request's Future, progress updates and the final result.
 */
package net.elbevio.younity.domain.use_case.download;

import java.io.File;
import java.util.concurrent.Future;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface DownloadPhotoItemUseCaseInterface {
    public DownloadPhotoItemUseCaseInterface createNewDownloadPhotoItemUseCase();
    public void executeDefaultEnvironment(Callback callback, PhotoItemWrapper photoItemToDownload, boolean saveToFileSystem);


    /**
     * The DownloadWrapper passed to each method is the same object the use case keeps updating, so
     * its fields can change after the call returns.
     */
    public abstract static class Callback extends PropagatableErrorCallback {
        public abstract void onDownloadProgressUpdated(PhotoItemWrapper photoItemProgressUpdate, DownloadWrapper generatedDownloadInfo);
        public abstract void onDownloadRequestCompleted(PhotoItemWrapper photoItem, boolean success, DownloadWrapper currentDownload);
        public abstract void onDownloadRequestCreated(PhotoItemWrapper photoItem, Future<File> cancelableRequest, DownloadWrapper currentDownload);
    }
}
