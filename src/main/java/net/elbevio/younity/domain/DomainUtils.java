/*
 * Filters a device list in place so that only SERVER, LAPTOP and DESKTOP entries remain.
 */
package net.elbevio.younity.domain;

import java.util.Iterator;
import java.util.List;

import net.elbevio.younity.data.entity.serializable.DeviceType;

public class DomainUtils {
    public static void removeNonServerDevices(List<greendao.Device> cloudDevices) {
        Iterator<greendao.Device> deviceIter = cloudDevices.iterator();
        while(deviceIter.hasNext()) {
            DeviceType deviceType = DeviceType.valueOf(deviceIter.next().getDeviceType());
            switch (deviceType) {
                case SERVER:
                case LAPTOP:
                case DESKTOP:
                    // Moves on to the next device; any other type falls through to default and is
                    // removed from the caller's list through the iterator.
                    continue;
                default:
                    deviceIter.remove();
            }
        }
    }
}
