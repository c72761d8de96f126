/*
 * Holds one photo row's metadata as plain fields and moves it between three forms: a greenDAO
 * PhotoItem entity, a database Cursor row and an Android Parcel. Rows come in through either of
 * the two populateFromCursor overloads. One finds each column by name and the other by a
 * caller-supplied ordinal-to-column array; apart from Id, neither reads a value from a column that
 * is missing (index -1) or SQL NULL. The Parcel constructor and writeToParcel mirror each other
 * field for field, so an instance can cross Android component boundaries and be rebuilt. The
 * deviceUuid and volumeUuid pair keys each AvailabilityInfoMap lookup, both for the availability
 * check and for the helper that turns the photo's uuid into thumbnail or full-screen image URLs.
 */
package net.elbevio.younity.data.repository.query_helper.wrapper_object;

import android.database.Cursor;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

import de.greenrobot.dao.Property;

import greendao.PhotoItem;
import greendao.PhotoItemDao;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.entity.serializable.PhotoItemType;
import net.elbevio.younity.data.entity.serializable.PhotoSuiteType;
import net.elbevio.younity.data.net.model.url.UrlPathBuilder;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityInfoMap;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;
import net.elbevio.younity.presentation.view.utils.UiUtil;

/**
 * Extends MetaDataObjectWrapper by overriding its cursor, parcel, property-list and availability
 * hooks. The metadata fields are public and mutable, so callers read and set them directly. Only
 * id is private, and it is set only by the constructors and the cursor readers.
 */
public class PhotoItemWrapper extends MetaDataObjectWrapper {

	/**
	 * Android looks up this static CREATOR by name when unmarshalling. createFromParcel delegates
	 * to the Parcel constructor, which must consume exactly what writeToParcel produced.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
		public PhotoItemWrapper createFromParcel(Parcel in) {
			return new PhotoItemWrapper(in);
		}

		public PhotoItemWrapper[] newArray(int size) {
			return new PhotoItemWrapper[size];
		}
	};
	/**
	 * Lists the 26 columns the cursor readers look up, and allProperties returns it. Adding a
	 * field means adding its Property here and to both cursor readers. It must also be added to
	 * both parcel methods at the same position.
	 */
	public static final Property[] ALL_PROPERTIES = { PhotoItemDao.Properties.Id, PhotoItemDao.Properties.Aperture,
			PhotoItemDao.Properties.Comment, PhotoItemDao.Properties.ContentCount, PhotoItemDao.Properties.Date,
			PhotoItemDao.Properties.Flash, PhotoItemDao.Properties.FocalLength, PhotoItemDao.Properties.GpsCoordinate,
			PhotoItemDao.Properties.Height, PhotoItemDao.Properties.Iso, PhotoItemDao.Properties.ItemType, PhotoItemDao.Properties.Make,
			PhotoItemDao.Properties.Model, PhotoItemDao.Properties.Name, PhotoItemDao.Properties.Orientation,
			PhotoItemDao.Properties.SuiteType, PhotoItemDao.Properties.Uuid, PhotoItemDao.Properties.Width,
			PhotoItemDao.Properties.PathHash, PhotoItemDao.Properties.ParentPathHash, PhotoItemDao.Properties.Size,
			PhotoItemDao.Properties.UniqueId, PhotoItemDao.Properties.MimeType, PhotoItemDao.Properties.ParentUuid,
			PhotoItemDao.Properties.VolumeUuid, PhotoItemDao.Properties.DeviceUuid };
	/**
	 * Holds the same columns as ALL_PROPERTIES except ParentPathHash, and puts PathHash before
	 * Width. Over a cursor with only these columns, the name-based reader gets -1 for
	 * ParentPathHash and sets parentPathHash to null.
	 */
	public static final Property[] GLOBAL_SEARCH_PROPERTIES = { PhotoItemDao.Properties.Id, PhotoItemDao.Properties.Aperture,
            PhotoItemDao.Properties.Comment, PhotoItemDao.Properties.ContentCount, PhotoItemDao.Properties.Date,
            PhotoItemDao.Properties.Flash, PhotoItemDao.Properties.FocalLength, PhotoItemDao.Properties.GpsCoordinate,
            PhotoItemDao.Properties.Height, PhotoItemDao.Properties.Iso, PhotoItemDao.Properties.ItemType, PhotoItemDao.Properties.Make,
            PhotoItemDao.Properties.Model, PhotoItemDao.Properties.Name, PhotoItemDao.Properties.Orientation,
            PhotoItemDao.Properties.SuiteType, PhotoItemDao.Properties.Uuid, PhotoItemDao.Properties.PathHash,
            PhotoItemDao.Properties.Width, PhotoItemDao.Properties.Size,
            PhotoItemDao.Properties.UniqueId, PhotoItemDao.Properties.MimeType, PhotoItemDao.Properties.ParentUuid,
            PhotoItemDao.Properties.VolumeUuid, PhotoItemDao.Properties.DeviceUuid };
	/**
	 * Primitive, so it holds 0 rather than null when there was no id. That happens with the no-arg
	 * constructor and with a PhotoItem whose getId() returns null.
	 */
	private long id;
	/**
	 * The numeric fields are boxed so that null can mean the row has no value. The cursor readers
	 * and parcel methods carry that null through instead of turning it into 0.
	 */
	public Double aperture;
	public String comment;
	public Integer contentCount;
	public Long date;
	public Integer flash;
	public Double focalLength;
	public String gpsCoordinate;
	public Integer height;
	public Double iso;
	/**
	 * The cursor readers fall back to UNKNOWN for this field and suiteType instead of null.
	 * writeToParcel calls getValue() on both.
	 */
	public PhotoItemType itemType;
	public String make;
	public String model;
	public String name;
	public String orientation;
	public PhotoSuiteType suiteType;
	public String uuid;
	public Integer width;
	public String pathHash;
	public String parentPathHash;
	public Long size;
	public String uniqueId;
	public String mimeType;
	public String parentUuid;
	public String volumeUuid;
	public String deviceUuid;

