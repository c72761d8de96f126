/*
 * Wraps the greenDAO Download table behind insert, lookup, update and delete calls that all go
 * through the DaoSession given to the constructor. Queries match on the unique file id, the volume
 * uuid or the stored status value, and the bulk deletes run as SQL statements instead of loading
 * rows first. Lookups by many ids are split into batches so that no statement exceeds the variable
 * cap kept in MetaDataDataStore. performBlockAsTransaction lets a caller group several of these
 * calls into one database transaction.
 */
package net.elbevio.younity.data.repository.datasource;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import greendao.DaoSession;
import greendao.Download;
import greendao.DownloadDao;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.elbevio.younity.Logger;
import net.elbevio.younity.presentation.view.DownloadStatus;

public class DownloadDataStore {

    private DaoSession daoSession;
    public DownloadDataStore(DaoSession daoSession)
    {
        this.daoSession = daoSession;
    }

    public void insertNewDownload(Download download)
    {
        daoSession.getDownloadDao().insert(download);
    }

    public void deleteAllPendingDownloads()
    {
        /*
        Delete every download that is still marked as in progress.
         */

        QueryBuilder<Download> queryBuilder = daoSession.getDownloadDao().queryBuilder();
        // Matches on the int value that DownloadStatus maps to, so only rows saved with that same
        // value are caught.
        queryBuilder = queryBuilder.where(DownloadDao.Properties.DownloadStatus.eq(DownloadStatus.DOWNLOAD_IN_PROGRESS.getValue()));

        // Runs one DELETE statement without detaching entities, so Download objects already held
        // in the session cache remain there although their rows are gone.
        queryBuilder.buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    public void deleteDownloadByUniqueFileId(String uniqueFileId)
    {
        // An id that matches nothing deletes no rows and raises no error.
        daoSession.getDownloadDao().queryBuilder().where(DownloadDao.Properties.UniqueFileId.eq(uniqueFileId)).buildDelete().forCurrentThread().executeDeleteWithoutDetachingEntities();
    }

    public List<Download> deleteAllDownloadsFromVolume(String volumeUuid)
    {
        /*
        Let's delete all the downloads that were assigned to the volume and return them.

        TODO: this should be done as a transaction
         */

        List<Download> downloadList = daoSession.getDownloadDao().queryBuilder().where(DownloadDao.Properties.VolumeUuid.eq(volumeUuid)).list();
        // Each loaded row is deleted through the DAO, so the returned list still holds the deleted
        // entities for the caller; an unknown volume yields an empty list.
        for (Download download : downloadList)
        {
            daoSession.getDownloadDao().delete(download);
        }
        return downloadList;
    }

    public void performBlockAsTransaction(Runnable block)
    {
        daoSession.runInTx(block);
    }

    public void logDatabase()
    {
        Logger.d("-----------------------------------------------", "----------------------");
        List<Download> downloadList = daoSession.getDownloadDao().loadAll();
        for (Download download : downloadList)
        {
            Logger.d("download: ", download.toString());
        }
        Logger.d("------------------------------------------------------------", "------------------------------------------------------------------------------------------");
    }

    public Download getDownloadByUniqueFileId(String uniqueFileId)
    {
        // unique() returns null when no row matches and throws if more than one row has this id.
        return daoSession.getDownloadDao().queryBuilder().where(DownloadDao.Properties.UniqueFileId.eq(uniqueFileId)).unique();
    }

    public List<Download> getDownloadsByUniqueFileIds(List<String> uniqueFileIds)
    {
        /*
        sqlite can only handle 999 arguments at a time. Let's sort this out using batches.
         */

        List<Download> result = new ArrayList<>(uniqueFileIds.size());
        QueryBuilder<Download> queryBuilder;
        LinkedList<String> currentBatchUniqueIds = new LinkedList<>();
        int nextIndex = 0;
        // Empty input skips the loop, runs no query and returns an empty list. Example with a cap
        // of 999: 2500 ids give batches of 999, 999 and 502, and the results are appended in batch
        // order.
        while (nextIndex < uniqueFileIds.size())
        {
            queryBuilder = daoSession.getDownloadDao().queryBuilder();
            currentBatchUniqueIds.clear();
            while (currentBatchUniqueIds.size() < MetaDataDataStore.SQLITE_MAX_VARIABLE_COUNT && nextIndex < uniqueFileIds.size())
            {
                currentBatchUniqueIds.add(uniqueFileIds.get(nextIndex));
                nextIndex++;
            }
            queryBuilder = queryBuilder.where(DownloadDao.Properties.UniqueFileId.in(currentBatchUniqueIds));
            Query<Download> downloadQuery = queryBuilder.build();
            List<Download> currentBatchResult = downloadQuery.forCurrentThread().list();
            result.addAll(currentBatchResult);
        }
        return result;
    }

    public void updateDownload(Download download)
    {
        daoSession.getDownloadDao().update(download);
    }

    public void deleteAllDownloadData() {
        daoSession.getDownloadDao().deleteAll();
    }
}
