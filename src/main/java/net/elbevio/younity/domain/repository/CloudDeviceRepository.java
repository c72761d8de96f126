/*
 * Contract for storing devices and their volumes as reported by the cloud. It covers bulk updates
 * from cloud responses, each device's access method, availability and LAN address, volume sequence
 * numbers, and lookups by uuid. Deletions found during an update reach the caller through the two
 * callback classes, which receive the removed device uuids or the removed DeviceVolume entries.
 */
package net.elbevio.younity.domain.repository;

import greendao.Device;
import greendao.Volume;

import java.util.List;
import java.util.Map;

import net.elbevio.younity.data.entity.serializable.Availability;
import net.elbevio.younity.data.entity.serializable.DeviceCloudUpdatesResponse;
import net.elbevio.younity.data.entity.serializable.DeviceInfo;
import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.data.repository.repo_helper.DeviceVolume;

public interface CloudDeviceRepository {
    List<Device> getAllDevices();

    void updateVolumeDataForDevice(DeviceInfo deviceInfo, String deviceUuid, DeviceVolumesDeletedCallback callback);

    Volume getVolume(DeviceVolume deviceVolume);

    List<Volume> getAllVolumes();

    /**
     * Each map key is a device uuid and each value is the LAN address to store for that device.
     */
    void updateLanAddressesByUuid(Map<String, String> uuidToLanAddress);

    Device getDeviceByUuid(String deviceUuid);

    void updateCloudDeviceData(DeviceCloudUpdatesResponse deviceUpdatesResponse, DevicesDeletedCallback devicesDeletedCallback);

    void updateCloudDeviceAccessMethod(String deviceUuid, DeviceAccessMethod deviceAccessMethod, Availability availability);

    void deleteAllCloudDeviceData();

    void deleteCloudDevice(String myDeviceUuid);

    /**
     * Volume lookups and updates take both the volume uuid and its Device, while getVolumesForUuid
     * returns every volume that shares a uuid.
     */
    void updateVolumeSequenceNumber(String volumeUuid, long sequenceNumber, Device device);

    Volume getVolumeByUuid(String volumeUuid, Device device);

    void notifyFirstMetaDataPullComplete(String volumeUuid, Device device);

    List<Volume> getVolumesForUuid(String volumeUuid);

    /**
     * These are abstract classes nested in an interface, so they are implicitly public and static,
     * and a caller passes a subclass instance, often anonymous.
     */
    abstract class DeviceVolumesDeletedCallback {
        public abstract void onDeviceVolumesDeleted(List<DeviceVolume> deletedVolumes);
    }

    abstract class DevicesDeletedCallback {
        public abstract void onDeviceCloudDeletes(List<String> uuids);
    }

}
