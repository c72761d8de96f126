package net.elbevio.younity.presentation.view.utils;

import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.elbevio.younity.R;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.entity.serializable.PhotoSuiteType;
import net.elbevio.younity.presentation.view.model.FileExtensionIcon;

public class StringUtils {

    /**
     * An enum for holding encoded canonical name prefixes and their names. Used for replacing
     * encoded prefixes in filepaths for common locations like 'Desktop', 'Documents', etc.
     */
    public enum EncodedCanonicalNames {
        DESKTOP(":K:", "Desktop"),
        DOCUMENTS(":D:", "Documents"),
        PICTURES(":P:", "Pictures"),
        MUSIC(":M:", "Music"),
        MOVIES(":V:", "Movies");

        private final String type;
        private final String name;

        EncodedCanonicalNames(final String type, final String name) {
            this.type = type;
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public String getName() {
            return name;
        }

        /**
         * Returns null for any unknown prefix; the match is exact and case-sensitive.
         */
        public static EncodedCanonicalNames valueFromType(final String s) {
            for (final EncodedCanonicalNames names : EncodedCanonicalNames.values()) {
                if (names.getType().equals(s)) {
                    return names;
                }
            }
            return null;
        }
    }

    /**
     * Converts specific constants in strings outside of the domain to human-presentable display
     * strings for the sake of presenting those strings to the user.
     * @param str The string to convert
     * @return The final human-presentable display string for this object
     */
    public static String canonicalize(final String str) {
        // replaceAll takes each prefix as a regex; ':' and the letters are literal here. For
        // example ":D:/notes" becomes "Documents/notes".
        String outString = str;
        outString = outString.replaceAll(StringUtils.EncodedCanonicalNames.DESKTOP.getType(), StringUtils.EncodedCanonicalNames.DESKTOP.getName());
        outString = outString.replaceAll(StringUtils.EncodedCanonicalNames.DOCUMENTS.getType(), StringUtils.EncodedCanonicalNames.DOCUMENTS.getName());
        outString = outString.replaceAll(StringUtils.EncodedCanonicalNames.PICTURES.getType(), StringUtils.EncodedCanonicalNames.PICTURES.getName());
        outString = outString.replaceAll(StringUtils.EncodedCanonicalNames.MUSIC.getType(), StringUtils.EncodedCanonicalNames.MUSIC.getName());
        outString = outString.replaceAll(StringUtils.EncodedCanonicalNames.MOVIES.getType(), StringUtils.EncodedCanonicalNames.MOVIES.getName());
        return outString;
    }

    /**
     * Returns the readable descriptive name for a photo suite (iPhoto, Photos, etc.)/
     * @param photoSuiteType The type of photo suite
     * @return the readable string name for the photo suite type
     */
    public static String getReadablePhotoSuiteType(PhotoSuiteType photoSuiteType) {
        String readablePhotoSuiteType = null;

        // A null type throws. A suite type with no case returns null.
        switch (photoSuiteType) {
            case IPHOTO:
                readablePhotoSuiteType = YounityApplication.getAppContext().getString(R.string.apple_photos_title);
                break;
            case PHOTOS:
                readablePhotoSuiteType = YounityApplication.getAppContext().getString(R.string.apple_photos_title);
                break;
            case LIGHTROOM:
                readablePhotoSuiteType = YounityApplication.getAppContext().getString(R.string.lightroom_title);
                break;
        }

        return readablePhotoSuiteType;
    }

