/*
 * Holds one file's metadata in a flat object. The object can be filled from a greenDAO File
 * entity, from a database Cursor (by column name or through a precomputed column-index map) or
 * from an Android Parcel, and it can be written back to a Parcel. Each fill path replaces missing
 * stored values with defaults where the field is primitive or an enum: UNKNOWN media and video
 * types, false flags and a zero modification time. Boxed fields stay null. Availability and image
 * URLs come from looking up the file's device and volume identifiers in an AvailabilityInfoMap and
 * combining the returned helper with a path built from the path hash or album identifier.
 */
package net.elbevio.younity.data.repository.query_helper.wrapper_object;

import android.database.Cursor;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.greenrobot.dao.Property;

import greendao.File;
import greendao.FileDao;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.entity.serializable.VideoType;
import net.elbevio.younity.data.net.model.url.UrlPathBuilder;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityInfoMap;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.presentation.view.model.BrowsableInterface;
import net.elbevio.younity.presentation.view.model.MediaType;
import net.elbevio.younity.presentation.view.utils.UiUtil;

/**
 * A MetaDataObjectWrapper that query helpers fill from cursors and views read through
 * BrowsableInterface. It is written to and rebuilt from a Parcel via writeToParcel and CREATOR.
 */
public class FileWrapper extends MetaDataObjectWrapper implements BrowsableInterface {
    /*
    NOTE: When you add a new field here, you must also:
        4 Add the field to the parcelable constructor and the writeToParcel method
        2 Add the field to the ALL_PROPERTIES array below
        3 Add the field to the constructor
     */

    private long id;
    /**
     * Assigned by the cursor readers only when the column is present and non-null. Otherwise it
     * keeps its current value, which is null on a fresh instance.
     */
    public String name;
    /**
     * Also drives isDownloadable and getIsFile. Both cursor readers read this column without a
     * presence check, so any projection feeding them must include it.
     */
    public boolean isFile;
    /**
     * Set to MediaType.UNKNOWN whenever the stored value is null or, for cursors, the column is
     * absent. It is null only on an instance from the no-argument constructor that has not been
     * filled yet.
     */
    public MediaType mediaType;
    /**
     * Defaulted to VideoType.UNKNOWN under the same conditions as mediaType.
     */
    public VideoType videoType;
    /**
     * The cursor readers read this flag without a presence check, as they do for
     * hasSupportedMediaCodec, isHome, isImageDirectory, hasArtwork and processedFullArt, so those
     * columns must be selected. Any non-zero stored integer counts as true.
     */
    public boolean isDrmProtected;
    public boolean hasSupportedMediaCodec;
    /**
     * Not among GLOBAL_SEARCH_PROPERTIES, so a cursor projected from that list leaves this field
     * at its current value.
     */
    public String path;
    /**
     * Feeds the image paths built in createThumbnailImageUrl and createFullScreenImageUrl.
     */
    public String pathHash;
    public boolean isHome;
    /**
     * Primitive, so the entity constructor turns a missing value into 0. The cursor readers skip a
     * null column and keep the current value, which is 0 on a fresh instance.
     */
    public long modificationTime;
    /**
     * Boxed like the other Long and Integer fields, so null means no value was stored or read.
     */
    public Long size;
    public boolean isImageDirectory;
    public String description;
    public String title;
    public String albumName;
    public String artistName;
    public String genre;
    public Integer trackCount;
    public Integer trackNumber;
    public Long trackLength;
    /**
     * Compared against 5*60 in isResumable. A null duration makes the file non-resumable.
     */
    public Long duration;
    /**
     * createAlbumArtUrl builds a URL only when this is non-null.
     */
    public String albumUuid;
    public boolean processedFullArt;
    public boolean hasArtwork;
    public String cameraMake;
    public String cameraModel;
    public Long dateTaken;
    public String uniqueId;
    /**
     * Like path, this is absent from GLOBAL_SEARCH_PROPERTIES and stays unchanged when filled from
     * such a cursor.
     */
    public String parentPathHash;
    public Integer episodeNumber;
    public Integer seasonNumber;
    /**
     * Unlike the other flags, the cursor readers check presence and null before reading this one.
     * A projection without it leaves the current value, false on a fresh instance.
     */
    public boolean isPodcast;
    public String imageGpsCoordinates;
    /**
     * Together with deviceUuid, the key used to look up availability and the URL helper in an
     * AvailabilityInfoMap.
     */
    public String volumeUuid;
    public String deviceUuid;
    public String digest;
    /**
     * Filled from the Mime column of the entity or cursor.
     */
    public String mimeType;

    /*
    NOTE: When you add a new field here, you must also:
        4 Add the field to the parcelable constructor and the writeToParcel method
        3 Add the field to the ALL_PROPERTIES array below
        2 Add the field to the constructor
     */