	@Override
	public int describeContents() {
		// Nothing written holds a file descriptor, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order here must match the read order in PhotoItemWrapper(Parcel) exactly,
		// because Parcel fields have no names. Adding, removing or reordering a field on one side
		// corrupts every field after it. The boxed numeric fields are written with writeValue so
		// that null values are kept.
		dest.writeLong(id);
		// writeValue stores a type tag before the value. That tag lets readValue hand back either
		// null or the matching boxed type.
		dest.writeValue(aperture);
		dest.writeString(comment);
		dest.writeValue(contentCount);
		dest.writeValue(date);
		dest.writeValue(flash);
		dest.writeValue(focalLength);
		dest.writeString(gpsCoordinate);
		dest.writeValue(height);
		dest.writeValue(iso);
		// The enums travel as their int value, and the Parcel constructor rebuilds them with
		// valueOf(int).
		dest.writeInt(itemType.getValue());
		dest.writeString(make);
		dest.writeString(model);
		dest.writeString(name);
		dest.writeString(orientation);
		dest.writeInt(suiteType.getValue());
		dest.writeString(uuid);
		dest.writeValue(width);
		dest.writeString(pathHash);
		dest.writeString(parentPathHash);
		dest.writeValue(size);
		dest.writeString(uniqueId);
		dest.writeString(mimeType);
		dest.writeString(parentUuid);
		dest.writeString(volumeUuid);
		dest.writeString(deviceUuid);
	}

	/**
	 * Reads the fields in the order writeToParcel wrote them, casting each readValue result to the
	 * boxed type written at that position.
	 */
	public PhotoItemWrapper(Parcel in) {
		id = in.readLong();
		// A null written by writeValue comes back as null here. The cast then applies to null and
		// the field stays null.
		aperture = (Double) in.readValue(Double.class.getClassLoader());
		comment = in.readString();
		contentCount = (Integer) in.readValue(Integer.class.getClassLoader());
		date = (Long) in.readValue(Long.class.getClassLoader());
		flash = (Integer) in.readValue(Integer.class.getClassLoader());
		focalLength = (Double) in.readValue(Double.class.getClassLoader());
		gpsCoordinate = in.readString();
		height = (Integer) in.readValue(Integer.class.getClassLoader());
		iso = (Double) in.readValue(Double.class.getClassLoader());
		itemType = PhotoItemType.valueOf(in.readInt());
		make = in.readString();
		model = in.readString();
		name = in.readString();
		orientation = in.readString();
		suiteType = PhotoSuiteType.valueOf(in.readInt());
		uuid = in.readString();
		width = (Integer) in.readValue(Integer.class.getClassLoader());
		pathHash = in.readString();
		parentPathHash = in.readString();
		size = (Long) in.readValue(Long.class.getClassLoader());
		uniqueId = in.readString();
		mimeType = in.readString();
		parentUuid = in.readString();
		volumeUuid = in.readString();
		deviceUuid = in.readString();
	}

