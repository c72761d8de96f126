/*
 * Contract for the file download use case: a caller passes a callback, the file and a file-system
 * flag to executeDefaultEnvironment and receives creation, progress and completion notifications
 * on the Callback.
 */
package net.elbevio.younity.domain.use_case.download;

import java.io.File;
import java.util.concurrent.Future;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface DownloadFileUseCaseInterface {

    /**
     * Each notification carries the repository download wrapper; onDownloadRequestCreated also
     * carries a Future the caller can cancel.
     */
    public abstract class Callback extends PropagatableErrorCallback {
        public abstract void onDownloadRequestCompleted(FileWrapper fileObject, boolean succeeded, DownloadWrapper download);

        public abstract void onDownloadRequestCreated(FileWrapper fileToDownload, Future<File> cancelableRequest, DownloadWrapper currentDownload);

        public abstract void onDownloadProgressUpdated(FileWrapper fileToDownload, DownloadWrapper currentDownload);
    }

    public void executeDefaultEnvironment(DownloadFileUseCaseInterface.Callback callback, FileWrapper fileToDownload, boolean saveToFileSystem);

    DownloadFileUseCaseInterface createNewDownloadFileUseCase();



}