    public static final Property[] ALL_PROPERTIES = {
            FileDao.Properties.Id,
            FileDao.Properties.Name ,
            FileDao.Properties.IsFile ,
            FileDao.Properties.MediaType ,
            FileDao.Properties.VideoType ,
            FileDao.Properties.IsDrmProtected ,
            FileDao.Properties.HasSupportedMediaCodec ,
            FileDao.Properties.Path ,
            FileDao.Properties.PathHash ,
            FileDao.Properties.IsHome ,
            FileDao.Properties.ModificationTime ,
            FileDao.Properties.Size ,
            FileDao.Properties.IsImageDirectory ,
            FileDao.Properties.Description ,
            FileDao.Properties.Title ,
            FileDao.Properties.AlbumName ,
            FileDao.Properties.ArtistName ,
            FileDao.Properties.Genre ,
            FileDao.Properties.TrackCount ,
            FileDao.Properties.TrackNumber ,
            FileDao.Properties.TrackLength ,
            FileDao.Properties.Duration ,
            FileDao.Properties.AlbumUuid ,
            FileDao.Properties.ProcessedFullArt ,
            FileDao.Properties.HasArtwork ,
            FileDao.Properties.CameraMake ,
            FileDao.Properties.CameraModel ,
            FileDao.Properties.DateTaken ,
            FileDao.Properties.UniqueId ,
            FileDao.Properties.ParentPathHash ,
            FileDao.Properties.SeasonNumber ,
            FileDao.Properties.EpisodeNumber ,
            FileDao.Properties.IsPodcast ,
            FileDao.Properties.ImageGpsCoordinates, 
            FileDao.Properties.VolumeUuid, 
            FileDao.Properties.DeviceUuid,
            FileDao.Properties.Digest,
            FileDao.Properties.Mime};

    /**
     * Holds the same columns as ALL_PROPERTIES minus Path and ParentPathHash. Both cursor readers
     * skip absent columns, so a cursor projected from this list leaves path and parentPathHash at
     * their current values.
     */
    public static final Property[] GLOBAL_SEARCH_PROPERTIES = {
            FileDao.Properties.Id,
            FileDao.Properties.Name,
            FileDao.Properties.IsFile,
            FileDao.Properties.MediaType,
            FileDao.Properties.VideoType,
            FileDao.Properties.IsDrmProtected,
            FileDao.Properties.HasSupportedMediaCodec,
            FileDao.Properties.PathHash,
            FileDao.Properties.IsHome,
            FileDao.Properties.ModificationTime,
            FileDao.Properties.Size,
            FileDao.Properties.IsImageDirectory,
            FileDao.Properties.Description,
            FileDao.Properties.Title,
            FileDao.Properties.AlbumName,
            FileDao.Properties.ArtistName,
            FileDao.Properties.Genre,
            FileDao.Properties.TrackCount,
            FileDao.Properties.TrackNumber,
            FileDao.Properties.TrackLength,
            FileDao.Properties.Duration,
            FileDao.Properties.AlbumUuid,
            FileDao.Properties.ProcessedFullArt,
            FileDao.Properties.HasArtwork,
            FileDao.Properties.CameraMake,
            FileDao.Properties.CameraModel,
            FileDao.Properties.DateTaken,
            FileDao.Properties.UniqueId,
            FileDao.Properties.SeasonNumber,
            FileDao.Properties.EpisodeNumber,
            FileDao.Properties.IsPodcast,
            FileDao.Properties.ImageGpsCoordinates,
            FileDao.Properties.VolumeUuid,
            FileDao.Properties.DeviceUuid,
            FileDao.Properties.Digest,
            FileDao.Properties.Mime};

    /**
     * Returns a fresh instance with default field values, ready for one of the populateFromCursor
     * methods to fill.
     */
    @Override
    public FileWrapper createEmptyClone() {
        return new FileWrapper();
    }

    /**
     * Returns the shared static ALL_PROPERTIES array itself rather than a copy, so callers must
     * not change its elements.
     */
    @Override
    public Property[] allProperties() {
        return ALL_PROPERTIES;
    }

    /**
     * Leaves every reference field null and every primitive false or zero, including mediaType and
     * videoType, until a populate method or direct assignment fills them.
     */
    public FileWrapper() {
        // Intentionally blank
    }

