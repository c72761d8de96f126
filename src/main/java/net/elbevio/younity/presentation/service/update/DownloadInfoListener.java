/*
 * Callback that receives updated downloads keyed by unique file id, plus the set of unique ids of
 * recently deleted downloads.
 */
package net.elbevio.younity.presentation.service.update;

import java.util.Map;
import java.util.Set;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;

public interface DownloadInfoListener {
    public void onNewDownloadInformation(Map<String, DownloadWrapper> uniqueIdToUpdatedDownloadMap, Set<String> recentlyDeletedDownloads);
}
