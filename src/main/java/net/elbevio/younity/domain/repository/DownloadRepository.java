/*
 * Contract for tracking one download per metadata object. initializeNewDownload creates the
 * record, updateDownloadProgress records bytes received against the content length, and one of the
 * two finish methods closes it. Records can be looked up by metadata ids and deleted per item, per
 * volume or all at once.
 */
package net.elbevio.younity.domain.repository;

import greendao.Download;

import java.util.List;

import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;

public interface DownloadRepository {
    DownloadWrapper initializeNewDownload(MetaDataObjectWrapper mdo, String downloadUrl, String downloadPath, String localUrl);

    DownloadWrapper getDownloadIfExists(MetaDataObjectWrapper mdo);

    void updateDownloadProgress(MetaDataObjectWrapper mdo, long bytesSoFar, long contentLength);

    void finishSuccessfulDownload(MetaDataObjectWrapper mdo);

    void finishUnsuccessfulDownload(MetaDataObjectWrapper mdo);

    List<DownloadWrapper> getDownloadInfoForIds(List<String> mdoIds);

    void deleteDownload(String metaDataUuid);

    /**
     * Returns the Download records removed for the given volume uuid.
     */
    List<Download> deleteDownloadsFromVolume(String uuid);

    void clearPendingDownloads();

    void deleteAllDownloadData();
}
