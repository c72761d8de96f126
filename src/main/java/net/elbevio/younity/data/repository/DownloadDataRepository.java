/*
 * Stores one Download row per remote file, keyed by the file's unique id, in the local greenDAO
 * database, and hands it to the domain layer as DownloadWrapper objects. Each repository operation
 * asks the shared DataStoreFactory for a fresh DownloadDataStore and delegates to it.
 * initializeNewDownload inserts a row in the in-progress status, updateDownloadProgress and
 * finishSuccessfulDownload read and rewrite that row inside a transaction, and
 * finishUnsuccessfulDownload deletes it. Progress and completion updates expect the row to exist
 * already; if it is missing they log an error and change nothing.
 */
package net.elbevio.younity.data.repository;

import greendao.Download;

import java.util.LinkedList;
import java.util.List;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.repository.datasource.DataStoreFactory;
import net.elbevio.younity.data.repository.datasource.DownloadDataStore;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.DownloadWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.MetaDataObjectWrapper;
import net.elbevio.younity.domain.repository.DownloadRepository;
import net.elbevio.younity.presentation.view.DownloadStatus;

/**
 * Implementation of the DownloadRepository that uses greendao to retrieve and persist the data locally.
 */
public class DownloadDataRepository implements DownloadRepository
{
    /**
     * Single shared instance, created lazily by getInstance.
     */
    private static DownloadDataRepository INSTANCE;

    private final DataStoreFactory dataStoreFactory;

    /**
     * Synchronized so that concurrent first calls create only one instance; once INSTANCE exists,
     * the factory passed on later calls is ignored.
     */
    public static synchronized DownloadDataRepository getInstance(final DataStoreFactory dataStoreFactory)
    {
        if(INSTANCE == null)
        {
            INSTANCE = new DownloadDataRepository(dataStoreFactory);
        }
        return INSTANCE;
    }

    /**
     * Protected, so same-package code and subclasses can build instances outside getInstance;
     * rejecting null here keeps every later createDownloadDataStore call from dereferencing null.
     */
    protected DownloadDataRepository(final DataStoreFactory dataStoreFactory)
    {

        if(dataStoreFactory ==  null)
        {
            throw new IllegalArgumentException("Invalid null parameters in constructor.");
        }
        this.dataStoreFactory = dataStoreFactory;
    }

    @Override
    public DownloadWrapper initializeNewDownload(final MetaDataObjectWrapper objectToDownload, final String destinationUri,
                                          final String deviceUuid, final String volumeUuid)
    {
        final DownloadDataStore downloadDataStore = this.dataStoreFactory.createDownloadDataStore();

        // Builds the row from a null first argument, the file's unique id, the in-progress status
        // value, the literals 0 and 1, and then the destination, volume and device identifiers.
        final Download newDownload = new Download(null, objectToDownload.getUniqueId(),
                                                  DownloadStatus.DOWNLOAD_IN_PROGRESS.getValue(),
                                                  0L, 1L, destinationUri, volumeUuid, deviceUuid);

        downloadDataStore.insertNewDownload(newDownload);

        // Return the download object that exists in the database
        return new DownloadWrapper(newDownload);
    }

    @Override
    public void updateDownloadProgress(final MetaDataObjectWrapper objectToDownload, final long progressCurrent, final long progressTotal)
    {
        final DownloadDataStore downloadDataStore = this.dataStoreFactory.createDownloadDataStore();

        // Running the lookup and the write inside one transaction makes this read-modify-write a
        // single unit against the database.
        downloadDataStore.performBlockAsTransaction(new Runnable()
        {
            @Override
            public void run()
            {
                final Download downloadToUpdate = downloadDataStore.getDownloadByUniqueFileId(objectToDownload.getUniqueId());

                // No row means the download was never initialized or was already deleted; the
                // method logs and returns rather than inserting one.
                if (downloadToUpdate == null)
                {
                    // Inside the anonymous Runnable, this.getClass() names the Runnable's class,
                    // not the repository.
                    Logger.e(this.getClass().getName() + "#run",
                            "Download could not be find in database so updating its progress failed: " + objectToDownload.toString());

                    return;
                }

                // Only the two progress values change; the status set at initialization is kept.
                downloadToUpdate.setProgressCurrent(progressCurrent);
                downloadToUpdate.setProgressTotal(progressTotal);

                downloadDataStore.updateDownload(downloadToUpdate);
            }
        });
    }

