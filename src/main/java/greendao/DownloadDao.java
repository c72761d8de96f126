/*
 * Maps Download objects to rows of the DOWNLOAD table through greenDAO's AbstractDao with a Long
 * key. createTable and dropTable manage the table and its index. bindValues writes an entity into
 * a prepared statement, and readEntity and readKey turn cursor rows back into entities and keys.
 * All of these use one column order, from id at position 0 to deviceUuid at position 7, and the
 * Properties ordinals follow the same order. After an insert, updateKeyAfterInsert stores the new
 * row id in the entity.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DOWNLOAD".
*/
public class DownloadDao extends AbstractDao<Download, Long> {

    public static final String TABLENAME = "DOWNLOAD";

    /**
     * Properties of entity Download.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position in the table and its cursor offset from the row
         * start; statement bind indexes are that ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UniqueFileId = new Property(1, String.class, "uniqueFileId", false, "UNIQUE_FILE_ID");
        public final static Property DownloadStatus = new Property(2, Integer.class, "downloadStatus", false, "DOWNLOAD_STATUS");
        public final static Property ProgressCurrent = new Property(3, Long.class, "progressCurrent", false, "PROGRESS_CURRENT");
        public final static Property ProgressTotal = new Property(4, Long.class, "progressTotal", false, "PROGRESS_TOTAL");
        public final static Property DownloadLocationUri = new Property(5, String.class, "downloadLocationUri", false, "DOWNLOAD_LOCATION_URI");
        public final static Property VolumeUuid = new Property(6, String.class, "volumeUuid", false, "VOLUME_UUID");
        public final static Property DeviceUuid = new Property(7, String.class, "deviceUuid", false, "DEVICE_UUID");
    };


    /**
     * The two-argument form links the DAO to a DaoSession, and DaoSession always uses that form.
     */
    public DownloadDao(DaoConfig config) {
        super(config);
    }
    
    public DownloadDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is used in both the CREATE TABLE and the CREATE INDEX statement, so with
        // ifNotExists true neither statement fails if the object already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so an insert that leaves it NULL gets a new rowid from
        // SQLite; UNIQUE on UNIQUE_FILE_ID makes a second row with the same non-null value fail
        // with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"UNIQUE_FILE_ID\" TEXT UNIQUE ," + // 1: uniqueFileId
                "\"DOWNLOAD_STATUS\" INTEGER," + // 2: downloadStatus
                "\"PROGRESS_CURRENT\" INTEGER," + // 3: progressCurrent
                "\"PROGRESS_TOTAL\" INTEGER," + // 4: progressTotal
                "\"DOWNLOAD_LOCATION_URI\" TEXT," + // 5: downloadLocationUri
                "\"VOLUME_UUID\" TEXT," + // 6: volumeUuid
                "\"DEVICE_UUID\" TEXT);"); // 7: deviceUuid
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_DOWNLOAD_UNIQUE_FILE_ID " +
                "ON DOWNLOAD" +
                " (\"UNIQUE_FILE_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes the table's indexes together with the table, so
        // IDX_DOWNLOAD_UNIQUE_FILE_ID needs no separate drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Download entity) {
        // Clearing first matters because the statement is reused between entities: a null field is
        // then left unbound and written as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLiteStatement bind indexes start at 1, so column ordinal 0 (id) binds at index 1.
            stmt.bindLong(1, id);
        }
 
        String uniqueFileId = entity.getUniqueFileId();
        if (uniqueFileId != null) {
            stmt.bindString(2, uniqueFileId);
        }
 
        Integer downloadStatus = entity.getDownloadStatus();
        if (downloadStatus != null) {
            // The Integer status is unboxed and widened to long, as SQLiteStatement has only
            // bindLong for integer values.
            stmt.bindLong(3, downloadStatus);
        }
 
        Long progressCurrent = entity.getProgressCurrent();
        if (progressCurrent != null) {
            stmt.bindLong(4, progressCurrent);
        }
 
        Long progressTotal = entity.getProgressTotal();
        if (progressTotal != null) {
            stmt.bindLong(5, progressTotal);
        }
 
        String downloadLocationUri = entity.getDownloadLocationUri();
        if (downloadLocationUri != null) {
            stmt.bindString(6, downloadLocationUri);
        }
 
        String volumeUuid = entity.getVolumeUuid();
        if (volumeUuid != null) {
            stmt.bindString(7, volumeUuid);
        }
 
        String deviceUuid = entity.getDeviceUuid();
        if (deviceUuid != null) {
            stmt.bindString(8, deviceUuid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column, at offset + 0; a NULL there gives null instead of the 0 that
        // getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Download readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal, so with offset 3 uniqueFileId comes from
        // cursor column 4 and deviceUuid from column 10.
        Download entity = new Download( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // uniqueFileId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // downloadStatus
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // progressCurrent
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // progressTotal
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // downloadLocationUri
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // volumeUuid
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // deviceUuid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Download entity, int offset) {
        // Overwrites every field of the given instance, setting null wherever the column is NULL,
        // so no earlier value survives the reload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUniqueFileId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDownloadStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setProgressCurrent(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setProgressTotal(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setDownloadLocationUri(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVolumeUuid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDeviceUuid(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Download entity, long rowId) {
        // Writes the database-assigned rowid back into the entity, so a Download inserted with a
        // null id carries its key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Download entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows update calls on this DAO to write changed rows in place.
        return true;
    }
    
}
