package net.elbevio.younity.data.repository.db_helper;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import java.util.LinkedList;
import java.util.List;

import net.elbevio.younity.Logger;
import net.elbevio.younity.presentation.thread.post_execution.UiThread;

/**
 * Queues migration steps and runs them together inside one database transaction, so either every
 * step takes effect or none does.
 */
public class MigrationManager
{

    private SQLiteDatabase db;
    private List<Runnable> pendingMigrations;
    private Runnable postSuccessRunnable;
    
    public static interface Callback
    {
        /**
         * Will be called on the UI thread.
         */
        public void onMigrationStarted();
        
        /**
         * Will be called on the UI thread.
         */
        public void onMigrationFinished();
    }
    
    public MigrationManager(SQLiteDatabase db, Runnable postSuccessRunnable)
    {
        this.db = db;
        this.pendingMigrations = new LinkedList<>();
        this.postSuccessRunnable = postSuccessRunnable;
    }
    
    public void addMigration(Runnable migration)
    {
        pendingMigrations.add(migration);
    }
    
    public boolean migrationsPending()
    {
        return !pendingMigrations.isEmpty();
    }
    
    /**
     * All of the queued migrations will be run iff all succeed.
     * All migrations are run in an AsyncTask. This will call back for start and finish on the UI thread.
     */
    public void runMigrations(final Callback callback)
    {
        new AsyncTask()
        {
            @Override
            protected Object doInBackground(Object[] params)
            {
                UiThread.getInstance().post(new Runnable()
                {
                    public void run()
                    {
                        callback.onMigrationStarted();
                    }
                });
                
                
                // Every queued migration shares this transaction. If one throws,
                // setTransactionSuccessful is skipped and endTransaction rolls all of them back.
                db.beginTransaction();
                try
                {
                    for(Runnable migration : pendingMigrations)
                    {
                        migration.run(); 
                    }
                    
                    db.setTransactionSuccessful();
                    // The queue is cleared only after every step has succeeded. After a failure
                    // the migrations stay pending.
                    pendingMigrations.clear();
                    // Runs while the transaction is still open. An exception here rolls back the
                    // migrations even though the queue is already empty.
                    postSuccessRunnable.run();
                }
                catch(RuntimeException e)
                {
                    Logger.e(MigrationManager.class.getName() + "#runMigrations", "Migration failed, transaction rolled back", e);
                }
                finally
                {
                    db.endTransaction();
                }
                
                // Posted after the transaction ends, whether the migrations succeeded or were
                // rolled back.
                UiThread.getInstance().post(new Runnable()
                {
                    public void run()
                    {
                        callback.onMigrationFinished();
                    }
                });
                
                return null;
            }
        }.execute();

    }

}
