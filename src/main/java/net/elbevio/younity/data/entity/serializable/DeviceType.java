/*
 * Device kinds with wire codes, and two lookups: one from a raw int and one from
 * AndroidDeviceType. Both fall back to UNKNOWN on anything they do not match.
 */
package net.elbevio.younity.data.entity.serializable;

import net.elbevio.younity.Logger;
import net.elbevio.younity.presentation.model.AndroidDeviceType;

public enum DeviceType {

    UNKNOWN(0),
    LAPTOP(1),
    DESKTOP(2),
    SERVER(3),
    BACKUP(4),
    PHONE(5),
    TABLET(7);

    private final int deviceTypeValue;

    public int getValue() {
        return deviceTypeValue;
    }

    DeviceType(int deviceTypeValue) {
        this.deviceTypeValue = deviceTypeValue;

    }

    /**
     * No constant has code 6, so 6, like any unlisted value, is passed to Logger.e with the value
     * and yields UNKNOWN; 7 gives TABLET.
     */
    public static DeviceType valueOf(int deviceTypeValue) {
        switch(deviceTypeValue) {
            case 0:
                return UNKNOWN;
            case 1:
                return LAPTOP;
            case 2:
                return DESKTOP;
            case 3:
                return SERVER;
            case 4:
                return BACKUP;
            case 5:
                return PHONE;
            case 7:
                return TABLET;
            default:
                Logger.e(DeviceType.class.getName() + "#valueOf", "Unmatched device type value: " + deviceTypeValue);
                return UNKNOWN;

        }
    }

    /**
     * Only PHONE, TABLET and UNKNOWN are matched. Any other AndroidDeviceType constant is passed
     * to Logger.e by name and maps to UNKNOWN.
     */
    public static DeviceType valueOf(AndroidDeviceType deviceType) {
        if (deviceType == AndroidDeviceType.PHONE) {
            return PHONE;
        } else if (deviceType == AndroidDeviceType.TABLET) {
            return TABLET;
        } else if (deviceType == AndroidDeviceType.UNKNOWN) {
            return UNKNOWN;
        } else {
            Logger.e(DeviceType.class.getName() + "#valueOf", "Unmatched device type: " + deviceType.name());
            return UNKNOWN;
        }
    }

}
