/*
 * Maps Playlist objects to the four-column PLAYLIST table for greenDAO, extending AbstractDao with
 * a Long key. createTable builds the table together with a unique index over PID and DEVICE_UUID.
 * bindValues writes an entity into statement parameters, and readKey and the readEntity methods
 * read rows back. The Properties ordinal, the column order, the bind index minus one and the
 * cursor offset all refer to the same column. attachEntity is not overridden here, so loaded
 * playlists are not given a session by this DAO.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PLAYLIST".
*/
public class PlaylistDao extends AbstractDao<Playlist, Long> {

    public static final String TABLENAME = "PLAYLIST";

    /**
     * Properties of entity Playlist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key column _id, and the other three follow in table order.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Pid = new Property(1, String.class, "pid", false, "PID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property DeviceUuid = new Property(3, String.class, "deviceUuid", false, "DEVICE_UUID");
    };

    public PlaylistDao(DaoConfig config) {
        super(config);
    }
    
    public PlaylistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The prefix applies to the table and to the unique index alike. In SQLite a NULL in
        // either PID or DEVICE_UUID never conflicts. Two rows with pid "a" and device "d" collide,
        // but two rows with pid "a" and a null device are both stored.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The unique index on PID and DEVICE_UUID makes a second insert of the same playlist fail,
        // which MetaDataDataStore.insertOrReplacePlaylist turns into an update.
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYLIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PID\" TEXT," + // 1: pid
                "\"NAME\" TEXT," + // 2: name
                "\"DEVICE_UUID\" TEXT);"); // 3: deviceUuid
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PLAYLIST_PID_DEVICE_UUID ON PLAYLIST" +
                " (\"PID\",\"DEVICE_UUID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping the table also removes IDX_PLAYLIST_PID_DEVICE_UUID. Without ifExists, a
        // missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYLIST\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Playlist entity) {
        // Parameters 1 to 4 are _id, PID, NAME and DEVICE_UUID. Clearing first leaves every null
        // field bound as NULL, so a playlist saved with a null deviceUuid cannot collide with
        // another row in the unique index.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String pid = entity.getPid();
        if (pid != null) {
            stmt.bindString(2, pid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String deviceUuid = entity.getDeviceUuid();
        if (deviceUuid != null) {
            stmt.bindString(4, deviceUuid);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column, which sits at the start of this table's columns in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Playlist readEntity(Cursor cursor, int offset) {
        // getLong returns a primitive, so the id column is tested with isNull first to keep a
        // missing key as null.
        Playlist entity = new Playlist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // pid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // deviceUuid
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Playlist entity, int offset) {
        // Overwrites all four fields of the existing instance, including the id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceUuid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Playlist entity, long rowId) {
        // The rowid SQLite returns is the _id value, because _id is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Playlist entity) {
        // Returns null for a null entity and for a playlist that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