    @Override
    public DownloadWrapper getDownloadIfExists(final MetaDataObjectWrapper objectToDownload)
    {
        final DownloadDataStore downloadDataStore = this.dataStoreFactory.createDownloadDataStore();

        final Download download = downloadDataStore.getDownloadByUniqueFileId(objectToDownload.getUniqueId());

        // Returns null, not an empty wrapper, when no download is recorded for this file.
        return download != null ? new DownloadWrapper(download) : null;
    }

    @Override
    public List<Download> deleteDownloadsFromVolume(final String volumeUuid)
    {
        final DownloadDataStore downloadDataStore = this.dataStoreFactory.createDownloadDataStore();

        return downloadDataStore.deleteAllDownloadsFromVolume(volumeUuid);
    }

    @Override
    public void finishSuccessfulDownload(final MetaDataObjectWrapper objectToDownload)
    {
        final DownloadDataStore downloadDataStore = this.dataStoreFactory.createDownloadDataStore();

        // Same transactional lookup-then-update pattern as updateDownloadProgress.
        downloadDataStore.performBlockAsTransaction(new Runnable()
        {
            @Override
            public void run()
            {
                final Download downloadToUpdate = downloadDataStore.getDownloadByUniqueFileId(objectToDownload.getUniqueId());

                if (downloadToUpdate == null)
                {
                    Logger.e(this.getClass().getName() + "#run",
                            "Download could not be find in database so updating its status to successful failed: " + objectToDownload.toString());

                    return;
                }

                // Only the status changes; the progress values stay as last recorded.
                downloadToUpdate.setDownloadStatus(DownloadStatus.DOWNLOAD_COMPLETE.getValue());

                downloadDataStore.updateDownload(downloadToUpdate);
            }
        });
    }

    @Override
    public void finishUnsuccessfulDownload(final MetaDataObjectWrapper objectToDownload)
    {
        final DownloadDataStore downloadDataStore = this.dataStoreFactory.createDownloadDataStore();

        // A failed download gets no failure status; its row is removed through the data store
        // instead.
        downloadDataStore.deleteDownloadByUniqueFileId(objectToDownload.getUniqueId());
    }

    @Override
    public List<DownloadWrapper> getDownloadInfoForIds(final List<String> uniqueFileIds)
    {
        final DownloadDataStore downloadDataStore = this.dataStoreFactory.createDownloadDataStore();

        // Get the list of download objects from the repository
        final List<Download> downloadList = downloadDataStore.getDownloadsByUniqueFileIds(uniqueFileIds);

        // Convert the list from downloads to download wrappers
        final List<DownloadWrapper> downloadWrappers = new LinkedList<>();
        // Each returned row is wrapped one to one, so an empty result from the data store gives an
        // empty list.
        for(Download download : downloadList)
        {
            downloadWrappers.add(new DownloadWrapper(download));
        }

        return downloadWrappers;
    }

    @Override
    public void deleteDownload(final String uniqueFileId)
    {
        final DownloadDataStore downloadDataStore = this.dataStoreFactory.createDownloadDataStore();

        downloadDataStore.deleteDownloadByUniqueFileId(uniqueFileId);
    }

    @Override
    public void clearPendingDownloads()
    {
        final DownloadDataStore downloadDataStore = this.dataStoreFactory.createDownloadDataStore();

        downloadDataStore.deleteAllPendingDownloads();
    }

    @Override
    public void deleteAllDownloadData()
    {
        final DownloadDataStore downloadDataStore = this.dataStoreFactory.createDownloadDataStore();

        downloadDataStore.deleteAllDownloadData();
    }
}