	/**
	 * Returns the shared static array rather than a copy. Changing its entries would change it for
	 * every instance, so it must not be modified.
	 */
	@Override
	public Property[] allProperties() {
		return ALL_PROPERTIES;
	}

	/**
	 * Leaves every field at its Java default: id 0 and all object fields null, including itemType
	 * and suiteType. createEmptyClone uses this constructor.
	 */
	public PhotoItemWrapper() {
	}

	/**
	 * Copies each entity getter into the field of the same name, so photoItem must be non-null.
	 * Its id is copied only when present; an entity with a null id leaves id at 0.
	 */
	public PhotoItemWrapper(PhotoItem photoItem) {
		if (photoItem.getId() != null)
			id = photoItem.getId();
		aperture = photoItem.getAperture();
		comment = photoItem.getComment();
		contentCount = photoItem.getContentCount();
		date = photoItem.getDate();
		flash = photoItem.getFlash();
		focalLength = photoItem.getFocalLength();
		gpsCoordinate = photoItem.getGpsCoordinate();
		height = photoItem.getHeight();
		iso = photoItem.getIso();
		// Converts through valueOf(int), the same conversion the cursor readers apply to the
		// stored int.
		itemType = PhotoItemType.valueOf(photoItem.getItemType());
		make = photoItem.getMake();
		model = photoItem.getModel();
		name = photoItem.getName();
		orientation = photoItem.getOrientation();
		suiteType = PhotoSuiteType.valueOf(photoItem.getSuiteType());
		uuid = photoItem.getUuid();
		width = photoItem.getWidth();
		pathHash = photoItem.getPathHash();
		parentPathHash = photoItem.getParentPathHash();
		size = photoItem.getSize();
		parentUuid = photoItem.getParentUuid();
		uniqueId = photoItem.getUniqueId();
		mimeType = photoItem.getMimeType();
		volumeUuid = photoItem.getVolumeUuid();
		deviceUuid = photoItem.getDeviceUuid();
	}

	@Override
	public PhotoItemWrapper createEmptyClone() {
		return new PhotoItemWrapper();
	}