    /**
     * Copies each entity column into the matching field. Null enum columns become UNKNOWN, null
     * Boolean flags become false through primitive, and a null modification time becomes 0.
     * Nullable text and number columns are copied unchanged, so they may stay null.
     */
    public FileWrapper(File dbModel) {
        /*
        NOTE: When you add a new field here, you must also:
            2 Handle the field in the other constructors
            3 Add the field to the ALL_PROPERTIES array above
            4 Add the field to the parcelable constructor and the writeToParcel method
         */

        //The general rule, don't allow null values. If null is valid (or could be valid) handle it here.

        id = dbModel.getId();
        name = dbModel.getName();
        isFile = dbModel.getIsFile();
        // A null stored type becomes UNKNOWN instead of a null enum. getMediaType and
        // writeToParcel depend on this because they call getValue on the field without a null
        // check.
        if (dbModel.getMediaType() == null) {
            mediaType = MediaType.UNKNOWN;
        } else {
            // The stored integer code is turned back into the enum through MediaType.valueOf.
            mediaType = MediaType.valueOf(dbModel.getMediaType());
        }
        if (dbModel.getVideoType() == null) {
            videoType = VideoType.UNKNOWN;
        } else {
            videoType = VideoType.valueOf(dbModel.getVideoType());
        }
        // primitive maps a null Boolean to false; unboxing null directly would throw.
        isDrmProtected = primitive(dbModel.getIsDrmProtected());
        hasSupportedMediaCodec = primitive(dbModel.getHasSupportedMediaCodec());
        path = dbModel.getPath();
        pathHash = dbModel.getPathHash();
        isHome = primitive(dbModel.getIsHome());
        // A null modification time yields 0; any stored number is copied as it is.
        modificationTime = dbModel.getModificationTime() != null ? dbModel.getModificationTime(): 0;
        size = dbModel.getSize();
        isImageDirectory = primitive(dbModel.getIsImageDirectory());
        description = dbModel.getDescription();
        title = dbModel.getTitle();
        albumName = dbModel.getAlbumName();
        artistName = dbModel.getArtistName();
        genre = dbModel.getGenre();
        trackCount = dbModel.getTrackCount();
        trackNumber = dbModel.getTrackNumber();
        trackLength = dbModel.getTrackLength();
        duration = dbModel.getDuration();
        albumUuid = dbModel.getAlbumUuid();
        processedFullArt = primitive(dbModel.getProcessedFullArt());
        hasArtwork = primitive(dbModel.getHasArtwork());
        cameraMake = dbModel.getCameraMake();
        cameraModel = dbModel.getCameraModel();
        dateTaken = dbModel.getDateTaken();
        uniqueId = dbModel.getUniqueId();
        parentPathHash = dbModel.getParentPathHash();
        seasonNumber = dbModel.getSeasonNumber();
        episodeNumber = dbModel.getEpisodeNumber();
        isPodcast = primitive(dbModel.getIsPodcast());
        imageGpsCoordinates = dbModel.getImageGpsCoordinates();
        volumeUuid = dbModel.getVolumeUuid();
        deviceUuid = dbModel.getDeviceUuid();
        digest = dbModel.getDigest();
        // The entity's Mime column lands in mimeType.
        mimeType = dbModel.getMime();
    }

