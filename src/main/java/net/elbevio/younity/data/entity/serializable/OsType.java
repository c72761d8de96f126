/*
 * Operating systems with codes 0 to 5, a lookup from code, and display names.
 */
package net.elbevio.younity.data.entity.serializable;

import net.elbevio.younity.Logger;

public enum OsType {

    UNKNOWN(0),
    OSX(1),
    WINDOWS(2),
    LINUX(3),
    IOS(4),
    ANDROID(5);

    private final int osCode;

    public int getValue() {
        return osCode;
    }

    OsType(int osCode) {
        this.osCode = osCode;

    }

    /**
     * Any code outside 0 to 5 is passed to Logger.e and yields UNKNOWN, so this lookup never
     * returns null.
     */
    public static OsType valueOf(int osTypeValue) {
        switch(osTypeValue) {
            case 0:
                return UNKNOWN;
            case 1:
                return OSX;
            case 2:
                return WINDOWS;
            case 3:
                return LINUX;
            case 4:
                return IOS;
            case 5:
                return ANDROID;
            default:
                Logger.e(OsType.class.getName() + "#valueOf", "Unmatched OS type value: " + osTypeValue);
                return UNKNOWN;
        }
    }

    /**
     * Returns a display name, such as "Mac OS X" for OSX; UNKNOWN stays in upper case, unlike the
     * rest. The compiler does not treat an enum switch as exhaustive, so the default branch is
     * what keeps every path returning.
     */
    public String toProperCase() {
        switch(this) {
            case UNKNOWN:
                return "UNKNOWN";
            case OSX:
                return "Mac OS X";
            case WINDOWS:
                return "Windows";
            case LINUX:
                return "Linux";
            case IOS:
                return "iOS";
            case ANDROID:
                return "Android";
            default:
                return "UNKNOWN";
        }
    }
}
