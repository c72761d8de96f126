/*
 * Maps Device entities to and from the DEVICE table for greenDAO: createTable and dropTable run
 * the DDL, bindValues copies an entity into an insert or update statement, the two readEntity
 * methods copy a cursor row back, and attachEntity hands each loaded entity the session that its
 * relation and delete/update/refresh calls need. One column order ties together the Properties
 * ordinals, the CREATE TABLE column list, the bind indices and the cursor offsets, so adding or
 * moving a column means changing all four in step. Only the two-argument constructor keeps a
 * session; with the one-argument constructor, attached entities get a null session and their
 * active calls throw DaoException.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DEVICE".
*/
public class DeviceDao extends AbstractDao<Device, Long> {

    /**
     * Must match the quoted table name in createTable and dropTable, which spell it out rather
     * than use this constant.
     */
    public static final String TABLENAME = "DEVICE";

    /**
     * Properties of entity Device.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's position, shared by the DDL, the cursor offsets and,
         * plus one, the bind index. Id is the only property flagged as primary key, and its "_id"
         * column is the INTEGER PRIMARY KEY.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Uuid = new Property(2, String.class, "uuid", false, "UUID");
        public final static Property DeviceType = new Property(3, Integer.class, "deviceType", false, "DEVICE_TYPE");
        public final static Property LocalNetworkAddress = new Property(4, String.class, "localNetworkAddress", false, "LOCAL_NETWORK_ADDRESS");
        public final static Property P2pAddress = new Property(5, String.class, "p2pAddress", false, "P2P_ADDRESS");
        public final static Property OsType = new Property(6, Integer.class, "osType", false, "OS_TYPE");
        public final static Property ClientVersion = new Property(7, String.class, "clientVersion", false, "CLIENT_VERSION");
        public final static Property SoftwareVersion = new Property(8, String.class, "softwareVersion", false, "SOFTWARE_VERSION");
        public final static Property HardwareVersion = new Property(9, String.class, "hardwareVersion", false, "HARDWARE_VERSION");
        /**
         * The three availability columns hold plain integers; Device.getDeviceAccessMethod turns
         * them back into Availability values through Availability.valueOf.
         */
        public final static Property LanAvailability = new Property(10, Integer.class, "lanAvailability", false, "LAN_AVAILABILITY");
        public final static Property P2pAvailability = new Property(11, Integer.class, "p2pAvailability", false, "P2P_AVAILABILITY");
        public final static Property RelayAvailability = new Property(12, Integer.class, "relayAvailability", false, "RELAY_AVAILABILITY");
    };

    /**
     * Stays null when the one-argument constructor is used, and attachEntity then passes that null
     * on to every entity.
     */
    private DaoSession daoSession;

    public DeviceDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has NOT NULL, so every field may be stored as NULL. Because "_id" is INTEGER
        // PRIMARY KEY it is SQLite's rowid, so an insert with a null id gets the next rowid, which
        // updateKeyAfterInsert writes back.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"UUID\" TEXT," + // 2: uuid
                "\"DEVICE_TYPE\" INTEGER," + // 3: deviceType
                "\"LOCAL_NETWORK_ADDRESS\" TEXT," + // 4: localNetworkAddress
                "\"P2P_ADDRESS\" TEXT," + // 5: p2pAddress
                "\"OS_TYPE\" INTEGER," + // 6: osType
                "\"CLIENT_VERSION\" TEXT," + // 7: clientVersion
                "\"SOFTWARE_VERSION\" TEXT," + // 8: softwareVersion
                "\"HARDWARE_VERSION\" TEXT," + // 9: hardwareVersion
                "\"LAN_AVAILABILITY\" INTEGER," + // 10: lanAvailability
                "\"P2P_AVAILABILITY\" INTEGER," + // 11: p2pAvailability
                "\"RELAY_AVAILABILITY\" INTEGER);"); // 12: relayAvailability
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw instead of doing nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Device entity) {
        // Null fields are skipped below rather than bound, so without this clear a reused
        // statement would keep the previous entity's value in that slot; a cleared slot is written
        // as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters are 1-based, so each bind index is the property ordinal plus one,
            // e.g. lanAvailability (ordinal 10) binds at 11.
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
 
        Integer deviceType = entity.getDeviceType();
        if (deviceType != null) {
            // The Integer is widened to long for binding and is read back with getInt, so values
            // outside the int range cannot be stored here.
            stmt.bindLong(4, deviceType);
        }
 
        String localNetworkAddress = entity.getLocalNetworkAddress();
        if (localNetworkAddress != null) {
            stmt.bindString(5, localNetworkAddress);
        }
 
        String p2pAddress = entity.getP2pAddress();
        if (p2pAddress != null) {
            stmt.bindString(6, p2pAddress);
        }
 
        Integer osType = entity.getOsType();
        if (osType != null) {
            stmt.bindLong(7, osType);
        }
 
        String clientVersion = entity.getClientVersion();
        if (clientVersion != null) {
            stmt.bindString(8, clientVersion);
        }
 
        String softwareVersion = entity.getSoftwareVersion();
        if (softwareVersion != null) {
            stmt.bindString(9, softwareVersion);
        }
 
        String hardwareVersion = entity.getHardwareVersion();
        if (hardwareVersion != null) {
            stmt.bindString(10, hardwareVersion);
        }
 
        Integer lanAvailability = entity.getLanAvailability();
        if (lanAvailability != null) {
            stmt.bindLong(11, lanAvailability);
        }
 
        Integer p2pAvailability = entity.getP2pAvailability();
        if (p2pAvailability != null) {
            stmt.bindLong(12, p2pAvailability);
        }
 
        Integer relayAvailability = entity.getRelayAvailability();
        if (relayAvailability != null) {
            stmt.bindLong(13, relayAvailability);
        }
    }

    @Override
    protected void attachEntity(Device entity) {
        super.attachEntity(entity);
        // Gives the entity the session it needs for its relations and its delete/update calls.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first entity column, read at offset + 0, and stays null for a NULL _id.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Device readEntity(Cursor cursor, int offset) {
        // The offset lets the Device columns start partway through a cursor row; each column is
        // tested with isNull first, so SQL NULL becomes Java null rather than whatever getInt or
        // getString would give for it.
        Device entity = new Device( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // uuid
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // deviceType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // localNetworkAddress
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // p2pAddress
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // osType
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // clientVersion
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // softwareVersion
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // hardwareVersion
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // lanAvailability
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // p2pAvailability
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // relayAvailability
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Device entity, int offset) {
        // Overwrites every field of an existing instance, including id, using the same offsets as
        // the constructor form above; refresh reloads an entity this way.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUuid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDeviceType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setLocalNetworkAddress(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setP2pAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOsType(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setClientVersion(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSoftwareVersion(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setHardwareVersion(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLanAvailability(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setP2pAvailability(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setRelayAvailability(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    @Override
    protected Long updateKeyAfterInsert(Device entity, long rowId) {
        // Since _id aliases the rowid, the rowId SQLite reports after the insert is the new
        // primary key, so it is stored in the entity and returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Device entity) {
        // A null entity yields a null key instead of a NullPointerException.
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
