/*
 * Photo item kinds with codes 0 to 6 and -1 for UNKNOWN, plus lookups that map null or unlisted
 * codes to UNKNOWN, and a whitelist of codes.
 */
package net.elbevio.younity.data.entity.serializable;

import java.util.ArrayList;

public enum PhotoItemType {
    COLLECTION(0),
    ALBUM(1),
    SLIDE_SHOW(2),
    FOLDER(3),
    EVENT(4),
    PHOTO(5),
    VIDEO(6),
    UNKNOWN(-1);

    private final int value;

    PhotoItemType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null gives UNKNOWN instead of an unboxing failure.
     */
    public static PhotoItemType valueOf(Integer itemType) {
        return itemType == null ? UNKNOWN : valueOf(itemType.intValue());
    }

    /**
     * Any unlisted value, -1 included, yields UNKNOWN through the default branch.
     */
    public static PhotoItemType valueOf(int itemType) {
        switch(itemType) {
            case 0:
                return COLLECTION;
            case 1:
                return ALBUM;
            case 2:
                return SLIDE_SHOW;
            case 3:
                return FOLDER;
            case 4:
                return EVENT;
            case 5:
                return PHOTO;
            case 6:
                return VIDEO;
            default:
                return UNKNOWN;
        }
    }

    /**
     * Builds a new list on each call holding codes 0, 1, 3 and 5, so SLIDE_SHOW, EVENT and VIDEO
     * are left out; a caller may change its copy without affecting others.
     */
    public static ArrayList<Integer> getWhiteListItemTypes() {
        ArrayList<Integer> whiteListItemTypes = new ArrayList<>();
        whiteListItemTypes.add(COLLECTION.getValue());
        whiteListItemTypes.add(ALBUM.getValue());
        whiteListItemTypes.add(FOLDER.getValue());
        whiteListItemTypes.add(PHOTO.getValue());
        return whiteListItemTypes;
    }
}
