/*
 * Base for objects read from a database cursor row and passed between components as Parcelables.
 * Subclasses fill themselves either by looking up each column by name or from an array, built once
 * per cursor by createOrdinalIndexedColumnIndexArray, that maps each property ordinal to its
 * column index. Each object can also carry an array of sort priority values set through
 * populateSortedPriorityValueArray.
 */
package net.elbevio.younity.data.repository.query_helper.wrapper_object;

import android.database.Cursor;
import android.os.Parcelable;

import de.greenrobot.dao.Property;

import java.util.Map;
import java.util.TreeMap;

public abstract class CursorWrappedObject implements Parcelable {

    private Object[] sortedPriorityValues;

    public abstract void populateFromCursor(Cursor cursor);

    public abstract void populateFromCursor(Cursor cursor, int[] ordinalIndexedColumnIndexArray);

    public abstract Property[] allProperties();

    /**
     * Example: properties with ordinals 0, 1 and 3, where the cursor has columns only for 0 and 3
     * at indexes 2 and 5, give maxOrdinal 3 and the array [2, -1, -1, 5].
     */
    public int[] createOrdinalIndexedColumnIndexArray(Cursor cursor){

        final Map<Integer, Integer> ordinalToColumnIndexMap = new TreeMap<Integer, Integer>();

        // Starting at 0 means that even with no matching column the result is a one-element array
        // holding -1.
        int maxOrdinal = 0;
        for (Property cursorProperty : allProperties()) {
            final int columnIndex = cursor.getColumnIndex(cursorProperty.columnName);
            // Properties whose column the cursor lacks are skipped, so their ordinals stay -1 in
            // the result.
            if (columnIndex != -1) {
                ordinalToColumnIndexMap.put(cursorProperty.ordinal, columnIndex);
                if (cursorProperty.ordinal > maxOrdinal) {
                    maxOrdinal = cursorProperty.ordinal;
                }
            }
        }

        int[] ordinalIndexedColumnIndexArray = new int[maxOrdinal + 1];
        for (int i = 0; i < ordinalIndexedColumnIndexArray.length; i++) {
            ordinalIndexedColumnIndexArray[i] = -1;
        }

        for (Integer ordinal : ordinalToColumnIndexMap.keySet()) {
            ordinalIndexedColumnIndexArray[ordinal] = ordinalToColumnIndexMap.get(ordinal);
        }

        return ordinalIndexedColumnIndexArray;
    }

    protected static int convertToInt(boolean val) {
        return val ? 1 : 0;
    }

    protected static boolean convertToBoolean(Integer val) {
        // Only exactly 1 counts as true; null, 0 and any other number give false.
        return val != null && val == 1;
    }

    /**
     * Keeps the varargs array by reference and replaces any earlier values.
     */
    public void populateSortedPriorityValueArray(Object... sortedPriorityValues) {
        this.sortedPriorityValues = sortedPriorityValues;
    }

    public Object[] getSortedPriorityValues() {
        return sortedPriorityValues;
    }
}
