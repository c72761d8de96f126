/*
 * Photo suite sources with codes 0 to 6, where 0 is SERVER_UNKNOWN and -1 is a separate UNKNOWN.
 */
package net.elbevio.younity.data.entity.serializable;

public enum PhotoSuiteType {
    SERVER_UNKNOWN(0),
    IPHOTO(1),
    LIGHTROOM(2),
    APERTURE(3),
    PHOTOS(4),
    GO_PRO(5),
    ALL(6),
    UNKNOWN(-1);

    private final int value;

    PhotoSuiteType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Null gives UNKNOWN rather than an unboxing failure.
     */
    public static PhotoSuiteType valueOf(Integer suiteType) {
        return suiteType == null ? UNKNOWN : valueOf(suiteType.intValue());
    }

    /**
     * Code 0 yields SERVER_UNKNOWN, while any code outside 0 to 6, such as 9, yields UNKNOWN, so
     * the two unknown states stay distinct.
     */
    public static PhotoSuiteType valueOf(int suiteType) {
        switch (suiteType) {
            case 0:
                return SERVER_UNKNOWN;
            case 1:
                return IPHOTO;
            case 2:
                return LIGHTROOM;
            case 3:
                return APERTURE;
            case 4:
                return PHOTOS;
            case 5:
                return GO_PRO;
            case 6:
                return ALL;
            default:
                return UNKNOWN;
        }
    }
}