    /**
     * Util method to convert byte count numbers (like download/upload sizes) to properly formatted byte strings.
     *
     * @param bytes the raw byte number to convert in bytes.
     * @param si true if using units of thousands (like kB, MB, etc.)
     * @return a displayable String representation of the byte count
     */
    @NonNull
    public static String humanReadableByteCount(final long bytes, final boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        // The exponent picks the unit: 1,500,000 with si gives exp 2, so the result is "1.5 MB".
        // Bytes below the unit, including negative values, come back as plain "n B".
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        String pre = (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i");
        return String.format(Locale.US, "%.1f %sB", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Method to convert raw time length (in seconds) to a standard colon-delimited format for length time clock (like 00:23 or 2:54:11)
     *
     * @param totalSeconds the total seconds for the length of the clock to format
     * @return the displayable string for the given seconds in a clock form
     */
    @NonNull
    public static String getFormattedColonTimeLength(long totalSeconds) {
        String durationString = "";

        long hours = totalSeconds / 3600;
        // Narrowing is safe because the remainder is below 3600, but a negative total gives
        // negative parts.
        int rem = (int) (totalSeconds % 3600);
        // Hours are not padded: 3723 becomes "1:02:03", and 83 becomes "01:23".
        if (hours != 0) durationString += hours + ":";

        int minutes = rem / 60;
        rem = rem % 60;
        if (minutes < 10) durationString += "0";
        durationString += minutes + ":";

        int seconds = rem % 60;
        if (seconds < 10) durationString += "0";
        durationString += seconds;

        return durationString;
    }

    /**
     * Method to convert raw time length (in seconds) to a duration string with hour/minute/second delimiters (like '2h 23m 21s'),
     * or to a single spelled-out unit when at most one of them is non-zero.
     *
     * @param totalSeconds the total seconds for the length of the clock to format
     * @return the displayable string for the given seconds in a digit-abbreviated form
     */
    @NonNull
    public static String getFormattedMinuteSecondTimeLength(long totalSeconds) {
        String durationString = "";

        long hours = totalSeconds / 3600;
        int rem = (int) (totalSeconds % 3600);

        int minutes = rem / 60;
        int seconds = rem % 60;

        boolean zeroHour = hours == 0;
        boolean zeroMinute = minutes == 0;
        boolean zeroSecond = seconds == 0;
        int booleanCount = (zeroHour ? 0 : 1) + (zeroMinute ? 0 : 1) + (zeroSecond ? 0 : 1);
        // Zero or one non-zero unit uses a spelled-out plural, so 0 becomes "0 seconds" and 7200
        // becomes "2 hours". Otherwise 3661 becomes "1h 1m 1s". A trailing space stays when
        // seconds are zero, as in "1h 5m ".
        if (booleanCount <= 1) {
            // use a special string
            if (!zeroHour) {
                durationString = hours + " " + YounityApplication.getAppContext().getResources().getQuantityString(R.plurals.hours, (int) hours);
            } else if (!zeroMinute) {
                durationString = minutes + " " + YounityApplication.getAppContext().getResources().getQuantityString(R.plurals.minutes, minutes);
            } else {
                durationString = seconds + " " + YounityApplication.getAppContext().getResources().getQuantityString(R.plurals.seconds, seconds);
            }
        } else {
            if (!zeroHour) durationString += hours + "h ";
            if (!zeroMinute) durationString += minutes + "m ";
            if (!zeroSecond) durationString += seconds + "s";
        }

        return durationString;
    }

    /**
     * Util method for converting UNIX millis to a readable formatted date string for the current system timezone.
     * @param epochTimeMillis the UNIX epoch time in milliseconds
     * @return a readable formatted date string for the current system timezone
     */
    @NonNull
    public static String epochTimeToReadableDate(final long epochTimeMillis) {
        final Date date = new Date(epochTimeMillis);
        DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date);
    }

    /**
     * Util method for converting UNIX millis to a more-precise readable formatted date string for the current system timezone.
     * @param epochTimeMillis the UNIX epoch time in milliseconds
     * @return a more-precise readable formatted date string for the current system timezone
     */
    @NonNull
    public static String epochTimeToExtendedReadableDate(final long epochTimeMillis) {
        final Date date = new Date(epochTimeMillis);
        DateFormat dateFormat = new SimpleDateFormat("MMM d, yyyy, h:mm:ss aa", Locale.getDefault());
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date);
    }

    /**
     * The static method for retrieving the drawable resource id for the filename string's extension
     * @param filename the filename whose extension picks the icon
     * @return the drawable resource id of the icon
     */
    @DrawableRes
    public static int getIconResForFileExtension(final String filename) {
        final String ext = StringUtils.getFileExtension(filename);
        FileExtensionIcon extensionIcon = FileExtensionIcon.valueOfExt(ext);
        // Throws if valueOfExt returns null for an unknown extension.
        return extensionIcon.getIconRes();
    }

    /**
     * The static method for retrieving the file extension for the filename string
     * @param filename the full filename with extension
     * @return the extension for the filename
     */
    @NonNull
    public static String getFileExtension(final String filename) {
        if (!TextUtils.isEmpty(filename)) {
            final int i = filename.lastIndexOf('.');
            // A leading-dot name such as ".bashrc" and a name with no dot both give an empty
            // extension. Extensions are lowercased with the default locale.
            if (i > 0) {
                final String ext = filename.substring(i + 1);
                if (!TextUtils.isEmpty(ext)) {
                    return ext.toLowerCase();
                }
            }
        }
        return "";
    }

    /**
     * Utility method to take a full filename (usually grabbed from file metadata) and convert it into just the filename without the extension.
     * @param fullyQualifiedFilename the full filename including extension
     * @return a filename without the extension (as long as the filename had some valid characters before it)
     */
    @NonNull
    public static String getFileNameWithoutExtension(final String fullyQualifiedFilename) {
        String filenameWithoutExtension = "";

        if (!TextUtils.isEmpty(fullyQualifiedFilename)) {
            // split drops trailing empty parts, so "a.b." acts like "a.b" and gives "a". Empty
            // inner parts are kept, so "a..b" gives "a.".
            String[] filenameArray = fullyQualifiedFilename.split("\\.");
            if (filenameArray.length < 2) {
                filenameWithoutExtension = fullyQualifiedFilename;
            } else {
                for (int i = 0; i < filenameArray.length - 1; i++) {
                    filenameWithoutExtension += filenameArray[i];

                    // tack on an extra period if this isn't the last part of the filename
                    if (i < filenameArray.length - 2) filenameWithoutExtension += ".";
                }
            }
        }

        return filenameWithoutExtension;
    }

    /**
     * Replacement for deprecated Html.fromHtml method.
     * Does fromHtml conversion for different API versions.
     *
     * @param s the string to parse for html codes
     * @return the parsed styled text
     */
    @NonNull
    public static Spanned fromHtmlCompat(@NonNull String s) {
        Spanned spanned;
        // Android N and later needs the flags overload; the one-argument form is deprecated there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(s);
        }

        return spanned;
    }

    /**
     * Utility method to get the index of text in a list regardless of case.
     * @param strs the list to search for index in
     * @param text the text to search in the list
     * @return -1 if the text is not in the list, or the index of the text in the list otherwise
     */
    public static int indexOfIgnoreCase(@NonNull final List<String> strs, @NonNull final String text) {
        // The loop already handles an empty list; this is only an early exit. A null element
        // throws.
        if (strs.size() < 1) return -1;
        for (int i = 0, n = strs.size(); i < n; i++) {
            if (strs.get(i).equalsIgnoreCase(text)) return i;
        }
        return -1;
    }

    private StringUtils() {
        // no instantiation
    }

}
