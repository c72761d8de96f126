/*
 * Lists the ways a device can be reached, each with a fixed int code for storage or transfer. The
 * valueOf overloads map a code back to a constant, log an error and fall back to NONE for null or
 * unknown input.
 */
package net.elbevio.younity.data.net.model;

import net.elbevio.younity.Logger;

public enum DeviceAccessMethod {
    NONE(0),
    LOCAL_AREA_NETWORK(1),
    P2P(2),
    RELAY_SERVER(3);

    private final int value;

    DeviceAccessMethod(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Handles a boxed value so that null becomes NONE instead of throwing on unboxing.
     */
    public static DeviceAccessMethod valueOf(Integer deviceAccessMethod) {
        if (deviceAccessMethod == null) {
            Logger.e("DeviceAccessMethod#valueOf", "Unhandled device access method value: null");
            return NONE;
        } else {
            return valueOf(deviceAccessMethod.intValue());
        }
    }

    /**
     * The cases must mirror the constructor codes. A new constant needs its own case here,
     * otherwise its code maps to NONE, just as 4 does now.
     */
    public static DeviceAccessMethod valueOf(int deviceAccessMethod) {
        switch (deviceAccessMethod) {
            case 0:
                return NONE;
            case 1:
                return LOCAL_AREA_NETWORK;
            case 2:
                return P2P;
            case 3:
                return RELAY_SERVER;
            default:

                Logger.e("DeviceAccessMethod#valueOf", "Unhandled device access method value:" + deviceAccessMethod);
                return NONE;
        }
    }
}
