/*
 * Writes nullable values to a Parcel by first writing a presence byte, 1 or 0, and writing the
 * value only when it is present. Each reader reads that byte and returns null without reading
 * further when it is not 1. Reads must use the same order and types as the writes: write(dest,
 * (Integer) null) writes only the byte 0, and readInt then returns null without consuming an int.
 */
package net.elbevio.younity.data.repository.query_helper.wrapper_object;

import android.os.Parcel;

public class ParcelableWrapperUtil {
    public static void write(Parcel dest, String string) {
        dest.writeByte((byte) (string == null ? 0 : 1));
        if (string != null) {
            dest.writeString(string);
        }
    }

    public static void write(Parcel dest, Integer intVal) {
        dest.writeByte((byte) (intVal == null ? 0 : 1));
        if (intVal != null) {
            dest.writeInt(intVal);
        }
    }

    public static void write(Parcel dest, Long longVal) {
        dest.writeByte((byte) (longVal == null ? 0 : 1));
        if (longVal != null) {
            dest.writeLong(longVal);
        }
    }

    public static String readString(Parcel source){
        // Any byte other than 1 is treated as absent, so a value is read only after the byte 1.
        return source.readByte() == 1 ? source.readString() : null;
    }

    public static Integer readInt(Parcel source){
        return source.readByte() == 1 ? source.readInt() : null;
    }

    public static Long readLong(Parcel source){
        return source.readByte() == 1 ? source.readLong() : null;
    }
}
