/*
 * Declares the use case that maps unique file ids to their download records, and the callback that
 * receives the resulting map.
 */
package net.elbevio.younity.domain.use_case.download;

import java.util.HashMap;
import java.util.List;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.error.PropagatableErrorCallback;

public interface GetUniqueIdToDownloadInfoMapUseCaseInterface {
    public void executeDefaultEnvironment(Callback callback, List<String> uniqueFileIds);
    public GetUniqueIdToDownloadInfoMapUseCase createNewGetUniqueIdToDownloadInfoMapUseCase();

    /**
     * The result is a HashMap keyed by uniqueFileId; an id with no stored record has no entry.
     */
    public static abstract class Callback extends PropagatableErrorCallback {
        public abstract void onDownloadInfoMapRetrieved(HashMap<String, DownloadWrapper> uniqueIdToDownloadInfo);
    }


}
