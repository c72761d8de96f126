/*
 * Collects what was removed on the cloud side: volume pairs and device identifiers are appended
 * through the add methods into two lists, and the getters return those same live lists.
 */
package net.elbevio.younity.data.repository.repo_helper;

import java.util.LinkedList;
import java.util.List;

public class DeviceCloudDeleteWrapper {
    private List<DeviceVolume> deletedVolumes;
    private List<String> deletedDevices;

    public DeviceCloudDeleteWrapper() {
        deletedVolumes = new LinkedList<DeviceVolume>();
        deletedDevices = new LinkedList<String>();
    }

    public List<DeviceVolume> getDeletedVolumes() {
        return deletedVolumes;
    }

    public List<String> getDeletedDevices() {
        return deletedDevices;
    }

    public void addDeletedVolume(DeviceVolume deviceVolume) {
        deletedVolumes.add(deviceVolume);
    }

    public void addDeletedDevice(String deviceUuid) {
        deletedDevices.add(deviceUuid);
    }

    /**
     * True only when neither list holds an entry, so a single deleted volume with no deleted
     * devices makes it false.
     */
    public boolean isEmpty() {
        return (deletedDevices.isEmpty() && deletedVolumes.isEmpty());
    }
}
