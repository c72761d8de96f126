/*
 * Maps File entities to and from rows of the SQLite table FILE. The Properties ordinals, the
 * column order in createTable, the 1-based bind slots in bindValues and the cursor offsets in both
 * readEntity methods all follow one sequence of 38 columns. A column with ordinal n is therefore
 * bound at slot n+1 and read at offset+n. Writes go through bindValues, then updateKeyAfterInsert
 * copies the new row id onto the entity; reads go through readKey and readEntity. Booleans are
 * stored as INTEGER 1 or 0 and null fields as SQL NULL, so every field round-trips with null kept.
 */
package greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import net.elbevio.younity.data.repository.db_helper.YieldableDao;

/** 
 * DAO for table "FILE".
*/
public class FileDao extends YieldableDao<File, Long> {

    /**
     * Must agree with the quoted "FILE" name written directly into createTable, dropTable and the
     * index statement, since those strings do not read this constant.
     */
    public static final String TABLENAME = "FILE";

    /**
     * Properties of entity File.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property takes the ordinal, Java type, entity field name, primary-key flag and
         * column name. The ordinal is also the cursor offset used in readEntity and one less than
         * the bind slot in bindValues, so reordering or inserting a property means changing all of
         * these places together. Id is the only property flagged as primary key, and it maps to
         * the "_id" column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Boolean properties such as this one are kept in INTEGER columns holding 1 or 0.
         */
        public final static Property IsFile = new Property(1, Boolean.class, "isFile", false, "IS_FILE");
        public final static Property IsHome = new Property(2, Boolean.class, "isHome", false, "IS_HOME");
        public final static Property IsImageDirectory = new Property(3, Boolean.class, "isImageDirectory", false, "IS_IMAGE_DIRECTORY");
        public final static Property PathHash = new Property(4, String.class, "pathHash", false, "PATH_HASH");
        public final static Property ParentPathHash = new Property(5, String.class, "parentPathHash", false, "PARENT_PATH_HASH");
        public final static Property Name = new Property(6, String.class, "name", false, "NAME");
        public final static Property Path = new Property(7, String.class, "path", false, "PATH");
        /**
         * Declared Integer, but bound with bindLong after widening and read back with getInt.
         */
        public final static Property MediaType = new Property(8, Integer.class, "mediaType", false, "MEDIA_TYPE");
        /**
         * Long properties such as this one are stored in INTEGER columns and read back with
         * getLong, which keeps the full 64-bit value.
         */
        public final static Property ModificationTime = new Property(9, Long.class, "modificationTime", false, "MODIFICATION_TIME");
        public final static Property Size = new Property(10, Long.class, "size", false, "SIZE");
        public final static Property AlbumName = new Property(11, String.class, "albumName", false, "ALBUM_NAME");
        public final static Property ArtistName = new Property(12, String.class, "artistName", false, "ARTIST_NAME");
        public final static Property TrackNumber = new Property(13, Integer.class, "trackNumber", false, "TRACK_NUMBER");
        public final static Property TrackCount = new Property(14, Integer.class, "trackCount", false, "TRACK_COUNT");
        public final static Property Genre = new Property(15, String.class, "genre", false, "GENRE");
        public final static Property Title = new Property(16, String.class, "title", false, "TITLE");
        public final static Property IsPodcast = new Property(17, Boolean.class, "isPodcast", false, "IS_PODCAST");
        public final static Property DateTaken = new Property(18, Long.class, "dateTaken", false, "DATE_TAKEN");
        public final static Property CameraMake = new Property(19, String.class, "cameraMake", false, "CAMERA_MAKE");
        public final static Property CameraModel = new Property(20, String.class, "cameraModel", false, "CAMERA_MODEL");
        public final static Property ImageGpsCoordinates = new Property(21, String.class, "imageGpsCoordinates", false, "IMAGE_GPS_COORDINATES");
        public final static Property Duration = new Property(22, Long.class, "duration", false, "DURATION");
        public final static Property TrackLength = new Property(23, Long.class, "trackLength", false, "TRACK_LENGTH");
        public final static Property Description = new Property(24, String.class, "description", false, "DESCRIPTION");
        public final static Property SeasonNumber = new Property(25, Integer.class, "seasonNumber", false, "SEASON_NUMBER");
        public final static Property EpisodeNumber = new Property(26, Integer.class, "episodeNumber", false, "EPISODE_NUMBER");
        public final static Property HasSupportedMediaCodec = new Property(27, Boolean.class, "hasSupportedMediaCodec", false, "HAS_SUPPORTED_MEDIA_CODEC");
        public final static Property IsDrmProtected = new Property(28, Boolean.class, "isDrmProtected", false, "IS_DRM_PROTECTED");
        public final static Property VideoType = new Property(29, Integer.class, "videoType", false, "VIDEO_TYPE");
        public final static Property AlbumUuid = new Property(30, String.class, "albumUuid", false, "ALBUM_UUID");
        public final static Property ProcessedFullArt = new Property(31, Boolean.class, "processedFullArt", false, "PROCESSED_FULL_ART");
        public final static Property HasArtwork = new Property(32, Boolean.class, "hasArtwork", false, "HAS_ARTWORK");
        public final static Property VolumeUuid = new Property(33, String.class, "volumeUuid", false, "VOLUME_UUID");
        public final static Property DeviceUuid = new Property(34, String.class, "deviceUuid", false, "DEVICE_UUID");
        /**
         * The column is declared TEXT UNIQUE in createTable, so two rows cannot share the same
         * non-null uniqueId.
         */
        public final static Property UniqueId = new Property(35, String.class, "uniqueId", false, "UNIQUE_ID");
        public final static Property Digest = new Property(36, String.class, "digest", false, "DIGEST");
        /**
         * Mime has the last ordinal, 37. Counting Id at 0, the table has 38 columns, which is why
         * bindValues runs up to slot 38.
         */
        public final static Property Mime = new Property(37, String.class, "mime", false, "MIME");
    }


    /**
     * Builds the DAO from a config alone, with no session passed to the base class.
     */
    public FileDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the owning DaoSession to the base class along with the config.
     */
    public FileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // When ifNotExists is true, the same prefix is reused for the index statement, so a
        // repeated call leaves both table and index in place instead of failing. When it is false,
        // calling this on an existing table makes execSQL throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so SQLite makes it the rowid. An insert that leaves _id NULL
        // gets the next row id assigned, and updateKeyAfterInsert then stores that id on the
        // entity. Only _id and UNIQUE_ID carry constraints; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"FILE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IS_FILE\" INTEGER," + // 1: isFile
                "\"IS_HOME\" INTEGER," + // 2: isHome
                "\"IS_IMAGE_DIRECTORY\" INTEGER," + // 3: isImageDirectory
                "\"PATH_HASH\" TEXT," + // 4: pathHash
                "\"PARENT_PATH_HASH\" TEXT," + // 5: parentPathHash
                "\"NAME\" TEXT," + // 6: name
                "\"PATH\" TEXT," + // 7: path
                "\"MEDIA_TYPE\" INTEGER," + // 8: mediaType
                "\"MODIFICATION_TIME\" INTEGER," + // 9: modificationTime
                "\"SIZE\" INTEGER," + // 10: size
                "\"ALBUM_NAME\" TEXT," + // 11: albumName
                "\"ARTIST_NAME\" TEXT," + // 12: artistName
                "\"TRACK_NUMBER\" INTEGER," + // 13: trackNumber
                "\"TRACK_COUNT\" INTEGER," + // 14: trackCount
                "\"GENRE\" TEXT," + // 15: genre
                "\"TITLE\" TEXT," + // 16: title
                "\"IS_PODCAST\" INTEGER," + // 17: isPodcast
                "\"DATE_TAKEN\" INTEGER," + // 18: dateTaken
                "\"CAMERA_MAKE\" TEXT," + // 19: cameraMake
                "\"CAMERA_MODEL\" TEXT," + // 20: cameraModel
                "\"IMAGE_GPS_COORDINATES\" TEXT," + // 21: imageGpsCoordinates
                "\"DURATION\" INTEGER," + // 22: duration
                "\"TRACK_LENGTH\" INTEGER," + // 23: trackLength
                "\"DESCRIPTION\" TEXT," + // 24: description
                "\"SEASON_NUMBER\" INTEGER," + // 25: seasonNumber
                "\"EPISODE_NUMBER\" INTEGER," + // 26: episodeNumber
                "\"HAS_SUPPORTED_MEDIA_CODEC\" INTEGER," + // 27: hasSupportedMediaCodec
                "\"IS_DRM_PROTECTED\" INTEGER," + // 28: isDrmProtected
                "\"VIDEO_TYPE\" INTEGER," + // 29: videoType
                "\"ALBUM_UUID\" TEXT," + // 30: albumUuid
                "\"PROCESSED_FULL_ART\" INTEGER," + // 31: processedFullArt
                "\"HAS_ARTWORK\" INTEGER," + // 32: hasArtwork
                "\"VOLUME_UUID\" TEXT," + // 33: volumeUuid
                "\"DEVICE_UUID\" TEXT," + // 34: deviceUuid
                "\"UNIQUE_ID\" TEXT UNIQUE ," + // 35: uniqueId
                "\"DIGEST\" TEXT," + // 36: digest
                "\"MIME\" TEXT);"); // 37: mime
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_FILE_UNIQUE_ID ON FILE" +
                " (\"UNIQUE_ID\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, the statement becomes DROP TABLE IF EXISTS "FILE" and does nothing
        // when the table is absent. With false, a missing table makes execSQL throw. SQLite
        // removes the table's index together with the table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FILE\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity, one slot per column in
     * Properties order, from slot 1 for id to slot 38 for mime. A null field is skipped rather
     * than bound, which leaves that slot as SQL NULL.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, File entity) {
        // Bindings are cleared first because the statement may be reused across entities. Without
        // this, a slot skipped for a null field would keep the previous entity's value; for
        // example, a file with no genre would be written with the last file's genre.
        stmt.clearBindings();
 
        // A null id leaves slot 1 NULL, which lets SQLite assign the row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        // Booleans are written as 1L for true and 0L for false; for example, isFile true binds 1
        // at slot 2.
        Boolean isFile = entity.getIsFile();
        if (isFile != null) {
            stmt.bindLong(2, isFile ? 1L: 0L);
        }
 
        Boolean isHome = entity.getIsHome();
        if (isHome != null) {
            stmt.bindLong(3, isHome ? 1L: 0L);
        }
 
        Boolean isImageDirectory = entity.getIsImageDirectory();
        if (isImageDirectory != null) {
            stmt.bindLong(4, isImageDirectory ? 1L: 0L);
        }
 
        String pathHash = entity.getPathHash();
        if (pathHash != null) {
            stmt.bindString(5, pathHash);
        }
 
        String parentPathHash = entity.getParentPathHash();
        if (parentPathHash != null) {
            stmt.bindString(6, parentPathHash);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
 
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(8, path);
        }
 
        // The Integer is widened to long for bindLong; the column is INTEGER either way.
        Integer mediaType = entity.getMediaType();
        if (mediaType != null) {
            stmt.bindLong(9, mediaType);
        }
 
        Long modificationTime = entity.getModificationTime();
        if (modificationTime != null) {
            stmt.bindLong(10, modificationTime);
        }
 
        Long size = entity.getSize();
        if (size != null) {
            stmt.bindLong(11, size);
        }
 
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(12, albumName);
        }
 
        String artistName = entity.getArtistName();
        if (artistName != null) {
            stmt.bindString(13, artistName);
        }
 
        Integer trackNumber = entity.getTrackNumber();
        if (trackNumber != null) {
            stmt.bindLong(14, trackNumber);
        }
 
        Integer trackCount = entity.getTrackCount();
        if (trackCount != null) {
            stmt.bindLong(15, trackCount);
        }
 
        String genre = entity.getGenre();
        if (genre != null) {
            stmt.bindString(16, genre);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(17, title);
        }
 
        Boolean isPodcast = entity.getIsPodcast();
        if (isPodcast != null) {
            stmt.bindLong(18, isPodcast ? 1L: 0L);
        }
 
        Long dateTaken = entity.getDateTaken();
        if (dateTaken != null) {
            stmt.bindLong(19, dateTaken);
        }
 
        String cameraMake = entity.getCameraMake();
        if (cameraMake != null) {
            stmt.bindString(20, cameraMake);
        }
 
        String cameraModel = entity.getCameraModel();
        if (cameraModel != null) {
            stmt.bindString(21, cameraModel);
        }
 
        String imageGpsCoordinates = entity.getImageGpsCoordinates();
        if (imageGpsCoordinates != null) {
            stmt.bindString(22, imageGpsCoordinates);
        }
 
        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(23, duration);
        }
 
        Long trackLength = entity.getTrackLength();
        if (trackLength != null) {
            stmt.bindLong(24, trackLength);
        }
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(25, description);
        }
 
        Integer seasonNumber = entity.getSeasonNumber();
        if (seasonNumber != null) {
            stmt.bindLong(26, seasonNumber);
        }
 
        Integer episodeNumber = entity.getEpisodeNumber();
        if (episodeNumber != null) {
            stmt.bindLong(27, episodeNumber);
        }
 
        Boolean hasSupportedMediaCodec = entity.getHasSupportedMediaCodec();
        if (hasSupportedMediaCodec != null) {
            stmt.bindLong(28, hasSupportedMediaCodec ? 1L: 0L);
        }
 
        Boolean isDrmProtected = entity.getIsDrmProtected();
        if (isDrmProtected != null) {
            stmt.bindLong(29, isDrmProtected ? 1L: 0L);
        }
 
        Integer videoType = entity.getVideoType();
        if (videoType != null) {
            stmt.bindLong(30, videoType);
        }
 
        String albumUuid = entity.getAlbumUuid();
        if (albumUuid != null) {
            stmt.bindString(31, albumUuid);
        }
 
        Boolean processedFullArt = entity.getProcessedFullArt();
        if (processedFullArt != null) {
            stmt.bindLong(32, processedFullArt ? 1L: 0L);
        }
 
        Boolean hasArtwork = entity.getHasArtwork();
        if (hasArtwork != null) {
            stmt.bindLong(33, hasArtwork ? 1L: 0L);
        }
 
        String volumeUuid = entity.getVolumeUuid();
        if (volumeUuid != null) {
            stmt.bindString(34, volumeUuid);
        }
 
        String deviceUuid = entity.getDeviceUuid();
        if (deviceUuid != null) {
            stmt.bindString(35, deviceUuid);
        }
 
        // A duplicate non-null uniqueId makes the insert fail on the UNIQUE constraint. A null one
        // is left unbound, and SQLite allows many NULLs in a UNIQUE column.
        String uniqueId = entity.getUniqueId();
        if (uniqueId != null) {
            stmt.bindString(36, uniqueId);
        }
 
        String digest = entity.getDigest();
        if (digest != null) {
            stmt.bindString(37, digest);
        }
 
        // Slot 38 is the last one. Its ordinal, 37, matches the final cursor offset read in both
        // readEntity methods.
        String mime = entity.getMime();
        if (mime != null) {
            stmt.bindString(38, mime);
        }
    }

    /**
     * Reads only the primary key from the column at offset, so the caller's cursor must have _id
     * there.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL rather than the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /**
     * Builds a new File from the 38 columns starting at offset. The offset lets this row sit
     * inside a wider cursor: with offset 5, id is read from column 5 and mime from column 42.
     * Every column is checked with isNull first, so a NULL column becomes a null field rather than
     * 0 or false.
     */
    @Override
    public File readEntity(Cursor cursor, int offset) {
        // The argument order must match the parameter order of File's constructor exactly. Many
        // neighbouring arguments share a type, so a swapped pair would still compile and put
        // values into the wrong fields. Boolean columns are read with getShort != 0, so any
        // non-zero stored value, not only 1, reads as true.
        File entity = new File( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0, // isFile
            cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // isHome
            cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0, // isImageDirectory
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pathHash
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // parentPathHash
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // name
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // path
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // mediaType
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // modificationTime
            cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10), // size
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // albumName
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // artistName
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // trackNumber
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // trackCount
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // genre
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // title
            cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0, // isPodcast
            cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18), // dateTaken
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // cameraMake
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // cameraModel
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // imageGpsCoordinates
            cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22), // duration
            cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // trackLength
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // description
            cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25), // seasonNumber
            cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26), // episodeNumber
            cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0, // hasSupportedMediaCodec
            cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0, // isDrmProtected
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // videoType
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // albumUuid
            cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0, // processedFullArt
            cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0, // hasArtwork
            cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33), // volumeUuid
            cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // deviceUuid
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // uniqueId
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // digest
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37) // mime
        );
        return entity;
    }
     
    /**
     * Refills an existing entity in place, from the same columns and offsets as the constructing
     * readEntity. It sets every field, including id, so a field whose column is NULL is
     * overwritten with null rather than keeping its old value.
     */
    @Override
    public void readEntity(Cursor cursor, File entity, int offset) {
        // Column offset+0 is _id. The setters below follow Properties ordinals 1 to 37, in the
        // same order as the bind slots in bindValues.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // A stored 1 reads as true and 0 as false; any other non-zero value also reads as true.
        entity.setIsFile(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0);
        entity.setIsHome(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setIsImageDirectory(cursor.isNull(offset + 3) ? null : cursor.getShort(offset + 3) != 0);
        entity.setPathHash(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setParentPathHash(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPath(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // mediaType is read with getInt to match its Integer field, while Long fields such as
        // modificationTime use getLong.
        entity.setMediaType(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setModificationTime(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setSize(cursor.isNull(offset + 10) ? null : cursor.getLong(offset + 10));
        entity.setAlbumName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setArtistName(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTrackNumber(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setTrackCount(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setGenre(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setTitle(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsPodcast(cursor.isNull(offset + 17) ? null : cursor.getShort(offset + 17) != 0);
        entity.setDateTaken(cursor.isNull(offset + 18) ? null : cursor.getLong(offset + 18));
        entity.setCameraMake(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCameraModel(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setImageGpsCoordinates(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setDuration(cursor.isNull(offset + 22) ? null : cursor.getLong(offset + 22));
        entity.setTrackLength(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setDescription(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSeasonNumber(cursor.isNull(offset + 25) ? null : cursor.getInt(offset + 25));
        entity.setEpisodeNumber(cursor.isNull(offset + 26) ? null : cursor.getInt(offset + 26));
        entity.setHasSupportedMediaCodec(cursor.isNull(offset + 27) ? null : cursor.getShort(offset + 27) != 0);
        entity.setIsDrmProtected(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0);
        entity.setVideoType(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setAlbumUuid(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setProcessedFullArt(cursor.isNull(offset + 31) ? null : cursor.getShort(offset + 31) != 0);
        entity.setHasArtwork(cursor.isNull(offset + 32) ? null : cursor.getShort(offset + 32) != 0);
        entity.setVolumeUuid(cursor.isNull(offset + 33) ? null : cursor.getString(offset + 33));
        entity.setDeviceUuid(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        // uniqueId comes back as null for rows inserted without one, because the UNIQUE column
        // allows NULL.
        entity.setUniqueId(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setDigest(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setMime(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
     }
    
    /**
     * Receives the row id that SQLite returned for the insert. Because _id is INTEGER PRIMARY KEY,
     * that row id is the _id value, so it is stored on the entity and returned as the key.
     */
    @Override
    protected Long updateKeyAfterInsert(File entity, long rowId) {
        // Overwrites any id the entity held before the insert with the id actually stored.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns the entity's id as its key, or null when the entity itself is null.
     */
    @Override
    public Long getKey(File entity) {
        if(entity != null) {
            // An entity whose id is still unset also yields null here.
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Returning true tells the base DAO that File rows may be updated in place, not only inserted
     * and deleted.
     */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
