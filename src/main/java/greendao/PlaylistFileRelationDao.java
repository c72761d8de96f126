/*
 * Maps PlaylistFileRelation objects to the PLAYLIST_FILE_RELATION table for greenDAO; each object
 * links a file path hash and a position to a playlist id. createTable, bindValues, readKey and the
 * readEntity methods all use one column order: _id, ORDER_IN_PLAYLIST, FILE_PATH_HASH,
 * PLAYLIST_ID. Unlike the two DAOs above, this one keeps the DaoSession it was built with and
 * hands it to each entity passed to attachEntity. That session is what lets delete, update and
 * refresh be called on the entity itself. The table has no constraint besides the primary key, so
 * nothing stops the same file from appearing twice in one playlist.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "PLAYLIST_FILE_RELATION".
*/
public class PlaylistFileRelationDao extends AbstractDao<PlaylistFileRelation, Long> {

    public static final String TABLENAME = "PLAYLIST_FILE_RELATION";

    /**
     * Properties of entity PlaylistFileRelation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OrderInPlaylist = new Property(1, Integer.class, "orderInPlaylist", false, "ORDER_IN_PLAYLIST");
        public final static Property FilePathHash = new Property(2, String.class, "filePathHash", false, "FILE_PATH_HASH");
        /**
         * PLAYLIST_ID holds the _id of a PLAYLIST row as a plain INTEGER. No foreign key ties the
         * two tables, so deleting a playlist leaves its relation rows in place unless they are
         * deleted as well.
         */
        public final static Property PlaylistId = new Property(3, Long.class, "playlistId", false, "PLAYLIST_ID");
    };

    /**
     * Stays null when the one-argument constructor is used. attachEntity then passes null, and the
     * entity's delete, update and refresh throw DaoException.
     */
    private DaoSession daoSession;

    public PlaylistFileRelationDao(DaoConfig config) {
        super(config);
    }
    
    public PlaylistFileRelationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept here so attachEntity can pass it to each entity.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Only the table is created. ORDER_IN_PLAYLIST is a plain nullable INTEGER, so the order
        // is whatever values the caller stores, and gaps or repeats are allowed.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PLAYLIST_FILE_RELATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ORDER_IN_PLAYLIST\" INTEGER," + // 1: orderInPlaylist
                "\"FILE_PATH_HASH\" TEXT," + // 2: filePathHash
                "\"PLAYLIST_ID\" INTEGER);"); // 3: playlistId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Without ifExists, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PLAYLIST_FILE_RELATION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PlaylistFileRelation entity) {
        // Parameters 1 to 4 follow the column order. Because the bindings are cleared first, a
        // null field is stored as NULL; for example, a relation with playlistId null is saved with
        // PLAYLIST_ID NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer orderInPlaylist = entity.getOrderInPlaylist();
        if (orderInPlaylist != null) {
            stmt.bindLong(2, orderInPlaylist);
        }
 
        String filePathHash = entity.getFilePathHash();
        if (filePathHash != null) {
            stmt.bindString(3, filePathHash);
        }
 
        Long playlistId = entity.getPlaylistId();
        if (playlistId != null) {
            stmt.bindLong(4, playlistId);
        }
    }

    @Override
    protected void attachEntity(PlaylistFileRelation entity) {
        // The base class's own attach step runs first, and the session is set on the entity
        // afterwards.
        super.attachEntity(entity);
        // Gives the entity the session it needs for its relations and its delete/update calls.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the offset where this table's columns begin in the row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PlaylistFileRelation readEntity(Cursor cursor, int offset) {
        // Builds the entity from four columns starting at offset. The constructor does not set the
        // session; that happens afterwards, through attachEntity.
        PlaylistFileRelation entity = new PlaylistFileRelation( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // orderInPlaylist
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePathHash
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // playlistId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PlaylistFileRelation entity, int offset) {
        // Overwrites every column-backed field of the existing instance but leaves its session
        // unchanged.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOrderInPlaylist(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setFilePathHash(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPlaylistId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
     }
    
    @Override
    protected Long updateKeyAfterInsert(PlaylistFileRelation entity, long rowId) {
        // The returned rowid equals _id, because _id is the INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PlaylistFileRelation entity) {
        // Returns null for a null entity and for a relation that has not been inserted yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Always true. Every column has a setter, so an existing instance can be refilled from a
        // row.
        return true;
    }
    
}