    /**
     * Looks up each column by name with getColumnIndex, which returns -1 when the projection lacks
     * that column. Most fields are assigned only when the column exists and is non-null, so absent
     * or null columns keep the field's current value. The media and video types are the exception
     * and fall back to UNKNOWN.
     */
    @Override
    public void populateFromCursor(Cursor cursor) {
        /*
        NOTE: When you add a new field here, you must also:
            2 Handle the field in the other constructors
            3 Add the field to the ALL_PROPERTIES array above
            4 Add the field to the parcelable constructor and the writeToParcel method
         */

        //The general rule, don't allow null values. If null is valid (or could be valid) handle it here.
        int index = cursor.getColumnIndex(FileDao.Properties.Id.columnName);
        // Read without a presence check, so the cursor must select the Id column.
        id = cursor.getLong(index);

        index = cursor.getColumnIndex(FileDao.Properties.ArtistName.columnName);
        // This guarded pattern repeats for every nullable column below: skip when the index is -1
        // or the cell is null.
        if (index != -1 && !cursor.isNull(index)) {
            artistName = cursor.getString(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.IsFile.columnName);
        // Stored as an integer, so any non-zero value is true. For example, 1 gives true and 0
        // gives false.
        isFile = cursor.getInt(index) != 0;

        index = cursor.getColumnIndex(FileDao.Properties.MediaType.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            // Maps the stored integer back to the enum. An absent or null column resets the field
            // to UNKNOWN rather than keeping the old value, unlike the text fields.
            mediaType = MediaType.valueOf(cursor.getInt(index));
        } else {
            mediaType = MediaType.UNKNOWN;
        }

        index = cursor.getColumnIndex(FileDao.Properties.VideoType.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            videoType = VideoType.valueOf(cursor.getInt(index));
        } else {
            videoType = VideoType.UNKNOWN;
        }

        index = cursor.getColumnIndex(FileDao.Properties.IsDrmProtected.columnName);
        // Read without a presence check, like the other flags that use getInt directly.
        isDrmProtected = cursor.getInt(index) != 0;

        index = cursor.getColumnIndex(FileDao.Properties.HasSupportedMediaCodec.columnName);
        hasSupportedMediaCodec = cursor.getInt(index) != 0;

        index = cursor.getColumnIndex(FileDao.Properties.Path.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            path = cursor.getString(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.PathHash.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            pathHash = cursor.getString(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.IsHome.columnName);
        isHome = cursor.getInt(index) != 0;

        index = cursor.getColumnIndex(FileDao.Properties.ModificationTime.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            // Overwrites only when present, so a fresh instance keeps 0 when the column is missing
            // or null.
            modificationTime = cursor.getLong(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.Size.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            // Cursor longs are boxed into the Long field. When the column is absent, the field
            // keeps whatever it held before, null on a fresh instance.
            size = cursor.getLong(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.IsImageDirectory.columnName);
        isImageDirectory = cursor.getInt(index) != 0;

        index = cursor.getColumnIndex(FileDao.Properties.Description.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            description = cursor.getString(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.Genre.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            genre = cursor.getString(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.AlbumName.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            albumName = cursor.getString(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.Title.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            title = cursor.getString(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.Name.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            name = cursor.getString(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.TrackNumber.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            trackNumber = cursor.getInt(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.TrackCount.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            trackCount = cursor.getInt(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.TrackLength.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            trackLength = cursor.getLong(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.Duration.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            duration = cursor.getLong(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.AlbumUuid.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            albumUuid = cursor.getString(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.HasArtwork.columnName);
        hasArtwork = cursor.getInt(index) != 0;

        index = cursor.getColumnIndex(FileDao.Properties.ProcessedFullArt.columnName);
        processedFullArt = cursor.getInt(index) != 0;

        index = cursor.getColumnIndex(FileDao.Properties.CameraMake.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            cameraMake = cursor.getString(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.CameraModel.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            cameraModel = cursor.getString(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.DateTaken.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            dateTaken = cursor.getLong(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.UniqueId.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            uniqueId = cursor.getString(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.ParentPathHash.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            parentPathHash = cursor.getString(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.SeasonNumber.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            seasonNumber = cursor.getInt(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.EpisodeNumber.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            episodeNumber = cursor.getInt(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.IsPodcast.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            // Guarded, unlike the other flags, so an absent isPodcast column leaves the field
            // unchanged instead of requiring the column.
            isPodcast = cursor.getInt(index) != 0;
        }

        index = cursor.getColumnIndex(FileDao.Properties.ImageGpsCoordinates.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            imageGpsCoordinates = cursor.getString(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.VolumeUuid.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            volumeUuid = cursor.getString(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.DeviceUuid.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            deviceUuid = cursor.getString(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.Digest.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            digest = cursor.getString(index);
        }

        index = cursor.getColumnIndex(FileDao.Properties.Mime.columnName);
        if (index != -1 && !cursor.isNull(index)) {
            // The Mime column is the last one read; the order of reads here has no effect on the
            // result because each field is independent.
            mimeType = cursor.getString(index);
        }
    }

    /**
     * Joins album and artist with " - " only when both are non-empty. Album "A" with artist "B"
     * gives "A - B", only artist "B" gives "B", and both null or empty give an empty string.
     */
    public String createMusicDescription() {
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(this.albumName)) {
            sb.append(this.albumName);
        }
        // The separator needs both checks so that a lone album or lone artist gets no dangling
        // dash.
        if (!TextUtils.isEmpty(this.albumName) && !TextUtils.isEmpty(this.artistName)) {
            sb.append(" - ");
        }
        if (!TextUtils.isEmpty(this.artistName)) {
            sb.append(this.artistName);
        }
        return sb.toString();
    }

    /**
     * Handles fields exactly like the name-based reader, but takes each column index from
     * columnIdxMap at the Property's ordinal, which avoids a getColumnIndex call per column. An
     * entry of -1 marks a column the cursor lacks. The map must be long enough to hold every File
     * property ordinal read here.
     */
    @Override
    public void populateFromCursor(Cursor cursor, int[] columnIdxMap) {
        /*
        NOTE: When you add a new field here, you must also:
            2 Handle the field in the other constructors
            3 Add the field to the ALL_PROPERTIES array above
            4 Add the field to the parcelable constructor and the writeToParcel method
         */

        //The general rule, don't allow null values. If null is valid (or could be valid) handle it here.
        int index = columnIdxMap[FileDao.Properties.Id.ordinal];
        // The Id entry must be a real column index because it is read without a -1 check.
        id = cursor.getLong(index);

        index = columnIdxMap[FileDao.Properties.ArtistName.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            artistName = cursor.getString(index);
        }

        index = columnIdxMap[FileDao.Properties.IsFile.ordinal];
        // Any non-zero integer counts as true. The map entry for this flag must be a valid index,
        // as for the other unguarded flags.
        isFile = cursor.getInt(index) != 0;

        index = columnIdxMap[FileDao.Properties.MediaType.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            // Same enum mapping as the name-based reader: a missing or null column gives
            // MediaType.UNKNOWN.
            mediaType = MediaType.valueOf(cursor.getInt(index));
        } else {
            mediaType = MediaType.UNKNOWN;
        }

        index = columnIdxMap[FileDao.Properties.VideoType.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            videoType = VideoType.valueOf(cursor.getInt(index));
        } else {
            videoType = VideoType.UNKNOWN;
        }

        index = columnIdxMap[FileDao.Properties.IsDrmProtected.ordinal];
        isDrmProtected = cursor.getInt(index) != 0;

        index = columnIdxMap[FileDao.Properties.HasSupportedMediaCodec.ordinal];
        hasSupportedMediaCodec = cursor.getInt(index) != 0;

        index = columnIdxMap[FileDao.Properties.Path.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            path = cursor.getString(index);
        }

        index = columnIdxMap[FileDao.Properties.PathHash.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            pathHash = cursor.getString(index);
        }

        index = columnIdxMap[FileDao.Properties.IsHome.ordinal];
        isHome = cursor.getInt(index) != 0;

        index = columnIdxMap[FileDao.Properties.ModificationTime.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            modificationTime = cursor.getLong(index);
        }

        index = columnIdxMap[FileDao.Properties.Size.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            size = cursor.getLong(index);
        }

        index = columnIdxMap[FileDao.Properties.IsImageDirectory.ordinal];
        isImageDirectory = cursor.getInt(index) != 0;

        index = columnIdxMap[FileDao.Properties.Description.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            description = cursor.getString(index);
        }

        index = columnIdxMap[FileDao.Properties.Genre.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            genre = cursor.getString(index);
        }

        index = columnIdxMap[FileDao.Properties.AlbumName.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            albumName = cursor.getString(index);
        }

        index = columnIdxMap[FileDao.Properties.Title.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            title = cursor.getString(index);
        }

        index = columnIdxMap[FileDao.Properties.Name.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            name = cursor.getString(index);
        }

        index = columnIdxMap[FileDao.Properties.TrackNumber.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            trackNumber = cursor.getInt(index);
        }

        index = columnIdxMap[FileDao.Properties.TrackCount.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            trackCount = cursor.getInt(index);
        }

        index = columnIdxMap[FileDao.Properties.TrackLength.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            trackLength = cursor.getLong(index);
        }

        index = columnIdxMap[FileDao.Properties.Duration.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            duration = cursor.getLong(index);
        }

        index = columnIdxMap[FileDao.Properties.AlbumUuid.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            albumUuid = cursor.getString(index);
        }

        index = columnIdxMap[FileDao.Properties.HasArtwork.ordinal];
        hasArtwork = cursor.getInt(index) != 0;

        index = columnIdxMap[FileDao.Properties.ProcessedFullArt.ordinal];
        processedFullArt = cursor.getInt(index) != 0;

        index = columnIdxMap[FileDao.Properties.CameraMake.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            cameraMake = cursor.getString(index);
        }

        index = columnIdxMap[FileDao.Properties.CameraModel.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            cameraModel = cursor.getString(index);
        }

        index = columnIdxMap[FileDao.Properties.DateTaken.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            dateTaken = cursor.getLong(index);
        }

        index = columnIdxMap[FileDao.Properties.ParentPathHash.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            parentPathHash = cursor.getString(index);
        }

        index = columnIdxMap[FileDao.Properties.EpisodeNumber.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            episodeNumber = cursor.getInt(index);
        }

        index = columnIdxMap[FileDao.Properties.SeasonNumber.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            seasonNumber = cursor.getInt(index);
        }

        index = columnIdxMap[FileDao.Properties.ImageGpsCoordinates.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            imageGpsCoordinates = cursor.getString(index);
        }

        index = columnIdxMap[FileDao.Properties.IsPodcast.ordinal];
        // Guarded like the name-based reader's isPodcast, so a -1 entry leaves the field
        // unchanged.
        if (index != -1 && !cursor.isNull(index)) {
            isPodcast = cursor.getInt(index) != 0;
        }

        index = columnIdxMap[FileDao.Properties.UniqueId.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            uniqueId = cursor.getString(index);
        }

        index = columnIdxMap[FileDao.Properties.VolumeUuid.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            volumeUuid = cursor.getString(index);
        }

        index = columnIdxMap[FileDao.Properties.DeviceUuid.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            deviceUuid = cursor.getString(index);
        }

        index = columnIdxMap[FileDao.Properties.Digest.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            digest = cursor.getString(index);
        }

        index = columnIdxMap[FileDao.Properties.Mime.ordinal];
        if (index != -1 && !cursor.isNull(index)) {
            mimeType = cursor.getString(index);
        }
    }

    @Override
    public String getUniqueId() {
        return uniqueId;
    }



    /**
     * Downloadable exactly when isFile is true. Media type, DRM and availability are not
     * considered.
     */
    @Override
    public boolean isDownloadable() {
        return isFile;
    }

    /**
     * True only for a video whose duration is known and at least 5*60 = 300 in the stored unit.
     * For example, 300 gives true and 299 gives false. A null duration or a non-video type gives
     * false. The null check must come before the comparison because unboxing a null Long would
     * throw.
     */
    @Override
    public boolean isResumable() {
        return mediaType == MediaType.VIDEO && duration != null && duration >= 5*60;
    }

    /**
     * Delegates to the map with this file's deviceUuid and volumeUuid, so availability is decided
     * per device and volume, not per file.
     */
    @Override
    public AvailabilityStatus isAvailable(AvailabilityInfoMap availabilityInfoMap){
        return availabilityInfoMap.isAvailable(deviceUuid, volumeUuid);
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in one fixed sequence through ParcelableWrapperUtil. Booleans become ints
     * through convertToInt and enums become their integer codes. The Parcel constructor reads the
     * same sequence, so adding, removing or reordering a write without the matching read shifts
     * every later field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        /*
        NOTE: When you add a new field here, you must also:
            2 Handle the field in the other constructors
            3 Add the field to the ALL_PROPERTIES array above
            4 Add the field to the parcelable constructor and the writeToParcel method

        The general rule, don't allow null values. If null is valid (or could be valid) handle it here
        Be sure to keep these in the same order as the deserializing constructor.
         */
        ParcelableWrapperUtil.write(parcel, id);
        ParcelableWrapperUtil.write(parcel, name);
        ParcelableWrapperUtil.write(parcel, convertToInt(isFile));
        // getValue is called directly on mediaType and videoType, so both must be non-null when
        // writing. The entity and cursor fill paths ensure that.
        ParcelableWrapperUtil.write(parcel, mediaType.getValue());
        ParcelableWrapperUtil.write(parcel, videoType.getValue());
        ParcelableWrapperUtil.write(parcel, convertToInt(isDrmProtected));
        ParcelableWrapperUtil.write(parcel, convertToInt(hasSupportedMediaCodec));
        ParcelableWrapperUtil.write(parcel, path);
        ParcelableWrapperUtil.write(parcel, pathHash);
        ParcelableWrapperUtil.write(parcel, convertToInt(isHome));
        ParcelableWrapperUtil.write(parcel, modificationTime);
        ParcelableWrapperUtil.write(parcel, size);
        ParcelableWrapperUtil.write(parcel, convertToInt(isImageDirectory));
        ParcelableWrapperUtil.write(parcel, description);
        ParcelableWrapperUtil.write(parcel, title);
        ParcelableWrapperUtil.write(parcel, albumName);
        ParcelableWrapperUtil.write(parcel, artistName);
        ParcelableWrapperUtil.write(parcel, genre);
        ParcelableWrapperUtil.write(parcel, trackCount);
        ParcelableWrapperUtil.write(parcel, trackNumber);
        ParcelableWrapperUtil.write(parcel, trackLength);
        ParcelableWrapperUtil.write(parcel, duration);
        ParcelableWrapperUtil.write(parcel, albumUuid);
        ParcelableWrapperUtil.write(parcel, convertToInt(processedFullArt));
        ParcelableWrapperUtil.write(parcel, convertToInt(hasArtwork));
        ParcelableWrapperUtil.write(parcel, cameraMake);
        ParcelableWrapperUtil.write(parcel, cameraModel);
        ParcelableWrapperUtil.write(parcel, dateTaken);
        ParcelableWrapperUtil.write(parcel, uniqueId);
        ParcelableWrapperUtil.write(parcel, parentPathHash);
        // Episode is written before season here, which differs from the order in ALL_PROPERTIES.
        // The Parcel constructor follows this same order.
        ParcelableWrapperUtil.write(parcel, episodeNumber);
        ParcelableWrapperUtil.write(parcel, seasonNumber);
        ParcelableWrapperUtil.write(parcel, convertToInt(isPodcast));
        ParcelableWrapperUtil.write(parcel, imageGpsCoordinates);
        ParcelableWrapperUtil.write(parcel, volumeUuid);
        ParcelableWrapperUtil.write(parcel, deviceUuid);
        ParcelableWrapperUtil.write(parcel, digest);
        ParcelableWrapperUtil.write(parcel, mimeType);
    }

    /**
     * Android looks this static field up by name to rebuild single FileWrapper objects and arrays
     * from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public FileWrapper createFromParcel(Parcel parcel) {
            return new FileWrapper(parcel);
        }

        @Override
        public FileWrapper[] newArray(int i) {
            // Returns an array of i null slots for the framework to fill.
            return new FileWrapper[i];
        }
    };

    /**
     * Reads values in exactly the order writeToParcel writes them. Ints are turned back into
     * booleans with convertToBoolean and into enums through valueOf.
     */
    public FileWrapper(Parcel parcel) {
        /*
        NOTE: When you add a new field here, you must also:
            4 Add the field to the parcelable constructor and the writeToParcel method
            3 Add the field to the ALL_PROPERTIES array above
            2 Add the field to the constructor

        The general rule, don't allow null values. If null is valid (or could be valid) handle it here.
        Be sure to keep these in the same order as the serializing method.
         */

        id = ParcelableWrapperUtil.readLong(parcel);
        name = ParcelableWrapperUtil.readString(parcel);
        isFile = convertToBoolean(ParcelableWrapperUtil.readInt(parcel));
        // The integer written from mediaType.getValue is turned back into the same enum constant
        // here.
        mediaType = MediaType.valueOf(ParcelableWrapperUtil.readInt(parcel));
        videoType = VideoType.valueOf(ParcelableWrapperUtil.readInt(parcel));
        isDrmProtected = convertToBoolean(ParcelableWrapperUtil.readInt(parcel));
        hasSupportedMediaCodec = convertToBoolean(ParcelableWrapperUtil.readInt(parcel));
        path = ParcelableWrapperUtil.readString(parcel);
        pathHash = ParcelableWrapperUtil.readString(parcel);
        isHome = convertToBoolean(ParcelableWrapperUtil.readInt(parcel));
        modificationTime = ParcelableWrapperUtil.readLong(parcel);
        size = ParcelableWrapperUtil.readLong(parcel);
        isImageDirectory = convertToBoolean(ParcelableWrapperUtil.readInt(parcel));
        description = ParcelableWrapperUtil.readString(parcel);
        title = ParcelableWrapperUtil.readString(parcel);
        albumName = ParcelableWrapperUtil.readString(parcel);
        artistName = ParcelableWrapperUtil.readString(parcel);
        genre = ParcelableWrapperUtil.readString(parcel);
        trackCount = ParcelableWrapperUtil.readInt(parcel);
        trackNumber = ParcelableWrapperUtil.readInt(parcel);
        trackLength = ParcelableWrapperUtil.readLong(parcel);
        duration = ParcelableWrapperUtil.readLong(parcel);
        albumUuid = ParcelableWrapperUtil.readString(parcel);
        processedFullArt = convertToBoolean(ParcelableWrapperUtil.readInt(parcel));
        hasArtwork = convertToBoolean(ParcelableWrapperUtil.readInt(parcel));
        cameraMake = ParcelableWrapperUtil.readString(parcel);
        cameraModel = ParcelableWrapperUtil.readString(parcel);
        dateTaken = ParcelableWrapperUtil.readLong(parcel);
        uniqueId = ParcelableWrapperUtil.readString(parcel);
        parentPathHash = ParcelableWrapperUtil.readString(parcel);
        // Episode is read before season, mirroring the writer.
        episodeNumber = ParcelableWrapperUtil.readInt(parcel);
        seasonNumber = ParcelableWrapperUtil.readInt(parcel);
        isPodcast = convertToBoolean(ParcelableWrapperUtil.readInt(parcel));
        imageGpsCoordinates = ParcelableWrapperUtil.readString(parcel);
        volumeUuid = ParcelableWrapperUtil.readString(parcel);
        deviceUuid = ParcelableWrapperUtil.readString(parcel);
        digest = ParcelableWrapperUtil.readString(parcel);
        mimeType = ParcelableWrapperUtil.readString(parcel);
    }

    /**
     * Returns null when the map has no URL helper for this file's device and volume, or when
     * layoutType is neither 2 nor 3. Otherwise it returns the helper's volume URL for a thumbnail
     * path built from pathHash and the layout's thumbnail size.
     */
    public String createThumbnailImageUrl(AvailabilityInfoMap availabilityInfoMap, int layoutType) {
        String path = null;
        VariablePathUrlHelper variablePathUrlHelper = availabilityInfoMap.retrieveVariablePathHelper(deviceUuid, volumeUuid);
        if (variablePathUrlHelper != null) {
            // 2: grid layout, 3: list layout
            if (2 == layoutType) {
                Point thumbSize = UiUtil.getGridThumbnailSize();
                // The grid size comes from UiUtil, so the requested thumbnail matches the grid
                // cell dimensions.
                String imagePath = UrlPathBuilder.createGridThumbnailImagePath(pathHash, thumbSize);
                path = variablePathUrlHelper.createVolumeUrl(imagePath);
            } else if (3 == layoutType) {
                Point thumbSize = UiUtil.getListThumbnailSize();
                String imagePath = UrlPathBuilder.createListThumbnailImagePath(pathHash, thumbSize);
                path = variablePathUrlHelper.createVolumeUrl(imagePath);
            } else {
                // Unknown layout types are logged as errors and leave the result null instead of
                // falling back to a default size.
                Logger.e(getClass().getName() + "#createThumbnailImageUrl",
                        "Unhandled layout type: " + layoutType);
            }
        } else {
            // Logged with this object's toString so the file that has no helper can be identified.
            Logger.d("variablePathUrlHelper was null for this file", toString());
        }
        return path;
    }

    /**
     * Uses the same helper lookup as createThumbnailImageUrl, but sizes the path to
     * screenResolution. Returns null without logging when no helper is found.
     */
    public String createFullScreenImageUrl(AvailabilityInfoMap availabilityInfoMap, Point screenResolution) {
        String path = null;
        VariablePathUrlHelper variablePathUrlHelper = availabilityInfoMap.retrieveVariablePathHelper(deviceUuid, volumeUuid);
        if (variablePathUrlHelper != null) {
            String imagePath = UrlPathBuilder.createFullScreenImagePath(pathHash, screenResolution);
            path = variablePathUrlHelper.createVolumeUrl(imagePath);
        }
        return path;
    }


    /**
     * Built only when albumUuid is set and a helper exists; otherwise returns null. Unlike the
     * image URLs, it takes the path from albumUuid rather than pathHash and uses the helper's
     * device URL rather than its volume URL.
     */
    public String createAlbumArtUrl(AvailabilityInfoMap availabilityInfoMap) {
        String path = null;
        if (albumUuid != null) {
            VariablePathUrlHelper variablePathUrlHelper = availabilityInfoMap.retrieveVariablePathHelper(deviceUuid, volumeUuid);
            if (variablePathUrlHelper != null) {
                String imagePath = UrlPathBuilder.createAlbumArtImagePath(albumUuid);
                path = variablePathUrlHelper.createDeviceUrl(imagePath);
            }
        }
        return path;
    }

    /**
     * Unboxes a nullable Boolean and maps null to false, so a missing flag in the entity does not
     * throw on unboxing.
     */
    private static boolean primitive(Boolean nullable) {
        return nullable == null ? false : nullable;
    }


    /**
     * Boxes the primitive flag for the interface. The result is never null.
     */
    @Override
    public Boolean getIsFile() {
        return isFile;
    }

    /**
     * Returns the same integer code that writeToParcel stores and MediaType.valueOf reads back.
     * mediaType must be non-null here.
     */
    @Override
    public Integer getMediaType() {
        return mediaType.getValue();
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getVolumeUuid() {
        return null;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * A FileWrapper never reports itself as a volume root.
     */
    @Override
    public Boolean isVolumeRoot() {
        return false;
    }

    @Override
    public String getPath() {
        return path;
    }

    @Override
    public String getPathHash() {
        return pathHash;
    }

    /**
     * Lists most fields by name for logging, as in the debug message of createThumbnailImageUrl.
     * Null values print as "null".
     */
    @Override
    public String toString(){
        return "FileWrapper{" +
            "id=" + id +
            ", name='" + name + '\'' +
            ", isFile=" + isFile +
            ", mediaType=" + mediaType +
            ", videoType=" + videoType +
            ", isDrmProtected=" + isDrmProtected +
            ", hasSupportedMediaCodec=" + hasSupportedMediaCodec +
            ", path='" + path + '\'' +
            ", pathHash='" + pathHash + '\'' +
            ", isHome=" + isHome +
            ", modificationTime=" + modificationTime +
            ", size=" + size +
            ", isImageDirectory=" + isImageDirectory +
            ", description='" + description + '\'' +
            ", title='" + title + '\'' +
            ", albumName='" + albumName + '\'' +
            ", artistName='" + artistName + '\'' +
            ", genre='" + genre + '\'' +
            ", trackCount=" + trackCount +
            ", trackNumber=" + trackNumber +
            ", trackLength=" + trackLength +
            ", duration=" + duration +
            ", albumUuid='" + albumUuid + '\'' +
            ", processedFullArt=" + processedFullArt +
            ", hasArtwork=" + hasArtwork +
            ", cameraMake='" + cameraMake + '\'' +
            ", cameraModel='" + cameraModel + '\'' +
            ", dateTaken=" + dateTaken +
            ", uniqueId='" + uniqueId + '\'' +
            ", parentPathHash='" + parentPathHash + '\'' +
            ", seasonNumber=" + seasonNumber +
            ", episodeNumber=" + episodeNumber +
            ", isPodcast=" + isPodcast +
            ", imageGpsCoordinates='" + imageGpsCoordinates + '\'' +
            ", volumeUuid='" + volumeUuid + '\'' +
            ", deviceUuid='" + deviceUuid + '\'' +
            '}';
    }
}
