/*
 * Builds, in the constructor only, one Entry for each volume that has a device, keyed by device
 * and volume uuid joined with a slash, and never changes the map afterwards. createEntry chooses
 * the status and URL helper by walking the channels in order and stopping at the first one that is
 * both online and allowed. The lookup methods rebuild the same key and fall back to NOT_AVAILABLE
 * or null for an unknown pair. isDifferentFrom compares two such snapshots entry by entry.
 */
package net.elbevio.younity.data.repository.query_helper.result_set;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import greendao.Device;
import greendao.Volume;

import net.elbevio.younity.data.entity.serializable.Availability;
import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;

/**
 * A snapshot, per device and volume, of whether the volume can be reached and through which data
 * channel. Channels are tried LAN first, then P2P, then relay; only channels the plan allows give
 * a URL helper. A volume reachable only through channels the plan does not allow is
 * AVAILABLE_WITH_UPGRADE and gets no helper.
 */
public class AvailabilityInfoMap {

    private final Map<String, Entry> entries = new HashMap<>();

    public AvailabilityInfoMap(List<Volume> volumes, UrlQueryParams urlQueryParams,
                               Set<DeviceAccessMethod> allowedDataTransferMethods) {
        // Volumes with no device get no entry and so read as NOT_AVAILABLE; two volumes with the
        // same device and volume uuid leave only the later one.
        for (Volume volume : volumes) {
            Device device = volume.getDevice();
            if (device != null) {
                entries.put(createKey(device.getUuid(), volume.getUuid()),
                        createEntry(device, volume, urlQueryParams, allowedDataTransferMethods));
            }
        }
    }

    private static Entry createEntry(Device device, Volume volume, UrlQueryParams urlQueryParams,
                                     Set<DeviceAccessMethod> allowedDataTransferMethods) {
        Entry entry = new Entry();
        entry.deviceName = device.getName();
        entry.status = AvailabilityStatus.NOT_AVAILABLE;
        // An offline volume, or a device whose access method is NONE, stays NOT_AVAILABLE whatever
        // its channels report.
        if (Availability.valueOf(volume.getAvailability()) == Availability.OFFLINE
                || device.getDeviceAccessMethod() == DeviceAccessMethod.NONE) {
            return entry;
        }
        // Example: LAN is online but not allowed and P2P is online and allowed. The status becomes
        // AVAILABLE_WITH_UPGRADE here, then use() below overwrites it with AVAILABLE and the P2P
        // helper.
        if (Availability.valueOf(device.getLanAvailability()) == Availability.ONLINE) {
            if (allowedDataTransferMethods.contains(DeviceAccessMethod.LOCAL_AREA_NETWORK)) {
                entry.use(VariablePathUrlHelper.createNonRelayHelper(urlQueryParams,
                        device.getLocalNetworkAddress(), volume.getUuid()));
                return entry;
            }
            entry.status = AvailabilityStatus.AVAILABLE_WITH_UPGRADE;
        }
        if (Availability.valueOf(device.getP2pAvailability()) == Availability.ONLINE) {
            if (allowedDataTransferMethods.contains(DeviceAccessMethod.P2P)) {
                entry.use(VariablePathUrlHelper.createNonRelayHelper(urlQueryParams,
                        device.getP2pAddress(), volume.getUuid()));
                return entry;
            }
            entry.status = AvailabilityStatus.AVAILABLE_WITH_UPGRADE;
        }
        if (Availability.valueOf(device.getRelayAvailability()) == Availability.ONLINE) {
            if (allowedDataTransferMethods.contains(DeviceAccessMethod.RELAY_SERVER)) {
                // Unlike the two direct channels, the relay helper is addressed by device uuid
                // rather than by a network address.
                entry.use(VariablePathUrlHelper.createRelayHelper(urlQueryParams,
                        device.getUuid(), volume.getUuid()));
                return entry;
            }
            entry.status = AvailabilityStatus.AVAILABLE_WITH_UPGRADE;
        }
        // Reached when no allowed channel is online: NOT_AVAILABLE if all three were offline,
        // AVAILABLE_WITH_UPGRADE if at least one was online but not allowed.
        return entry;
    }

    /**
     * Never null: a device and volume pair the map does not know is NOT_AVAILABLE.
     */
    public AvailabilityStatus isAvailable(String deviceUuid, String volumeUuid) {
        Entry entry = entries.get(createKey(deviceUuid, volumeUuid));
        return entry == null ? AvailabilityStatus.NOT_AVAILABLE : entry.status;
    }

    /**
     * Null unless the pair is AVAILABLE.
     */
    public VariablePathUrlHelper retrieveVariablePathHelper(String deviceUuid, String volumeUuid) {
        Entry entry = entries.get(createKey(deviceUuid, volumeUuid));
        return entry == null ? null : entry.urlHelper;
    }

    public String retrieveDeviceName(String deviceUuid, String volumeUuid) {
        Entry entry = entries.get(createKey(deviceUuid, volumeUuid));
        return entry == null ? null : entry.deviceName;
    }

    /**
     * True when a pair was added or removed, or changed its status or its channel.
     */
    public boolean isDifferentFrom(AvailabilityInfoMap other) {
        // Equal key sets guarantee that otherEntry below is never null.
        if (!entries.keySet().equals(other.entries.keySet())) {
            return true;
        }
        for (Map.Entry<String, Entry> mapEntry : entries.entrySet()) {
            Entry entry = mapEntry.getValue();
            Entry otherEntry = other.entries.get(mapEntry.getKey());
            if (entry.status != otherEntry.status) {
                return true;
            }
            // Null-safe comparison: both null counts as equal, one null as different, otherwise
            // equals decides.
            if (entry.urlHelper == null ? otherEntry.urlHelper != null
                    : otherEntry.urlHelper == null || !entry.urlHelper.equals(otherEntry.urlHelper)) {
                return true;
            }
        }
        return false;
    }

    private static String createKey(String deviceUuid, String volumeUuid) {
        // Example: device "d1" and volume "v1" give "d1/v1"; a null uuid becomes the text "null"
        // rather than failing.
        return deviceUuid + "/" + volumeUuid;
    }

    private static class Entry {
        AvailabilityStatus status;
        VariablePathUrlHelper urlHelper;
        String deviceName;

        /**
         * Status and helper are always set together here, and nothing else writes urlHelper.
         */
        void use(VariablePathUrlHelper helper) {
            status = AvailabilityStatus.AVAILABLE;
            urlHelper = helper;
        }
    }
}
