/*
 * Flattened copy of a download record that can be built from a greenDAO Download entity, from a
 * cursor row looked up by column name, or from a Parcel. The status is held as a DownloadStatus,
 * converted from its stored int through DownloadStatus.valueOf and written back with getValue. The
 * Parcel constructor reads the fields in exactly the order writeToParcel writes them, so the two
 * must change together. Objects in the supplemental holder's download map are of this type, keyed
 * by uniqueFileId.
 */
package net.elbevio.younity.data.repository.query_helper.wrapper_object;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import de.greenrobot.dao.Property;

import greendao.Download;
import greendao.DownloadDao;

import net.elbevio.younity.presentation.view.DownloadStatus;

public class DownloadWrapper extends CursorWrappedObject {
    public Long id;
    /**
     * Key under which the initializer and the holder store this record.
     */
    public String uniqueFileId;
    public String downloadLocationUri;
    public DownloadStatus downloadStatus;
    public Long progressCurrent;
    public Long progressTotal;

    public DownloadWrapper(Download download){
        id = download.getId();
        uniqueFileId = download.getUniqueFileId();
        downloadLocationUri = download.getDownloadLocationUri();
        downloadStatus = DownloadStatus.valueOf(download.getDownloadStatus());
        progressCurrent = download.getProgressCurrent();
        progressTotal = download.getProgressTotal();
    }

    @Override
    public void populateFromCursor(Cursor cursor) {
        int columnIndex = cursor.getColumnIndex(DownloadDao.Properties.Id.columnName);
        // A NULL column leaves the field as it was, which is null on a fresh object since all
        // fields are boxed or references.
        if (!cursor.isNull(columnIndex)){
            id = cursor.getLong(columnIndex);
        }
        columnIndex = cursor.getColumnIndex(DownloadDao.Properties.UniqueFileId.columnName);
        if (!cursor.isNull(columnIndex)){
            uniqueFileId = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex(DownloadDao.Properties.DownloadLocationUri.columnName);
        if (!cursor.isNull(columnIndex)){
            downloadLocationUri = cursor.getString(columnIndex);
        }
        columnIndex = cursor.getColumnIndex(DownloadDao.Properties.DownloadStatus.columnName);
        if (!cursor.isNull(columnIndex)){
            // The stored int goes through DownloadStatus.valueOf, the same conversion used by the
            // entity and Parcel constructors.
            downloadStatus = DownloadStatus.valueOf(cursor.getInt(columnIndex));
        }
        columnIndex = cursor.getColumnIndex(DownloadDao.Properties.ProgressCurrent.columnName);
        if (!cursor.isNull(columnIndex)){
            progressCurrent = cursor.getLong(columnIndex);
        }
        columnIndex = cursor.getColumnIndex(DownloadDao.Properties.ProgressTotal.columnName);
        if (!cursor.isNull(columnIndex)){
            progressTotal = cursor.getLong(columnIndex);
        }
    }

    @Override
    public void populateFromCursor(Cursor cursor, int[] ordinalIndexedColumnIndexArray) {
        // Does nothing for downloads
    }

    /**
     * Returned by allProperties, so it sets which columns createOrdinalIndexedColumnIndexArray
     * maps for this type.
     */
    public static final Property[] SELECTED_PROPERTIES = {
            DownloadDao.Properties.Id,
            DownloadDao.Properties.UniqueFileId,
            DownloadDao.Properties.DownloadLocationUri,
            DownloadDao.Properties.DownloadStatus,
            DownloadDao.Properties.ProgressCurrent,
            DownloadDao.Properties.ProgressTotal
    };

    @Override
    public Property[] allProperties() {
        return SELECTED_PROPERTIES;
    }

    public static final Parcelable.Creator CREATOR
            = new Parcelable.Creator() {
        public DownloadWrapper createFromParcel(Parcel in) {
            return new DownloadWrapper(in);
        }

        public DownloadWrapper[] newArray(int size) {
            return new DownloadWrapper[size];
        }
    };

    /**
     * Reads id, unique id, location, status, current and total progress, the same order
     * writeToParcel uses; reordering either side shifts every later field.
     */
    public DownloadWrapper(Parcel in) {
        id = in.readLong();
        uniqueFileId = in.readString();
        downloadLocationUri = in.readString();
        downloadStatus = DownloadStatus.valueOf(in.readInt());
        progressCurrent = in.readLong();
        progressTotal = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field must be non-null here: the Long fields are unboxed by writeLong and
        // downloadStatus is dereferenced for its value.
        dest.writeLong(id);
        dest.writeString(uniqueFileId);
        dest.writeString(downloadLocationUri);
        dest.writeInt(downloadStatus.getValue());
        dest.writeLong(progressCurrent);
        dest.writeLong(progressTotal);
    }
}
