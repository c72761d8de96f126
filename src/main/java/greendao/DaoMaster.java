package greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/** 
 * Master of DAO (schema version 6): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * The initial release was version 3; YounityDbOpenHelper migrates 3 to 4, 4 to 5 and 5 to 6 from
     * the scripts in assets/db_migrations, and marks a freshly created database as 6.
     */
    public static final int SCHEMA_VERSION = 6;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists false, CREATE TABLE fails on a table that already exists, so this form
        // suits only a database known to be empty. A failure partway leaves the earlier tables
        // created unless the caller wraps the call in a transaction.
        DeviceDao.createTable(db, ifNotExists);
        VolumeDao.createTable(db, ifNotExists);
        MountDao.createTable(db, ifNotExists);
        FileDao.createTable(db, ifNotExists);
        PlaylistDao.createTable(db, ifNotExists);
        DownloadDao.createTable(db, ifNotExists);
        PhotoItemDao.createTable(db, ifNotExists);
        PlaylistFileRelationDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, DROP TABLE fails on a missing table, and any tables dropped before
        // the failure stay dropped.
        DeviceDao.dropTable(db, ifExists);
        VolumeDao.dropTable(db, ifExists);
        MountDao.dropTable(db, ifExists);
        FileDao.dropTable(db, ifExists);
        PlaylistDao.dropTable(db, ifExists);
        DownloadDao.dropTable(db, ifExists);
        PhotoItemDao.dropTable(db, ifExists);
        PlaylistFileRelationDao.dropTable(db, ifExists);
    }
    
    /**
     * Opens the database at SCHEMA_VERSION; a new database gets every table. Subclasses decide what
     * an upgrade does.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, CursorFactory factory) {
            // SQLiteOpenHelper compares the stored version with SCHEMA_VERSION. A lower stored
            // version calls the subclass's onUpgrade; a higher one calls onDowngrade, which fails
            // by default.
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // onCreate runs only for a database that has no version yet, so no table can already
            // exist here.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each DAO must be registered here to get the DaoConfig that DaoSession builds its DAO
        // from.
        registerDaoClass(DeviceDao.class);
        registerDaoClass(VolumeDao.class);
        registerDaoClass(MountDao.class);
        registerDaoClass(FileDao.class);
        registerDaoClass(PlaylistDao.class);
        registerDaoClass(DownloadDao.class);
        registerDaoClass(PhotoItemDao.class);
        registerDaoClass(PlaylistFileRelationDao.class);
    }
    
    public DaoSession newSession() {
        // The Session scope caches entities by key, so loading the same row twice in one session
        // yields the same instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
