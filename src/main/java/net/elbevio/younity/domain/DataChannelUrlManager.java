/*
 * Builds an ordered queue of URL helpers for reaching one volume on one device and hands them out
 * one at a time. initializeVolumeChannelMapping must run first: it creates the list and, if the
 * volume exists and is not OFFLINE, adds one entry per ONLINE channel in the fixed order LAN,
 * peer-to-peer, relay. Callers check hasNextAccessUrl and take entries with
 * nextAvailableUrlHelper, which removes each from the front, so each URL is handed out once. The
 * initialized flag is set only when the private mapping routine actually runs.
 */
package net.elbevio.younity.domain;

import java.util.LinkedList;
import java.util.List;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.entity.serializable.Availability;
import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.data.net.model.url.UrlQueryParams;
import net.elbevio.younity.data.net.model.url.VariablePathUrlHelper;

public class DataChannelUrlManager {
    /**
     * Null until initializeVolumeChannelMapping runs, so hasNextAccessUrl and
     * nextAvailableUrlHelper need that call first.
     */
    private List<DataChannelPair> dataChannelPairs;
    private boolean dataChannelMappingInitialized = false;

    public boolean hasNextAccessUrl() {
        return !dataChannelPairs.isEmpty();
    }

    /**
     * Precondition: hasNextAccessUrl is true, because remove(0) on an empty LinkedList throws
     * IndexOutOfBoundsException.
     */
    public VariablePathUrlHelper nextAvailableUrlHelper() {
        DataChannelPair nextDataChannelPair = dataChannelPairs.remove(0);
        return nextDataChannelPair.urlHelper;
    }

    public void initializeVolumeChannelMapping(greendao.Device device, greendao.Volume volume, UrlQueryParams urlQueryParams) {
        // Replaces the queue on every call and drops unused helpers, even when the volume is
        // missing or offline and nothing gets added.
        dataChannelPairs = new LinkedList<DataChannelUrlManager.DataChannelPair>();
        if (null != volume) {
            Availability volumeAvailability = Availability.valueOf(volume.getAvailability());
            if (volumeAvailability != Availability.OFFLINE) {
                initializeChannelMapping(device, volume, urlQueryParams);
            }
        }
    }

    public boolean isChannelMappingInitialized() {
        return dataChannelMappingInitialized;
    }

    private void initializeChannelMapping(greendao.Device device, greendao.Volume volume, UrlQueryParams urlQueryParams) {
        // The device can still be null here because the caller checks only the volume; the failure
        // is logged, the list stays empty, and the flag below is still set.
        if (null == device || null == volume) {
            Logger.e(getClass().getCanonicalName() +"#initializeChannelMapping", "volume or device not retrievable from local database");
        } else {
            DeviceAccessMethod deviceAccessMethod = device.getDeviceAccessMethod();
            // With NONE no entry is added, so the caller finds no URL at all.
            if (deviceAccessMethod != DeviceAccessMethod.NONE) {
                // The three checks are independent, so a device online on LAN and relay yields two
                // entries with LAN first; list order decides which channel is tried first.
                if (Availability.valueOf(device.getLanAvailability()) == Availability.ONLINE) {
                    DataChannelPair dataChannelPair = new DataChannelPair();
                    dataChannelPair.accessMethod = DeviceAccessMethod.LOCAL_AREA_NETWORK;
                    dataChannelPair.urlHelper = VariablePathUrlHelper.createNonRelayHelper(urlQueryParams,
                            device.getLocalNetworkAddress(), volume.getUuid());
                    dataChannelPairs.add(dataChannelPair);
                }
                if (Availability.valueOf(device.getP2pAvailability()) == Availability.ONLINE) {
                    DataChannelPair dataChannelPair = new DataChannelPair();
                    dataChannelPair.accessMethod = DeviceAccessMethod.P2P;
                    dataChannelPair.urlHelper = VariablePathUrlHelper.createNonRelayHelper(urlQueryParams,
                            device.getP2pAddress(), volume.getUuid());
                    dataChannelPairs.add(dataChannelPair);
                }
                if (Availability.valueOf(device.getRelayAvailability()) == Availability.ONLINE) {
                    DataChannelPair dataChannelPair = new DataChannelPair();
                    dataChannelPair.accessMethod = DeviceAccessMethod.RELAY_SERVER;
                    // The relay helper is addressed by the device identifier rather than by a
                    // network address.
                    dataChannelPair.urlHelper = VariablePathUrlHelper.createRelayHelper(urlQueryParams,
                            device.getUuid(), volume.getUuid());
                    dataChannelPairs.add(dataChannelPair);
                }
            } else {
                Logger.e(getClass().getCanonicalName() + "#initializeChannelMapping", "Failed due to no access to " +
                        "device or offline volume");
            }
        }
        // Reached on every path, including both logged failures, so a caller that checks the flag
        // will not attempt the mapping again.
        dataChannelMappingInitialized = true;
    }

    /**
     * Mutable holder that links a helper to the channel it came from; nextAvailableUrlHelper reads
     * only urlHelper.
     */
    public static class DataChannelPair {
        public DeviceAccessMethod accessMethod;
        public VariablePathUrlHelper urlHelper;
    }
}
