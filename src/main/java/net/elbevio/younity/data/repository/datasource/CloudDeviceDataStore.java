package net.elbevio.younity.data.repository.datasource;

import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import greendao.DaoSession;
import greendao.Device;
import greendao.DeviceDao;
import greendao.Mount;
import greendao.MountDao;
import greendao.Volume;
import greendao.VolumeDao;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.elbevio.younity.Logger;

/**
 * {@link CloudDeviceDataStore} implementation based on the local database.
 */
public class CloudDeviceDataStore
{
    /**
     * All stores made by one DataStoreFactory share this session and its entity cache.
     */
    private final DaoSession daoSession;

    public CloudDeviceDataStore(final DaoSession daoSession)
    {
        this.daoSession = daoSession;
    }

    /**
     * Get a Device that exists in the local database or null if it does not exist.
     *
     * @param deviceUuid - The deviceUuid associated with the device to look for.
     */
    public Device getDeviceIfExists(final String deviceUuid)
    {
        // unique throws if more than one device has this uuid and returns null when none does.
        return daoSession.getDeviceDao().queryBuilder().where(DeviceDao.Properties.Uuid.eq(deviceUuid)).unique();
    }

    /**
     * Get a list of all devices on the local database
     */
    public List<Device> getAllDevices()
    {
        return this.daoSession.getDeviceDao().loadAll();
    }

    public List<Volume> getAllVolumes()
    {
        return this.daoSession.getVolumeDao().loadAll();
    }

    public List<Mount> getAllMounts()
    {
        return this.daoSession.getMountDao().loadAll();
    }

    /**
     * Update a device entry.
     *
     * @param updatedDevice The device object to update
     */
    public void updateDevice(Device updatedDevice)
    {
        this.daoSession.getDeviceDao().update(updatedDevice);
    }

    /**
     * Update a volume entry.
     *
     * @param updatedVolume The volume object to update
     */
    public void updateVolume(Volume updatedVolume)
    {
        this.daoSession.getVolumeDao().update(updatedVolume);
    }

    /**
     * Update a mount entry.
     *
     * @param updatedMount The mount object to update
     */
    public void updateMount(Mount updatedMount)
    {
        this.daoSession.getMountDao().update(updatedMount);
    }

    /**
     * Insert a new device entry.
     *
     * @param newDevice The device object to insert
     */
    public void insertDevice(Device newDevice)
    {
        this.daoSession.getDeviceDao().insert(newDevice);
    }

    /**
     * Insert a new volume entry.
     *
     * @param device    The device to associate the new volume with
     * @param newVolume The new volume object to insert
     */
    public void insertVolume(Device device, Volume newVolume)
    {
        // The related list is fetched before the insert so the in-memory list stays in step with
        // the new row without reloading.
        final List<Volume> deviceVolumes = device.getVolumes();

        // Links the volume to the device's id, so the device must already be inserted and have an
        // id.
        newVolume.setDeviceId(device.getId());
        this.daoSession.insert(newVolume);
        deviceVolumes.add(newVolume);
    }

    /**
     * Insert a new mount entry.
     *
     * @param volume     The volume to associate the new mount with
     * @param newMount   The new mount object to insert
     */
    public void insertMount(Volume volume, Mount newMount)
    {
        // Same pattern as insertVolume: the volume must already have an id.
        final List<Mount> volumeMounts = volume.getMounts();

        newMount.setVolumeId(volume.getId());
        this.daoSession.insert(newMount);
        volumeMounts.add(newMount);
    }

    /**
     * Cascade delete to remove all device data.
     *
     * @param deletedDevice the device to base the delete off of
     */
    private void deleteVolumesForDevice(Device deletedDevice)
    {
        //Delete volumes
        final List<Volume> volumes = deletedDevice.getVolumes();
        // Mounts are deleted before their volume so no mount is left pointing at a removed volume
        // id.
        for (Volume volume : volumes)
        {
            //Delete mounts
            final List<Mount> mounts = volume.getMounts();
            for (Mount mount : mounts)
            {
                mount.delete();
            }

            volume.delete();
        }
    }

    /**
     * Delete all tables for device data.
     */
    public void deleteAllDeviceData()
    {
        // Clears all three tables without a transaction; a failure partway leaves some tables
        // emptied.
        this.daoSession.getDeviceDao().deleteAll();
        this.daoSession.getVolumeDao().deleteAll();
        this.daoSession.getMountDao().deleteAll();
    }

    /**
     * Delete a device entry.
     *
     * @param deviceUuid    The Uuid for the device to delete along with all volumes and mounts for the devices
     */
    public String deleteDevice(final String deviceUuid)
    {
        String uuid = null;

        // Uuid is expected to be unique; more than one match makes unique throw.
        final Device device = this.daoSession.getDeviceDao().queryBuilder() //
                .where(DeviceDao.Properties.Uuid.eq(deviceUuid)) //
                .unique();

        if (device != null)
        {
            // The device row is deleted first, but its cached volume list still works for the
            // cascade that follows.
            device.delete();
            deleteVolumesForDevice(device);
            uuid = device.getUuid();
        }

        // Returns null when no device matched, otherwise the uuid that was removed.
        return uuid;
    }

