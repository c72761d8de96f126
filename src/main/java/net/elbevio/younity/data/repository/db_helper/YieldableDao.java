package net.elbevio.younity.data.repository.db_helper;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * This is an extension to the greenDao DAO that allows for database inserts that will yield periodically.
 * This is so the database does not get locked on the client while we are inserting a large number of remote items.
 * 
 *
 * @param <T> The data type stored in a row of this DAO, this is the same type that is passed to the original AbstractDao<T,K> class that it extends from.
 * @param <K> The primary key type of this DAO.
 */
public abstract class YieldableDao<T, K> extends AbstractDao<T, K>
{
    
    /**
     * Number of rows written between chances to yield the transaction to other threads.
     */
    private static final int TRANSACTION_BLOCK_SIZE = 50;
    
    public YieldableDao(DaoConfig config)
    {
        super(config);
    }
    
    public YieldableDao(DaoConfig config, AbstractDaoSession daoSession)
    {
        super(config, daoSession);
    }

    /**
     * Inserts or replaces each entity inside a single transaction. The lock can still be released
     * between blocks, and an empty list does nothing.
     */
    public void insertOrUpdateInYieldableTx(List<T> objectsToInsertOrUpdate)
    {
        if (objectsToInsertOrUpdate.size() > 0)
        {
            db.beginTransaction();
            try
            {
                for (int i = 0; i < objectsToInsertOrUpdate.size(); i += TRANSACTION_BLOCK_SIZE)
                {
                    for (int j = 0; j < TRANSACTION_BLOCK_SIZE; j++)
                    {
                        // Guards the last block, which may be short. For example, 120 items are
                        // written in blocks of 50, 50 and 20.
                        if ((i + j) < objectsToInsertOrUpdate.size())
                        {
                            final T entity = objectsToInsertOrUpdate.get(i + j);
                            insertOrReplace(entity);
                        }
                    }
                    // Lets other waiting threads use the database between blocks. The rows written
                    // so far stay part of this same transaction.
                    db.yieldIfContendedSafely();
                }
                db.setTransactionSuccessful();
            }
            finally
            {
                db.endTransaction();
            }
        }
    }
}