	@Override
	public void populateFromCursor(final Cursor cursor) {
		// Id is read without the -1 and isNull checks, so the cursor must include the Id column.
		int columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.Id.columnName);
		id = cursor.getLong(columnIndex);
		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.Aperture.columnName);
		// The isNull check is needed because Cursor getters return 0 or 0.0 for SQL NULL. Without
		// it, a missing aperture would read as 0.0 instead of null.
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			aperture = cursor.getDouble(columnIndex);
		else
			aperture = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.Comment.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			comment = cursor.getString(columnIndex);
		else
			comment = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.ContentCount.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			contentCount = cursor.getInt(columnIndex);
		else
			contentCount = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.Date.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			date = cursor.getLong(columnIndex);
		else
			date = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.Flash.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			flash = cursor.getInt(columnIndex);
        else
            flash = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.FocalLength.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			focalLength = cursor.getDouble(columnIndex);
		else
			focalLength = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.GpsCoordinate.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			gpsCoordinate = cursor.getString(columnIndex);
		else
			gpsCoordinate = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.Height.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			height = cursor.getInt(columnIndex);
		else
			height = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.Iso.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			iso = cursor.getDouble(columnIndex);
		else
			iso = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.ItemType.columnName);
		// An absent or NULL item type becomes UNKNOWN instead of null.
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			itemType = PhotoItemType.valueOf(cursor.getInt(columnIndex));
		else
			itemType = PhotoItemType.UNKNOWN;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.Make.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			make = cursor.getString(columnIndex);
		else
			make = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.Model.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			model = cursor.getString(columnIndex);
		else
			model = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.Name.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			name = cursor.getString(columnIndex);
		else
			name = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.Orientation.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			orientation = cursor.getString(columnIndex);
		else
			orientation = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.SuiteType.columnName);
		// Falls back to UNKNOWN the same way as itemType.
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			suiteType = PhotoSuiteType.valueOf(cursor.getInt(columnIndex));
		else
			suiteType = PhotoSuiteType.UNKNOWN;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.Uuid.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			uuid = cursor.getString(columnIndex);
		else
			uuid = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.Width.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			width = cursor.getInt(columnIndex);
		else
			width = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.PathHash.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			pathHash = cursor.getString(columnIndex);
		else
			pathHash = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.ParentPathHash.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			parentPathHash = cursor.getString(columnIndex);
		else
			parentPathHash = null;

		// Reads through getLong so a size above Integer.MAX_VALUE, such as 3000000000, keeps its
		// value; getInt could not hold it.
		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.Size.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			size = cursor.getLong(columnIndex);
		else
			size = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.UniqueId.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			uniqueId = cursor.getString(columnIndex);
		else
			uniqueId = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.MimeType.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			mimeType = cursor.getString(columnIndex);
		else
			mimeType = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.ParentUuid.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			parentUuid = cursor.getString(columnIndex);
		else
			parentUuid = null;

		columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.VolumeUuid.columnName);
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			volumeUuid = cursor.getString(columnIndex);
		else
			volumeUuid = null;

        columnIndex = cursor.getColumnIndex(PhotoItemDao.Properties.DeviceUuid.columnName);
        if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
            deviceUuid = cursor.getString(columnIndex);
		else
			deviceUuid = null;
    }

	@Override
	public void populateFromCursor(final Cursor cursor, int[] ordinalIndexedColumnIndexArray) {
		// As in the name-based reader, Id is read without checks, so its slot must hold a real
		// column index.
		int columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.Id.ordinal];
        id = cursor.getLong(columnIndex);
		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.Aperture.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			aperture = cursor.getDouble(columnIndex);
		else
			aperture = null;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.Comment.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			comment = cursor.getString(columnIndex);
		else
			comment = null;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.ContentCount.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			contentCount = cursor.getInt(columnIndex);
		else
			contentCount = null;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.Date.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			date = cursor.getLong(columnIndex);
		else
			date = null;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.Flash.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			flash = cursor.getInt(columnIndex);
        else
            flash = null;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.FocalLength.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			focalLength = cursor.getDouble(columnIndex);
		else
			focalLength = null;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.GpsCoordinate.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			gpsCoordinate = cursor.getString(columnIndex);
		else
			gpsCoordinate = null;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.Height.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			height = cursor.getInt(columnIndex);
		else
			height = null;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.Iso.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			iso = cursor.getDouble(columnIndex);
		else
			iso = null;

		// For example, a -1 slot for ItemType gives itemType UNKNOWN, which matches the name-based
		// reader.
		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.ItemType.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			itemType = PhotoItemType.valueOf(cursor.getInt(columnIndex));
		else
			itemType = PhotoItemType.UNKNOWN;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.Make.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			make = cursor.getString(columnIndex);
		else
			make = null;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.Model.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			model = cursor.getString(columnIndex);
		else
			model = null;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.Name.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			name = cursor.getString(columnIndex);
		else
			name = null;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.Orientation.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			orientation = cursor.getString(columnIndex);
		else
			orientation = null;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.SuiteType.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			suiteType = PhotoSuiteType.valueOf(cursor.getInt(columnIndex));
		else
			suiteType = PhotoSuiteType.UNKNOWN;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.Uuid.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			uuid = cursor.getString(columnIndex);
		else
			uuid = null;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.Width.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			width = cursor.getInt(columnIndex);
		else
			width = null;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.PathHash.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			pathHash = cursor.getString(columnIndex);
		else
			pathHash = null;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.ParentPathHash.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			parentPathHash = cursor.getString(columnIndex);
		else
			parentPathHash = null;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.Size.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			size = cursor.getLong(columnIndex);
		else
			size = null;

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.UniqueId.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			uniqueId = cursor.getString(columnIndex);
		
		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.MimeType.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
			mimeType = cursor.getString(columnIndex);

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.ParentUuid.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false) {
			parentUuid = cursor.getString(columnIndex);
		}

		columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.VolumeUuid.ordinal];
		if (columnIndex != -1 && cursor.isNull(columnIndex) == false) {
			volumeUuid = cursor.getString(columnIndex);
		}

        columnIndex = ordinalIndexedColumnIndexArray[PhotoItemDao.Properties.DeviceUuid.ordinal];
        if (columnIndex != -1 && cursor.isNull(columnIndex) == false)
            deviceUuid = cursor.getString(columnIndex);
    }

	@Override
	public String getUniqueId() {
		return uniqueId;
	}

	@Override
	public boolean isDownloadable() {
		// Only items of type PHOTO count as downloadable; UNKNOWN and any other type give false.
		return (itemType == PhotoItemType.PHOTO);
	}

	@Override
	public boolean isResumable() {
		// Reports false for every photo item, whatever its fields hold.
		return false;
	}

	@Override
    public AvailabilityStatus isAvailable(AvailabilityInfoMap availabilityInfoMap) {
        // The map alone decides availability from the device and volume pair; no other field of
        // the photo takes part.
        return availabilityInfoMap.isAvailable(deviceUuid, volumeUuid);
    }    

	/**
	 * Returns null in two cases: the map has no VariablePathUrlHelper for this device and volume,
	 * or layoutType is neither 2 nor 3. The second case is also logged as an error. Otherwise, a
	 * path is built from uuid and a size from UiUtil, then passed to createVolumeUrl.
	 */
	public String createThumbnailImageUrl(final AvailabilityInfoMap availabilityInfoMap, final int layoutType) {
		String url = null;
		final VariablePathUrlHelper variablePathUrlHelper = availabilityInfoMap.retrieveVariablePathHelper(deviceUuid, volumeUuid);
		if (null != variablePathUrlHelper) {
			// 2: grid layout
			if (2 == layoutType) {
				// Grid and list take their sizes from different UiUtil methods and different path
				// builders, so the same photo gets two distinct thumbnail paths.
				final Point imageSize = UiUtil.getGridThumbnailSize();
				final String imagePath = UrlPathBuilder.createGridThumbnailImagePath(uuid, imageSize);
				url = variablePathUrlHelper.createVolumeUrl(imagePath);
			// 3: list layout
			} else if (3 == layoutType) {
				final Point imageSize = UiUtil.getListThumbnailSize();
				final String imagePath = UrlPathBuilder.createListThumbnailImagePath(uuid, imageSize);
				url = variablePathUrlHelper.createVolumeUrl(imagePath);
			} else {
				// An unhandled layout is logged but not thrown, so callers must handle the null
				// result.
				Logger.e(this.getClass().getName() + "#createThumbnailImageUrl", "Unhandled layout type: " + layoutType);
			}
		}
		return url;
	}

	/**
	 * Uses the same helper lookup as createThumbnailImageUrl, but the size is the caller's
	 * screenSize. Returns null when no helper exists for this device and volume.
	 */
	public String createFullScreenImageUrl(final AvailabilityInfoMap availabilityInfoMap, final Point screenSize) {
		String url = null;
		final VariablePathUrlHelper variablePathUrlHelper = availabilityInfoMap.retrieveVariablePathHelper(deviceUuid, volumeUuid);
		if (null != variablePathUrlHelper) {
			final String imagePath = UrlPathBuilder.createFullScreenImagePath(uuid, screenSize);
			url = variablePathUrlHelper.createVolumeUrl(imagePath);
		}
		return url;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes and the others are not. A null field prints
		// as the text null.
		return "PhotoItemWrapper{" +
				"id=" + id +
				", aperture=" + aperture +
				", comment='" + comment + '\'' +
				", contentCount=" + contentCount +
				", date=" + date +
				", flash=" + flash +
				", focalLength=" + focalLength +
				", gpsCoordinate='" + gpsCoordinate + '\'' +
				", height=" + height +
				", iso=" + iso +
				", itemType=" + itemType +
				", make='" + make + '\'' +
				", model='" + model + '\'' +
				", name='" + name + '\'' +
				", orientation='" + orientation + '\'' +
				", suiteType=" + suiteType +
				", uuid='" + uuid + '\'' +
				", width=" + width +
				", pathHash='" + pathHash + '\'' +
				", parentPathHash='" + parentPathHash + '\'' +
				", size=" + size +
				", uniqueId='" + uniqueId + '\'' +
				", mimeType='" + mimeType + '\'' +
				", volumeUuid='" + volumeUuid + '\'' +
				", deviceUuid='" + deviceUuid + '\'' +
				'}';
	}
}
