/*
 * Maps Volume objects to rows of the VOLUME table and back for greenDAO's AbstractDao. Each column
 * has one fixed position: Properties gives it as an ordinal, createTable lists the columns in that
 * order, bindValues fills statement slot ordinal + 1, and both readEntity methods read cursor
 * column offset + ordinal. A column change therefore has to be made in all four places together.
 * Entities are handed the session on attach, and _queryDevice_Volumes serves a device's volumes
 * through one lazily built, reused query.
 */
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
 * DAO for table "VOLUME".
*/
public class VolumeDao extends AbstractDao<Volume, Long> {

    public static final String TABLENAME = "VOLUME";

    /**
     * Properties of entity Volume.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position used for binding and reading; true marks _id
         * as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
        public final static Property Availability = new Property(3, Integer.class, "availability", false, "AVAILABILITY");
        public final static Property Type = new Property(4, Integer.class, "type", false, "TYPE");
        public final static Property IsHome = new Property(5, Boolean.class, "isHome", false, "IS_HOME");
        public final static Property LastUpdateSequence = new Property(6, Long.class, "lastUpdateSequence", false, "LAST_UPDATE_SEQUENCE");
        public final static Property FirstMetaDataPull = new Property(7, Boolean.class, "firstMetaDataPull", false, "FIRST_META_DATA_PULL");
        /**
         * Primitive long, unlike the other properties, so every volume has a device id; it matches
         * the NOT NULL column and is bound and read with no null checks.
         */
        public final static Property DeviceId = new Property(8, long.class, "deviceId", false, "DEVICE_ID");
    };

    /**
     * Stays null when the one-argument constructor is used, in which case attachEntity hands each
     * entity a null session.
     */
    private DaoSession daoSession;

    /**
     * Built on first use under the DAO's lock in _queryDevice_Volumes and reused from then on.
     */
    private Query<Volume> device_VolumesQuery;

    public VolumeDao(DaoConfig config) {
        super(config);
    }
    
    public VolumeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing on an existing table instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"VOLUME\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"UUID\" TEXT," + // 2: uuid
                "\"AVAILABILITY\" INTEGER," + // 3: availability
                "\"TYPE\" INTEGER," + // 4: type
                "\"IS_HOME\" INTEGER," + // 5: isHome
                "\"LAST_UPDATE_SEQUENCE\" INTEGER," + // 6: lastUpdateSequence
                "\"FIRST_META_DATA_PULL\" INTEGER," + // 7: firstMetaDataPull
                "\"DEVICE_ID\" INTEGER NOT NULL );"); // 8: deviceId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Same pattern: ifExists lets dropping a missing table succeed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VOLUME\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Volume entity) {
        // The statement is reused across entities; clearing it first makes every slot skipped
        // below NULL instead of a value left over from the previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Slot 1 is _id; when it stays NULL, SQLite assigns the row id on insert.
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(3, uuid);
        }
 
        Integer availability = entity.getAvailability();
        if (availability != null) {
            stmt.bindLong(4, availability);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(5, type);
        }
 
        Boolean isHome = entity.getIsHome();
        if (isHome != null) {
            // Booleans are stored as INTEGER 1 or 0; readEntity turns any nonzero value back into
            // true.
            stmt.bindLong(6, isHome ? 1L: 0L);
        }
 
        Long lastUpdateSequence = entity.getLastUpdateSequence();
        if (lastUpdateSequence != null) {
            stmt.bindLong(7, lastUpdateSequence);
        }
 
        Boolean firstMetaDataPull = entity.getFirstMetaDataPull();
        if (firstMetaDataPull != null) {
            stmt.bindLong(8, firstMetaDataPull ? 1L: 0L);
        }
 
        // No null check, because deviceId is a primitive long, so slot 9 is never NULL.
        stmt.bindLong(9, entity.getDeviceId());
    }

    @Override
    protected void attachEntity(Volume entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs for its relations and its delete/update calls.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL _id gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Volume readEntity(Cursor cursor, int offset) {
        // The argument order must follow the column order; each nullable column yields null for
        // SQL NULL, while deviceId at offset + 8 is read directly. Example: with offset 3, as when
        // Volume columns follow three columns of another table, name is read from cursor column 4.
        Volume entity = new Volume( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uuid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // availability
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // isHome
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6), // lastUpdateSequence
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // firstMetaDataPull
            cursor.getLong(offset + 8) // deviceId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Volume entity, int offset) {
        // Same mapping, written through setters into an existing entity so it can be reloaded in
        // place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvailability(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setIsHome(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setLastUpdateSequence(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
        entity.setFirstMetaDataPull(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setDeviceId(cursor.getLong(offset + 8));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Volume entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY it is the SQLite row id, so the insert's row id
        // becomes the entity's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Volume entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // True because Volume has setters, which updateKeyAfterInsert and the in-place readEntity
        // use.
        return true;
    }
    
    /** Internal query to resolve the "volumes" to-many relationship of Device. */
    public List<Volume> _queryDevice_Volumes(long deviceId) {
        // The check and the build share one lock, so two threads calling at once build the query
        // only once.
        synchronized (this) {
            if (device_VolumesQuery == null) {
                QueryBuilder<Volume> queryBuilder = queryBuilder();
                // The null is a placeholder for the query's only parameter, set on each call
                // below.
                queryBuilder.where(Properties.DeviceId.eq(null));
                device_VolumesQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy of the cached query, so setting the parameter here
        // does not race with other threads.
        Query<Volume> query = device_VolumesQuery.forCurrentThread();
        // Index 0 is that placeholder; a deviceId with no volumes gives an empty result.
        query.setParameter(0, deviceId);
        // query.list() gives the immutable Collections.EMPTY_LIST when nothing matches, and
        // CloudDeviceDataStore adds new rows to the list it gets, so a mutable copy is returned.
        return new ArrayList<Volume>(query.list());
    }

}
