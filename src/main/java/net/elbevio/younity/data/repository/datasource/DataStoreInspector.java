package net.elbevio.younity.data.repository.datasource;

import greendao.DaoSession;

import java.io.File;

/**
 * Inspects the local database.
 */
public class DataStoreInspector
{
    private final DaoSession daoSession;

    public DataStoreInspector(final DaoSession daoSession)
    {
        this.daoSession = daoSession;
    }

    /**
     * Calculate the disk usage of the database file.
     */
    public long calculateDiskUsage()
    {
        // Measures only the main database file; files kept next to it are not counted. Returns 0
        // if the file does not exist.
        File databaseFile = new File(daoSession.getDatabase().getPath());

        return databaseFile.length();
    }
}
