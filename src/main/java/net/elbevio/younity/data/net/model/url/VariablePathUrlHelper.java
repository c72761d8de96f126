/*
 * Turns a target device, and optionally one of its volumes, into a base host, then produces full
 * https URLs carrying the query parameters from VariableUrlHelper. The factories pick the host by
 * reachability: the LAN address first, then the peer-to-peer address, then a relay host built from
 * the device uuid. They return null when no route applies. createDeviceUrl joins a path straight
 * onto the host, while createVolumeUrl inserts the volume uuid first and needs a helper built with
 * one. Instances are Parcelable and compare equal on host and volume uuid only.
 */
package net.elbevio.younity.data.net.model.url;

import android.os.Parcel;
import android.os.Parcelable;

import greendao.Device;
import greendao.Volume;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.entity.serializable.Availability;
import net.elbevio.younity.data.net.model.DeviceAccessMethod;

public class VariablePathUrlHelper extends VariableUrlHelper implements Parcelable {
    /**
     * Holds the host with an optional port, without scheme or trailing slash, for example "<device
     * uuid>.<relay host>". The URL builders add both the scheme and the slash.
     */
    private final String baseUrl;
    /**
     * This is null for helpers built by createDeviceOnlyUrlHelper, which makes createVolumeUrl
     * return null.
     */
    private String targetVolumeUuid;

    private VariablePathUrlHelper(UrlQueryParams urlQueryParams, String baseUrl, String targetVolumeUuid) {
        super(urlQueryParams);
        this.baseUrl = baseUrl;
        this.targetVolumeUuid = targetVolumeUuid;
    }

    //the device address is a dotted address with a port, e.g. a.b.c.d:port
    //we want it to look like a-b-c-d under the ip host, keeping the port
    public static VariablePathUrlHelper createNonRelayHelper(UrlQueryParams urlQueryParams, String targetDeviceAddress, String targetVolumeUuid) {
        // The address must contain a colon, because index 1 of the split is read unconditionally.
        // Anything after a second colon is ignored.
        String[] addressAndPort = targetDeviceAddress.split(":");
        String address = addressAndPort[0];
        String port = addressAndPort[1];
        // replaceAll takes a regex, so the dot is escaped; an unescaped "." would turn every
        // character into "-".
        String baseUrl = address.replaceAll("\\.", "-").concat(".").concat("ip.vendor-cloud.example").concat(":").concat(port);
        return new VariablePathUrlHelper(urlQueryParams, baseUrl, targetVolumeUuid);
    }

    public static VariablePathUrlHelper createRelayHelper(UrlQueryParams urlQueryParams, String targetDeviceUuid, String targetVolumeUuid) {
        String baseUrl = targetDeviceUuid.concat(".").concat("relay.vendor-cloud.example");
        return new VariablePathUrlHelper(urlQueryParams, baseUrl, targetVolumeUuid);
    }

    /**
     * Checks run in this order: volume null, volume offline, device null, no access method. Any
     * failure, or no online route, leaves the helper null, so callers must check the result.
     */
    public static VariablePathUrlHelper createHelper(UrlQueryParams urlQueryParams, Device targetDevice, Volume targetVolume) {
        VariablePathUrlHelper helper = null;
        if (targetVolume == null) {
            Logger.e("VariablePathUrlHelper#createHelper", "Volume was null");
        } else {

            Availability volumeAvailability = Availability.valueOf(targetVolume.getAvailability());
            if (volumeAvailability == Availability.OFFLINE) {
                Logger.e("VariablePathUrlHelper#createHelper", "Volume was offline");
            } else {
                if (targetDevice == null) {
                    Logger.e("VariablePathUrlHelper#createHelper", "Device was null");
                } else {

                    DeviceAccessMethod deviceAccessMethod = targetDevice.getDeviceAccessMethod();

                    if (deviceAccessMethod == DeviceAccessMethod.NONE) {
                        Logger.e("VariablePathUrlHelper#createHelper", "Device has no access method");
                    } else {
                        // Route preference is LAN, then peer-to-peer, then relay. Only the first
                        // availability that is ONLINE is used, even when several are online.
                        if (Availability.valueOf(targetDevice.getLanAvailability()) == Availability.ONLINE) {

                            helper = createNonRelayHelper(urlQueryParams, targetDevice.getLocalNetworkAddress(), targetVolume.getUuid());

                        } else if (Availability.valueOf(targetDevice.getP2pAvailability()) == Availability.ONLINE) {

                            helper = createNonRelayHelper(urlQueryParams, targetDevice.getP2pAddress(), targetVolume.getUuid());

                        } else if (Availability.valueOf(targetDevice.getRelayAvailability()) == Availability.ONLINE) {

                            helper = createRelayHelper(urlQueryParams, targetDevice.getUuid(), targetVolume.getUuid());

                        }
                    }

                }
            }
        }
        return helper;
    }

