package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "MOUNT".
*/
public class MountDao extends AbstractDao<Mount, Long> {

    public static final String TABLENAME = "MOUNT";

    /**
     * Properties of entity Mount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Path = new Property(1, String.class, "path", false, "PATH");
        public final static Property Availability = new Property(2, Integer.class, "availability", false, "AVAILABILITY");
        public final static Property IsHome = new Property(3, Boolean.class, "isHome", false, "IS_HOME");
        /**
         * long.class is a primitive, so volumeId is always bound and read without a null check. A
         * NULL in the column would read back as 0.
         */
        public final static Property VolumeId = new Property(4, long.class, "volumeId", false, "VOLUME_ID");
    };

    private DaoSession daoSession;

    private Query<Mount> volume_MountsQuery;

    public MountDao(DaoConfig config) {
        super(config);
    }
    
    public MountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VOLUME_ID is NOT NULL but has no foreign-key clause, so the database neither checks that
        // the volume exists nor removes its mounts when the volume is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"MOUNT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"PATH\" TEXT," + // 1: path
                "\"AVAILABILITY\" INTEGER," + // 2: availability
                "\"IS_HOME\" INTEGER," + // 3: isHome
                "\"VOLUME_ID\" INTEGER NOT NULL );"); // 4: volumeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Mount entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(2, path);
        }
 
        Integer availability = entity.getAvailability();
        if (availability != null) {
            stmt.bindLong(3, availability);
        }
 
        Boolean isHome = entity.getIsHome();
        if (isHome != null) {
            // Stored as 1 or 0; reading uses getShort != 0, so any non-zero value comes back as
            // true.
            stmt.bindLong(4, isHome ? 1L: 0L);
        }
 
        stmt.bindLong(5, entity.getVolumeId());
    }

    @Override
    protected void attachEntity(Mount entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs for its relations and its delete/update calls.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Mount readEntity(Cursor cursor, int offset) {
        Mount entity = new Mount( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // path
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // availability
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isHome
            cursor.getLong(offset + 4) // volumeId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Mount entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAvailability(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setIsHome(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        // No isNull check is needed because the column is NOT NULL.
        entity.setVolumeId(cursor.getLong(offset + 4));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Mount entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Mount entity) {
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
    
    /** Internal query to resolve the "mounts" to-many relationship of Volume. */
    public List<Mount> _queryVolume_Mounts(long volumeId) {
        // The query is built once per DAO. The lock stops two threads from building it at the same
        // time and overwriting each other's copy.
        synchronized (this) {
            if (volume_MountsQuery == null) {
                QueryBuilder<Mount> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0; the real volume id is set on every call
                // below.
                queryBuilder.where(Properties.VolumeId.eq(null));
                volume_MountsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the cached query, so setting the parameter here
        // does not race with other threads.
        Query<Mount> query = volume_MountsQuery.forCurrentThread();
        query.setParameter(0, volumeId);
        // query.list() gives the immutable Collections.EMPTY_LIST when nothing matches, and
        // CloudDeviceDataStore adds new rows to the list it gets, so a mutable copy is returned.
        return new ArrayList<Mount>(query.list());
    }

}
