/*
 * Wrapper for one playlist row, filled from a cursor either by column name or through an
 * ordinal-to-column array, and passed as a Parcel made of the id followed by a four-string array.
 * Its unique id is the pid. It reports itself as never downloadable or resumable, so the
 * supplemental data initializer skips it for download and resume lookups, and it is always
 * AVAILABLE. volumeUuid travels through Parcels, but neither cursor path reads it because
 * ALL_PROPERTIES has no column for it.
 */
package net.elbevio.younity.data.repository.query_helper.wrapper_object;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import de.greenrobot.dao.Property;

import greendao.PlaylistDao;

import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityInfoMap;
import net.elbevio.younity.data.repository.query_helper.result_set.AvailabilityStatus;

public class PlaylistWrapper extends MetaDataObjectWrapper {

    /**
     * Primitive long, so it stays 0 when the id column is NULL.
     */
    public long id;
    public String pid;
    public String name;
    public String volumeUuid;
    public String deviceUuid;

    public PlaylistWrapper(){

    }

    @Override
    public MetaDataObjectWrapper createEmptyClone() {
        return new PlaylistWrapper();
    }

    @Override
    public void populateFromCursor(Cursor cursor) {
        int columnIndex = cursor.getColumnIndex(PlaylistDao.Properties.Id.columnName);
        if (!cursor.isNull(columnIndex)){
            id = cursor.getLong(columnIndex);
        }
        columnIndex = cursor.getColumnIndex(PlaylistDao.Properties.Pid.columnName);
        if (!cursor.isNull(columnIndex)){
            pid = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex(PlaylistDao.Properties.Name.columnName);
        if (!cursor.isNull(columnIndex)){
            name = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex(PlaylistDao.Properties.DeviceUuid.columnName);
        if (!cursor.isNull(columnIndex)){
            this.deviceUuid = cursor.getString(columnIndex);
        }
    }

    @Override
    public void populateFromCursor(Cursor cursor, int[] ordinalIndexedColumnIndexArray) {
        // Expects the array built by createOrdinalIndexedColumnIndexArray on the same cursor with
        // ALL_PROPERTIES, and each of the four columns must be in the cursor, since an absent one
        // is -1 or, at the highest ordinal, beyond the array's end.
        int columnIndex = ordinalIndexedColumnIndexArray[PlaylistDao.Properties.Id.ordinal];
        if (!cursor.isNull(columnIndex)){
            id = cursor.getLong(columnIndex);
        }
        columnIndex = ordinalIndexedColumnIndexArray[PlaylistDao.Properties.Pid.ordinal];
        if (!cursor.isNull(columnIndex)){
            pid = cursor.getString(columnIndex);
        }
        columnIndex = ordinalIndexedColumnIndexArray[PlaylistDao.Properties.Name.ordinal];
        if (!cursor.isNull(columnIndex)){
            name = cursor.getString(columnIndex);
        }
        columnIndex = ordinalIndexedColumnIndexArray[PlaylistDao.Properties.DeviceUuid.ordinal];
        if (!cursor.isNull(columnIndex)){
            this.deviceUuid = cursor.getString(columnIndex);
        }
    }

    /**
     * Returned by allProperties, so these four columns are the ones mapped into the ordinal array
     * read by the two-argument populateFromCursor.
     */
    public static final Property[] ALL_PROPERTIES = {
            PlaylistDao.Properties.Id,
            PlaylistDao.Properties.Pid,
            PlaylistDao.Properties.Name,
            PlaylistDao.Properties.DeviceUuid
    };

    @Override
    public Property[] allProperties() {
        return ALL_PROPERTIES;
    }

    @Override
    public String getUniqueId() {
        return pid;
    }

    @Override
    public boolean isDownloadable() {
        return false;
    }

    @Override
    public boolean isResumable() {
        return false;
    }

    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public PlaylistWrapper createFromParcel(Parcel in) {
            return new PlaylistWrapper(in);
        }

        public PlaylistWrapper[] newArray(int size) {
            return new PlaylistWrapper[size];
        }
    };

    /**
     * The string array must have the length written by writeToParcel, four, since
     * Parcel.readStringArray rejects a mismatched length; indexes 0 to 3 match the write order.
     */
    public PlaylistWrapper(Parcel in) {
        super();
        id = in.readLong();
        String[] data = new String[4];
        in.readStringArray(data);
        pid = data[0];
        name = data[1];
        volumeUuid = data[2];
        deviceUuid = data[3];
    }

    @Override
    public AvailabilityStatus isAvailable(AvailabilityInfoMap availabilityInfoMap) {
        return AvailabilityStatus.AVAILABLE;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        // The order pid, name, volumeUuid, deviceUuid must match the indexes read by the Parcel
        // constructor; null entries are allowed in the string array.
        dest.writeStringArray(new String[]{pid, name, volumeUuid, deviceUuid});
    }
}
