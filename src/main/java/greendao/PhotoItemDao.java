/*
 * Maps PhotoItem objects to rows of the 26-column PHOTO_ITEM table for greenDAO, through the
 * YieldableDao base with a Long key. createTable and dropTable build and remove the table and its
 * UNIQUE_ID index. bindValues copies an entity's fields into statement parameters, and readKey and
 * the two readEntity methods read them back from a cursor. Column position is the contract that
 * ties these together: the Properties ordinal, the column order in createTable, the bind index
 * minus one and the cursor offset all name the same column, so adding or moving a column means
 * changing all four. Every column is nullable, and SQL NULL maps to Java null in both directions.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.elbevio.younity.data.repository.db_helper.YieldableDao;

/** 
 * DAO for table "PHOTO_ITEM".
*/
public class PhotoItemDao extends YieldableDao<PhotoItem, Long> {

    /**
     * The SQL in createTable and dropTable writes this name as its own quoted text and does not
     * read the constant, so renaming the table means changing those strings as well.
     */
    public static final String TABLENAME = "PHOTO_ITEM";

    /**
     * Properties of entity PhotoItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The arguments are ordinal, Java type, entity field name, whether the column is the
         * primary key, and column name. Id is the only key, and it uses the column name _id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Double fields such as aperture, focalLength and iso are stored in REAL columns and go
         * through bindDouble and getDouble.
         */
        public final static Property Aperture = new Property(1, Double.class, "aperture", false, "APERTURE");
        public final static Property Comment = new Property(2, String.class, "comment", false, "COMMENT");
        public final static Property ContentCount = new Property(3, Integer.class, "contentCount", false, "CONTENT_COUNT");
        /**
         * Date is held as a plain Long in an INTEGER column, and this DAO does no date conversion,
         * so the number in the entity is exactly what is stored.
         */
        public final static Property Date = new Property(4, Long.class, "date", false, "DATE");
        public final static Property Flash = new Property(5, Integer.class, "flash", false, "FLASH");
        public final static Property FocalLength = new Property(6, Double.class, "focalLength", false, "FOCAL_LENGTH");
        public final static Property GpsCoordinate = new Property(7, String.class, "gpsCoordinate", false, "GPS_COORDINATE");
        public final static Property Height = new Property(8, Integer.class, "height", false, "HEIGHT");
        public final static Property Iso = new Property(9, Double.class, "iso", false, "ISO");
        public final static Property ItemType = new Property(10, Integer.class, "itemType", false, "ITEM_TYPE");
        public final static Property Make = new Property(11, String.class, "make", false, "MAKE");
        public final static Property Model = new Property(12, String.class, "model", false, "MODEL");
        public final static Property Name = new Property(13, String.class, "name", false, "NAME");
        public final static Property Orientation = new Property(14, String.class, "orientation", false, "ORIENTATION");
        public final static Property SuiteType = new Property(15, Integer.class, "suiteType", false, "SUITE_TYPE");
        public final static Property Uuid = new Property(16, String.class, "uuid", false, "UUID");
        public final static Property Width = new Property(17, Integer.class, "width", false, "WIDTH");
        public final static Property PathHash = new Property(18, String.class, "pathHash", false, "PATH_HASH");
        public final static Property ParentPathHash = new Property(19, String.class, "parentPathHash", false, "PARENT_PATH_HASH");
        public final static Property Size = new Property(20, Long.class, "size", false, "SIZE");
        /**
         * SQLite treats NULLs in a UNIQUE column as distinct, so any number of rows may have a
         * null uniqueId. Only equal non-null values conflict.
         */
        public final static Property UniqueId = new Property(21, String.class, "uniqueId", false, "UNIQUE_ID");
        public final static Property MimeType = new Property(22, String.class, "mimeType", false, "MIME_TYPE");
        public final static Property ParentUuid = new Property(23, String.class, "parentUuid", false, "PARENT_UUID");
        public final static Property VolumeUuid = new Property(24, String.class, "volumeUuid", false, "VOLUME_UUID");
        /**
         * DeviceUuid has the last ordinal, 25, which is why bindValues ends at parameter 26 and
         * the readers end at offset + 25.
         */
        public final static Property DeviceUuid = new Property(25, String.class, "deviceUuid", false, "DEVICE_UUID");
    };

    public PhotoItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This class does not override attachEntity, so PhotoItem objects it loads are not given the
     * session from here.
     */
    public PhotoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix goes on both the table and the index statement. With ifNotExists true, a
        // second call on an existing schema therefore does nothing instead of failing on either
        // statement.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // UNIQUE_ID is UNIQUE so that insertOrReplace of an item read again from the server
        // replaces the old row instead of adding a second one.
        db.execSQL("CREATE TABLE " + constraint + "\"PHOTO_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"APERTURE\" REAL," + // 1: aperture
                "\"COMMENT\" TEXT," + // 2: comment
                "\"CONTENT_COUNT\" INTEGER," + // 3: contentCount
                "\"DATE\" INTEGER," + // 4: date
                "\"FLASH\" INTEGER," + // 5: flash
                "\"FOCAL_LENGTH\" REAL," + // 6: focalLength
                "\"GPS_COORDINATE\" TEXT," + // 7: gpsCoordinate
                "\"HEIGHT\" INTEGER," + // 8: height
                "\"ISO\" REAL," + // 9: iso
                "\"ITEM_TYPE\" INTEGER," + // 10: itemType
                "\"MAKE\" TEXT," + // 11: make
                "\"MODEL\" TEXT," + // 12: model
                "\"NAME\" TEXT," + // 13: name
                "\"ORIENTATION\" TEXT," + // 14: orientation
                "\"SUITE_TYPE\" INTEGER," + // 15: suiteType
                "\"UUID\" TEXT," + // 16: uuid
                "\"WIDTH\" INTEGER," + // 17: width
                "\"PATH_HASH\" TEXT," + // 18: pathHash
                "\"PARENT_PATH_HASH\" TEXT," + // 19: parentPathHash
                "\"SIZE\" INTEGER," + // 20: size
                "\"UNIQUE_ID\" TEXT UNIQUE ," + // 21: uniqueId
                "\"MIME_TYPE\" TEXT," + // 22: mimeType
                "\"PARENT_UUID\" TEXT," + // 23: parentUuid
                "\"VOLUME_UUID\" TEXT," + // 24: volumeUuid
                "\"DEVICE_UUID\" TEXT);"); // 25: deviceUuid
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_PHOTO_ITEM_UNIQUE_ID ON PHOTO_ITEM" +
                " (\"UNIQUE_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // Dropping the table also removes IDX_PHOTO_ITEM_UNIQUE_ID in SQLite, so no separate index
        // drop is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHOTO_ITEM\"";
        // Without ifExists, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        db.execSQL(sql);
    }

    /**
     * Fills the 26 parameters of the insert or update statement that the base class prepares, in
     * column order. Each parameter index is the Properties ordinal plus one, because SQLite
     * numbers parameters from 1.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, PhotoItem entity) {
        // Clearing first resets every parameter to NULL. A field skipped below because it is null
        // is then written as NULL, rather than keeping a value bound for an earlier entity on the
        // same statement.
        stmt.clearBindings();
 
        // Example: a new PhotoItem with id null leaves parameter 1 as NULL, so on insert SQLite
        // assigns the next rowid to the INTEGER PRIMARY KEY. That number then comes back through
        // updateKeyAfterInsert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Double aperture = entity.getAperture();
        if (aperture != null) {
            // Example: aperture 2.8 at ordinal 1 is bound at index 2 with bindDouble.
            stmt.bindDouble(2, aperture);
        }
 
        String comment = entity.getComment();
        if (comment != null) {
            stmt.bindString(3, comment);
        }
 
        Integer contentCount = entity.getContentCount();
        if (contentCount != null) {
            // Integer fields are widened to long for bindLong, and the readers read them back with
            // getInt.
            stmt.bindLong(4, contentCount);
        }
 
        Long date = entity.getDate();
        if (date != null) {
            stmt.bindLong(5, date);
        }
 
        Integer flash = entity.getFlash();
        if (flash != null) {
            stmt.bindLong(6, flash);
        }
 
        Double focalLength = entity.getFocalLength();
        if (focalLength != null) {
            stmt.bindDouble(7, focalLength);
        }
 
        String gpsCoordinate = entity.getGpsCoordinate();
        if (gpsCoordinate != null) {
            stmt.bindString(8, gpsCoordinate);
        }
 
        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(9, height);
        }
 
        Double iso = entity.getIso();
        if (iso != null) {
            stmt.bindDouble(10, iso);
        }
 
        Integer itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindLong(11, itemType);
        }
 
        String make = entity.getMake();
        if (make != null) {
            stmt.bindString(12, make);
        }
 
        String model = entity.getModel();
        if (model != null) {
            stmt.bindString(13, model);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(14, name);
        }
 
        String orientation = entity.getOrientation();
        if (orientation != null) {
            stmt.bindString(15, orientation);
        }
 
        Integer suiteType = entity.getSuiteType();
        if (suiteType != null) {
            stmt.bindLong(16, suiteType);
        }
 
        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(17, uuid);
        }
 
        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(18, width);
        }
 
        String pathHash = entity.getPathHash();
        if (pathHash != null) {
            stmt.bindString(19, pathHash);
        }
 
        String parentPathHash = entity.getParentPathHash();
        if (parentPathHash != null) {
            stmt.bindString(20, parentPathHash);
        }
 
        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(21, size);
        }
 
        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            // Index 22 is UNIQUE_ID, ordinal 21, which is the value the UNIQUE constraint
            // compares.
            stmt.bindString(22, uniqueId);
        }
 
        String mimeType = entity.getMimeType();
        if (mimeType != null) {
            stmt.bindString(23, mimeType);
        }
 
        String parentUuid = entity.getParentUuid();
        if (parentUuid != null) {
            stmt.bindString(24, parentUuid);
        }
 
        String volumeUuid = entity.getVolumeUuid();
        if (volumeUuid != null) {
            stmt.bindString(25, volumeUuid);
        }
 
        String deviceUuid = entity.getDeviceUuid();
        if (deviceUuid != null) {
            // This is the last parameter, 26. A new column would take index 27 here and offset +
            // 26 in both readers.
            stmt.bindString(26, deviceUuid);
        }
    }

    /**
     * Reads only the _id column at the given offset. The offset is where this table's columns
     * begin in the cursor row, and it is 0 when the row holds only these columns.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PhotoItem readEntity(Cursor cursor, int offset) {
        // Builds a new PhotoItem from 26 consecutive columns starting at offset, in the order of
        // the constructor's parameters. getLong, getInt and getDouble return primitives, so isNull
        // is checked first; without that check, a NULL column would become a number instead of
        // null.
        PhotoItem entity = new PhotoItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // aperture
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // comment
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // contentCount
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // date
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // flash
            cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6), // focalLength
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // gpsCoordinate
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // height
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // iso
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // itemType
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // make
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // model
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // name
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // orientation
            cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15), // suiteType
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // uuid
            cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17), // width
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // pathHash
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // parentPathHash
            cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20), // size
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // uniqueId
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // mimeType
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // parentUuid
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // volumeUuid
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25) // deviceUuid
        );
        return entity;
    }
     
    /**
     * Refills an existing instance in place, as a refresh does. Every field is overwritten, and
     * any field whose column is NULL becomes null, even if it held a value before.
     */
    @Override
    public void readEntity(Cursor cursor, PhotoItem entity, int offset) {
        // The id is set as well, so the instance takes the key of the row it was read from.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAperture(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setComment(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContentCount(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDate(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setFlash(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setFocalLength(cursor.isNull(offset + 6) ? null : cursor.getDouble(offset + 6));
        entity.setGpsCoordinate(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHeight(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setIso(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setItemType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setMake(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setModel(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setName(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setOrientation(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSuiteType(cursor.isNull(offset + 15) ? null : cursor.getInt(offset + 15));
        entity.setUuid(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setWidth(cursor.isNull(offset + 17) ? null : cursor.getInt(offset + 17));
        entity.setPathHash(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setParentPathHash(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setSize(cursor.isNull(offset + 20) ? null : cursor.getLong(offset + 20));
        entity.setUniqueId(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMimeType(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setParentUuid(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setVolumeUuid(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setDeviceUuid(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
     }
    
    /**
     * SQLite returns the new row's rowid, which is the value of the INTEGER PRIMARY KEY column
     * _id. Storing it makes the entity carry the key it was saved under, and the same value is
     * returned to the base class as the key.
     */
    @Override
    protected Long updateKeyAfterInsert(PhotoItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PhotoItem entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet,
        // whose id is still null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    protected boolean isEntityUpdateable() {
        // Always true. Every column has a setter, so readEntity(cursor, entity, offset) can
        // overwrite an existing instance.
        return true;
    }
    
}
