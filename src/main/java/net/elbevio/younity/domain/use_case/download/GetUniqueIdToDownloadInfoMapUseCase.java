/*
 * Looks up stored download records for a list of unique file ids and delivers them as a map keyed
 * by each record's uniqueFileId. executeDefaultEnvironment stores the id list and a weak reference
 * to the callback. tryCatchRun then queries the download repository, builds the map and posts it
 * to postExecutionThread.
 */
package net.elbevio.younity.domain.use_case.download;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.domain.abstract_use_case.AbstractUseCase;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.error.exception.GeneralYounityException;

public class GetUniqueIdToDownloadInfoMapUseCase extends AbstractUseCase implements GetUniqueIdToDownloadInfoMapUseCaseInterface {
    @Override
    public void executeDefaultEnvironment(Callback callback, List<String> uniqueFileIds) {
        initExecParams(callback, uniqueFileIds);
        executeDefaultEnvironment();
    }

    @Inject
    public GetUniqueIdToDownloadInfoMapUseCase(DownloadRepository downloadRepository){
        this.downloadRepository = downloadRepository;
    }

    @Override
    protected boolean suitableForUiThread() {
        return false;
    }


    /**
     * Returns a fresh instance over the same repository, because the id list and the callback are
     * per-run fields.
     */
    @Override
    public GetUniqueIdToDownloadInfoMapUseCase createNewGetUniqueIdToDownloadInfoMapUseCase() {
        return new GetUniqueIdToDownloadInfoMapUseCase(downloadRepository);
    }


    private void initExecParams(Callback callback, List<String> uniqueFileIds){
        nullCheckCallback(callback);
        this.uniqueFileIds = uniqueFileIds;
        weakCallback = new WeakReference<Callback>(callback);
        instantiateUpperLevelCallbackForErrorHandling(callback);
    }


    /**
     * Ids without a record are absent from the map. If two records share a uniqueFileId, the later
     * one in the repository's list replaces the earlier. For ids [a, b] where only a has a record,
     * the callback receives {a=record}. An empty result still delivers an empty map.
     */
    @Override
    public void tryCatchRun() throws GeneralYounityException {
        List<DownloadWrapper> downloads = downloadRepository.getDownloadInfoForIds(uniqueFileIds);

        HashMap<String, DownloadWrapper> uniqueIdToDownloadInfoMap = new HashMap<>();
        for(DownloadWrapper download : downloads){
            uniqueIdToDownloadInfoMap.put(download.uniqueFileId, download);
        }

        notifySuccess(uniqueIdToDownloadInfoMap);
    }


    private void notifySuccess(final HashMap<String, DownloadWrapper> uniqueIdToDownloadInfoMap){
        postExecutionThread.post(new Runnable() {
            @Override
            public void run() {
                // Skipped when the callback has been collected, since only a weak reference is
                // kept.
                if(weakCallback.get() != null){
                    weakCallback.get().onDownloadInfoMapRetrieved(uniqueIdToDownloadInfoMap);
                }
            }
        });
    }

    private List<String> uniqueFileIds;
    private WeakReference<Callback> weakCallback;
    private DownloadRepository downloadRepository;
}
