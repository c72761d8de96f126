/*
 * Cancels a caller-supplied set of download Futures keyed by unique file id, and deletes the
 * stored records of those the repository reports as in progress. The map is kept as passed and
 * changed in place: in-progress entries are removed as they are handled, and every remaining
 * Future is then cancelled. The ids whose records were deleted are posted to postExecutionThread
 * for the weakly held callback.
 */
package net.elbevio.younity.domain.use_case.download;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import javax.inject.Inject;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;
import net.elbevio.younity.presentation.view.DownloadStatus;

public class StopAllCurrentDownloadsUseCase extends AbstractUseCase implements StopAllCurrentDownloadsUseCaseInterface {
    @Override
    public void executeDefaultEnvironment(Callback callback, Map<String, Future<File>> uniqueIdToDownloadMap) {
        initExecParams(callback, uniqueIdToDownloadMap);
        executeDefaultEnvironment();
    }


    @Inject
    public StopAllCurrentDownloadsUseCase(DownloadRepository downloadRepository){
        this.downloadRepository = downloadRepository;
    }

    @Override
    protected boolean suitableForUiThread() {
        return true;
    }

    public StopAllCurrentDownloadsUseCase createNewStopAllCurrentDownloadsUseCase() {
        return new StopAllCurrentDownloadsUseCase(downloadRepository);
    }


    private void initExecParams(Callback callback, Map<String, Future<File>> downloadTasks){
        nullCheckCallback(callback);
        this.uniqueIdToDownloadMap = downloadTasks;
        weakCallback = new WeakReference<Callback>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }

    /**
     * For example, take a map {a, b} where a's record is in progress and b's is not. a's Future is
     * cancelled, its record is deleted and its entry is removed. b's Future is cancelled in the
     * second loop, but it stays in the map and keeps its record. The callback receives [a]. An
     * in-progress record with no Future in the map is left untouched.
     */
    @Override
    public void tryCatchRun() throws GeneralYounityException {
        List<String> affectedUniqueIds = new LinkedList<String>();
        // The keys are copied into a separate list, so the removals below do not change the id
        // list handed to the repository.
        List<String> uniqueIds = new LinkedList<>(uniqueIdToDownloadMap.keySet());
        List<DownloadWrapper> downloadInfos = downloadRepository.getDownloadInfoForIds(uniqueIds);
        for(DownloadWrapper downloadInfo : downloadInfos){
            if(downloadInfo.downloadStatus == DownloadStatus.DOWNLOAD_IN_PROGRESS){
                // Removing the entry here keeps the second loop from cancelling this task again.
                Future<File> fileTask = uniqueIdToDownloadMap.remove(downloadInfo.uniqueFileId);
                if(fileTask != null){
                    try{
                        fileTask.cancel(true);
                    } catch (CancellationException e){
                        Logger.d(this.getClass().getName() + "#tryCatchRun", "Download request with unique id: " + downloadInfo.uniqueFileId + " was successfully cancelled.");
                    }
                    // The record is deleted only when a Future was found for this id and
                    // cancelled.
                    downloadRepository.deleteDownload(downloadInfo.uniqueFileId);
                    affectedUniqueIds.add(downloadInfo.uniqueFileId);
                }
            }
        }
        // Cancel any tasks not reported as in progress, without touching their stored records
        for(Future<File> remainingDownloadTask : uniqueIdToDownloadMap.values()){
            remainingDownloadTask.cancel(true);
        }
        notifyCompletion(affectedUniqueIds);
    }


    private void notifyCompletion(final List<String> affectedUniqueIds){
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                if(weakCallback.get() != null){
                    weakCallback.get().onDownloadsStopped(affectedUniqueIds);
                }
            }
        });
    }

    private Map<String, Future<File>> uniqueIdToDownloadMap;
    private WeakReference<Callback> weakCallback;
    private DownloadRepository downloadRepository;
}