    public String createDeviceUrl(String path) {
        String url = "https://".concat(baseUrl).concat("/").concat(path);
        return appendUrlQueryParams(url);
    }

    /**
     * Uses the same route choice as createHelper, but without any volume checks, and the helper
     * carries no volume uuid.
     */
    public static VariablePathUrlHelper createDeviceOnlyUrlHelper(UrlQueryParams urlQueryParams, Device targetDevice) {
        VariablePathUrlHelper helper = null;
        if (targetDevice == null) {
            Logger.e("VariablePathUrlHelper#createHelper", "Device was null");
        } else {
            DeviceAccessMethod deviceAccessMethod = targetDevice.getDeviceAccessMethod();
            if (deviceAccessMethod == DeviceAccessMethod.NONE) {
                Logger.e("VariablePathUrlHelper#createHelper", "Device has no access method");
            } else {
                if (Availability.valueOf(targetDevice.getLanAvailability()) == Availability.ONLINE) {

                    helper = createNonRelayHelper(urlQueryParams, targetDevice.getLocalNetworkAddress(), null);

                } else if (Availability.valueOf(targetDevice.getP2pAvailability()) == Availability.ONLINE) {

                    helper = createNonRelayHelper(urlQueryParams, targetDevice.getP2pAddress(), null);

                } else if (Availability.valueOf(targetDevice.getRelayAvailability()) == Availability.ONLINE) {

                    helper = createRelayHelper(urlQueryParams, targetDevice.getUuid(), null);

                }
            }
        }
        return helper;
    }

    public String createVolumeUrl(String path) {
        String url = null;
        if (targetVolumeUuid == null) {
            Logger.e(this.getClass() + "#createVolumeUrl", "Requested a volume-specific url and a volume uuid was never specified: " + this.toString());
        } else {
            url = "https://".concat(baseUrl).concat("/").concat(targetVolumeUuid).concat("/").concat(path);
            url = appendUrlQueryParams(url);
        }
        return url;
    }

    /* PARCELING */

    public VariablePathUrlHelper(Parcel in) {
        // The superclass reads first because writeToParcel writes its fields first, and this order
        // must mirror writeToParcel exactly.
        super(in);
        this.baseUrl = in.readString();
        this.targetVolumeUuid = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(baseUrl);
        dest.writeString(targetVolumeUuid);
    }

    public static final Creator CREATOR = new Creator() {
        @Override
        public VariablePathUrlHelper createFromParcel(Parcel source) {
            return new VariablePathUrlHelper(source);
        }

        @Override
        public VariablePathUrlHelper[] newArray(int size) {
            return new VariablePathUrlHelper[size];
        }
    };

    @Override
    public boolean equals(Object other) {

        // Only baseUrl and targetVolumeUuid are compared, with null matching null. urlQueryParams
        // is ignored, so helpers holding different tokens can still be equal.
        VariablePathUrlHelper otherVariablePathUrlHelper = (VariablePathUrlHelper) other;
        boolean baseUrlSame;
        if (baseUrl == null) {
            baseUrlSame = otherVariablePathUrlHelper.baseUrl == null;
        } else {
            baseUrlSame = otherVariablePathUrlHelper.baseUrl != null && baseUrl.equals(otherVariablePathUrlHelper.baseUrl);
        }

        boolean targetVolumeUuidSame;
        if (targetVolumeUuid == null) {
            targetVolumeUuidSame = otherVariablePathUrlHelper.targetVolumeUuid == null;
        } else {
            targetVolumeUuidSame = otherVariablePathUrlHelper.targetVolumeUuid != null && targetVolumeUuid.equals(otherVariablePathUrlHelper.targetVolumeUuid);
        }

        return baseUrlSame && targetVolumeUuidSame;
    }

    @Override
    public String toString() {
        // Includes urlQueryParams through its own toString, which masks the account token.
        return "VariablePathUrlHelper{" +
                "urlQueryParams=" + urlQueryParams +
                "baseUrl='" + baseUrl + '\'' +
                ", targetVolumeUuid='" + targetVolumeUuid + '\'' +
                '}';
    }
}
