/*
 * Static UI helpers that read the default display's pixel size, work out list and grid thumbnail
 * edge lengths once and keep them in a shared holder, and measure wall-clock milliseconds between
 * calls. calculateImageSizes must run before the thumbnail getters return real sizes; until then
 * they return (0, 0). setTime and updateTime share lastTimeMillis as their reference mark.
 */
package net.elbevio.younity.presentation.view.utils;

import android.app.Activity;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public class UiUtil {
    private static SizeHolder sizeHolderInstance;

    public static long lastTimeMillis;

    public static void setTime() {
        lastTimeMillis = System.currentTimeMillis();
    }

    public static Point getScreenSize(Activity activity){
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new Point(dm.widthPixels, dm.heightPixels);
    }
    public static void calculateImageSizes(Activity activity) {
        // Sizes are computed only on the first call, so later calls, even from another activity,
        // keep the first values.
        if (sizeHolderInstance == null) {
            sizeHolderInstance = new SizeHolder();

            TypedValue value = new TypedValue();
            activity.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeightLarge, value, true);

            String result = TypedValue.coerceToString(value.type, value.data);

            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            float ret = value.getDimension(metrics);
            // Rounds to the nearest pixel, e.g. 79.6 becomes 80.
            int roundedListValue = (int)(ret + 0.5);
            sizeHolderInstance.listThumbnailSize = new Point(roundedListValue, roundedListValue);

            // A third of the shorter screen side, so orientation does not matter, e.g. 1080x1920
            // gives 360.
            int roundedGridValue = (int)((metrics.widthPixels < metrics.heightPixels ? metrics.widthPixels : metrics.heightPixels) / 3f + 0.5f);
            sizeHolderInstance.gridThumbnailSize = new Point(roundedGridValue, roundedGridValue);
        }
    }

    public static Point getListThumbnailSize() {
        return sizeHolderInstance != null ? sizeHolderInstance.listThumbnailSize : new Point(0, 0);
    }

    public static Point getGridThumbnailSize() {
        return sizeHolderInstance != null ? sizeHolderInstance.gridThumbnailSize : new Point(0, 0);
    }

    static class SizeHolder {
        public Point listThumbnailSize;
        public Point gridThumbnailSize;
    }


    /**
     * Returns milliseconds since the last setTime or updateTime and moves the mark to now; with no
     * earlier call the mark is 0, so the full epoch time comes back.
     */
    public static long updateTime() {
        long newTime = System.currentTimeMillis();
        long timeDif = newTime - lastTimeMillis;
        lastTimeMillis = newTime;
        return timeDif;
    }
}
