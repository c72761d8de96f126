/*
 * Immutable pairing of a device identifier with a volume identifier that round-trips through a
 * comma-joined string.
 */
package net.elbevio.younity.data.repository.repo_helper;

public class DeviceVolume {
    private final String deviceUuid;
    private final String volumeUuid;

    public DeviceVolume(String deviceUuid, String volumeUuid) {
        this.deviceUuid = deviceUuid;
        this.volumeUuid = volumeUuid;
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    public String getVolumeUuid() {
        return volumeUuid;
    }

    public String serialize() {
        return deviceUuid + "," + volumeUuid;
    }

    /**
     * Splits on every comma and keeps the first two pieces, so "a,b" gives device a and volume b;
     * input with no comma throws ArrayIndexOutOfBoundsException.
     */
    public static DeviceVolume deserialize(String deviceVolumeSerializedString) {
        String[] deviceVolumePair = deviceVolumeSerializedString.split(",");
        return new DeviceVolume(deviceVolumePair[0], deviceVolumePair[1]);
    }
}