    /**
     * Cascade delete to remove all associated mounts.
     *
     * @param deletedVolume the volume to base the delete off of
     */
    private void deleteMountsForVolume(Volume deletedVolume)
    {
        //Delete mounts
        final List<Mount> mounts = deletedVolume.getMounts();
        for (Mount mount : mounts)
        {
            mount.delete();
        }
    }

    /**
     * Delete a volume entry.
     *
     * @param device     The device that the volume is associated with
     * @param volumeUuid The device unique identifier
     */
    public String deleteVolume(Device device, final String volumeUuid)
    {
        String uuid = null;

        // The match is limited to this device, since the same volume uuid can appear under several
        // devices. forCurrentThread lets the query be used on the calling thread.
        final Volume volume = this.daoSession.getVolumeDao().queryBuilder() //
                .where(VolumeDao.Properties.Uuid.eq(volumeUuid), VolumeDao.Properties.DeviceId.eq(device.getId())) //
                .build() //
                .forCurrentThread() //
                .unique();

        if (volume != null)
        {
            final List<Volume> deviceVolumes = device.getVolumes();
            this.daoSession.delete(volume);
            // The volume is removed from the device's cached list so later reads of it do not show
            // the deleted entry.
            deviceVolumes.remove(volume);
            deleteMountsForVolume(volume);
            uuid = volume.getUuid();
        }

        return uuid;
    }

    /**
     * Delete a mount entry.
     *
     * @param volume    The volume that the mount is associated with
     * @param mountPath The mount unique identifier
     */
    public void deleteMount(Volume volume, final String mountPath)
    {
        // Mount paths are matched only within the given volume.
        final Mount mount = this.daoSession.getMountDao().queryBuilder() //
                .where(MountDao.Properties.Path.eq(mountPath), MountDao.Properties.VolumeId.eq(volume.getId())) //
                .build() //
                .forCurrentThread() //
                .unique();

        if (mount != null)
        {
            List<Mount> volumeMounts = volume.getMounts();
            this.daoSession.delete(mount);
            volumeMounts.remove(mount);
        }
    }

    /**
     * Append the querybuilder with the correct where conditions.  The queryBuilder passed in should already have the select and where needed.
     *
     * @param deleteQueryBuilder - The querybuilder to append the where conditions.
     * @param deleteConditions   - The where conditions.  If empty, no conditions will be added
     */
    @SuppressWarnings("unchecked")
    private QueryBuilder appendDeleteConditions(QueryBuilder deleteQueryBuilder, List<WhereCondition> deleteConditions)
    {
        // Conditions are only added to the builder in order; the builder is returned so it can be
        // chained.
        for (WhereCondition deleteCondition : deleteConditions)
        {
            deleteQueryBuilder = deleteQueryBuilder.where(deleteCondition);
        }

        return deleteQueryBuilder;
    }

    /**
     * Gets the volumes for the volume uuid passed in
     */
    public List<Volume> getVolumesForUuid(String volumeUuid)
    {
        // Can return several volumes, one for each device that reports this uuid.
        List<Volume> result = this.daoSession.getVolumeDao().queryBuilder().where(VolumeDao.Properties.Uuid.eq(volumeUuid)).list();

        return result;
    }

    /**
     * Gets the volume for the volume uuid and device passed in, or null if it does not exist
     */
    public Volume getVolumeIfExists(String volumeUuid, Device device)
    {
        // Matches on both uuid and device id, so at most one row is expected.
        Volume result = this.daoSession.getVolumeDao().queryBuilder().where(VolumeDao.Properties.Uuid.eq(volumeUuid)).where(VolumeDao.Properties.DeviceId.eq(device.getId())).unique();

        return result;
    }

    /**
     * Gets the mount for the mount path and volume id passed in, or null if it does not exist
     */
    public Mount getMountIfExists(Long volumeId, String mountPath)
    {
        Mount result = this.daoSession.getMountDao().queryBuilder().where(MountDao.Properties.Path.eq(mountPath)).where(MountDao.Properties.VolumeId.eq(volumeId)).unique();

        return result;
    }

    /**
     * Runs the given block of code inside a database transaction.
     *
     * @param transactionCode - The block of code to be considered a transaction
     */
    public void performBlockAsTransaction(final Runnable transactionCode)
    {
        // If the block throws, greenDAO rolls the transaction back and rethrows.
        this.daoSession.runInTx(transactionCode);
    }

    /**
     * Write the data store entries to Log.d
     */
    public void logCloudDeviceDataStore()
    {
        // All reads run in one transaction so the three listings come from the same database
        // state.
        final Runnable loggingRunnable = new Runnable()
        {
            @Override
            public void run()
            {
                //Get all devices in db
                List<Device> devices = getAllDevices();

                // Ids of volumes and mounts reachable from some device; whatever is left over is
                // logged as unconnected.
                Set<Long> connectedVolumeIds = new TreeSet<>();
                Set<Long> connectedMountIds = new TreeSet<>();

                String devicesString = "";
                for (Device device : devices)
                {
                    devicesString += CloudDeviceDataStore.this.toString(device) + "\n";

                    if (device.getVolumes() != null)
                    {
                        for (Volume volume : device.getVolumes())
                        {
                            connectedVolumeIds.add(volume.getId());

                            if (volume.getMounts() != null)
                            {
                                for (Mount mount : volume.getMounts())
                                {
                                    connectedMountIds.add(mount.getId());
                                }
                            }
                        }
                    }
                }
                Logger.d(this.getClass().getName() + "#run", "Device list:\n" + devicesString);

                String unconnectedVolumeString = "";
                List<Volume> allVolumes = getAllVolumes();
                for (Volume volume : allVolumes)
                {
                    if (!connectedVolumeIds.contains(volume.getId()))
                    {
                        unconnectedVolumeString += CloudDeviceDataStore.this.toString(volume) + "\n";

                        if (volume.getMounts() != null)
                        {
                            for (Mount mount : volume.getMounts())
                            {
                                // Mounts under an unconnected volume are marked here so they show
                                // once with their volume and not again as unconnected.
                                connectedMountIds.add(mount.getId());
                            }
                        }
                    }

                }
                Logger.d(this.getClass().getName() + "#run", "Unconnected volume list:\n" + unconnectedVolumeString);

                String unconnectedMountString = "";
                List<Mount> allMounts = getAllMounts();
                for (Mount mount : allMounts)
                {
                    if (!connectedMountIds.contains(mount.getId()))
                    {
                        unconnectedMountString += CloudDeviceDataStore.this.toString(mount) + "\n";
                    }
                }
                Logger.d(this.getClass().getName() + "#run", "Unconnected mount list:\n" + unconnectedMountString);
            }
        };
        performBlockAsTransaction(loggingRunnable);
    }

    /**
     * Create a string for device logging.
     */
    public String toString(final Device device)
    {
        return "Device{" +
                "id=" + device.getId() +
                ", name='" + device.getName() + '\'' +
                ", uuid='" + device.getUuid() + '\'' +
                ", deviceType=" + device.getDeviceType() +
                ", deviceAccessMethod=" + device.getDeviceAccessMethod() +
                ", localNetworkAddress='" + device.getLocalNetworkAddress() + '\'' +
                ", p2pAddress='" + device.getP2pAddress() + '\'' +
                ", osType=" + device.getOsType() +
                ", clientVersion='" + device.getClientVersion() + '\'' +
                ", softwareVersion='" + device.getSoftwareVersion() + '\'' +
                ", hardwareVersion='" + device.getHardwareVersion() + '\'' +
                ", volumes=" + toStringVolumeList(device.getVolumes()) +
                '}';
    }

    /**
     * Create a string for volume logging.
     */
    public String toString(final Volume volume)
    {
        return "-----Volume{" +
                "id=" + volume.getId() +
                ", name='" + volume.getName() + '\'' +
                ", uuid='" + volume.getUuid() + '\'' +
                ", availability=" + volume.getAvailability() +
                ", type=" + volume.getType() +
                ", isHome=" + volume.getIsHome() +
                ", lastUpdateSequence=" + volume.getLastUpdateSequence() +
                ", deviceId=" + volume.getDeviceId() +
                ", mounts=" + toStringMountList(volume.getMounts()) +
                '}';
    }

    /**
     * Create a string for mount logging.
     */
    public String toString(final Mount mount)
    {
        return "----------Mount{" +
                "id=" + mount.getId() +
                ", path='" + mount.getPath() + '\'' +
                ", availability=" + mount.getAvailability() +
                ", isHome=" + mount.getIsHome() +
                ", volumeId=" + mount.getVolumeId() +
                '}';
    }

    public String toStringVolumeList(final List<Volume> volumes)
    {
        String volumesString;

        // Null and empty lists both print "(none)".
        if (volumes == null || volumes.size() == 0)
        {
            volumesString = "(none)";
        }
        else
        {
            volumesString = "\n";
            for (Volume volume : volumes)
            {
                volumesString += toString(volume) + "\n";
            }
        }

        return volumesString;
    }

    public String toStringMountList(final List<Mount> mounts)
    {
        String mountsString;

        if (mounts == null || mounts.size() == 0)
        {
            mountsString = "(none)";
        }

        else
        {
            mountsString = "\n";
            for (Mount mount : mounts)
            {
                mountsString += toString(mount) + "\n";
            }
        }

        return mountsString;
    }
}
