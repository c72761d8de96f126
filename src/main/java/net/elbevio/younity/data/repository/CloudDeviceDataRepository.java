/*
 * Keeps the local device, volume and mount tables in step with the account server and with
 * reachability reports, and broadcasts a local Intent after most writes so listeners can reload.
 * Each public method gets a CloudDeviceDataStore from the factory and, for writes, usually runs
 * its work inside performBlockAsTransaction. Cloud syncs follow one pattern at each level. Devices
 * are matched by UUID, volumes by UUID within a device, and mounts by path within a volume. At
 * each level, stored rows are compared with the server's non-deleted entries and split into
 * delete, insert and update buckets. Device sync and volume sync are separate entry points, and
 * deletions the store confirms are reported back through callbacks.
 */
package net.elbevio.younity.data.repository;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;

import greendao.Device;
import greendao.Mount;
import greendao.Volume;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.entity.serializable.Availability;
import net.elbevio.younity.data.entity.serializable.DeviceCloudUpdatesResponse;
import net.elbevio.younity.data.entity.serializable.DeviceInfo;
import net.elbevio.younity.data.entity.serializable.MountInfo;
import net.elbevio.younity.data.entity.serializable.VolumeInfo;
import net.elbevio.younity.data.net.model.DeviceAccessMethod;
import net.elbevio.younity.data.repository.datasource.CloudDeviceDataStore;
import net.elbevio.younity.data.repository.datasource.DataStoreFactory;
import net.elbevio.younity.data.repository.repo_helper.DeviceVolume;
import net.elbevio.younity.domain.repository.CloudDeviceRepository;

/**
 * Implementation of the Cloud Device Repository that handles data actions, and provides results to
 * callbacks.
 */
public class CloudDeviceDataRepository implements CloudDeviceRepository {

    /**
     * Process-wide instance created lazily by getInstance. Once set it is never replaced, so the
     * factory passed on the first call is the one every later caller uses.
     */
    private static CloudDeviceDataRepository INSTANCE;
    /**
     * Source of a fresh CloudDeviceDataStore for every operation. No store is cached in this
     * class, so even helpers called from inside one transaction obtain their own store from it.
     */
    private final DataStoreFactory dataStoreFactory;

    /**
     * Get single instance of cloud device data repository
     *
     * @param dataStoreFactory factory to create data store
     * @return single instance of cloud device data repository
     */
    public static synchronized CloudDeviceDataRepository getInstance(DataStoreFactory dataStoreFactory) {
        // The synchronized static method holds the class lock, so two threads cannot both see null
        // and build two instances. A later call with a different factory still gets the first
        // instance.
        if ( INSTANCE == null ) {
            INSTANCE = new CloudDeviceDataRepository(dataStoreFactory);
        }
        return INSTANCE;
    }

    /**
     * Constructor sets members
     *
     * @param dataStoreFactory factory to create cloud device data store
     */
    protected CloudDeviceDataRepository(DataStoreFactory dataStoreFactory) {
        // Rejecting null here lets every method call dataStoreFactory without its own check.
        if ( dataStoreFactory == null ) {
            throw new IllegalArgumentException("Invalid null parameters in constructor.");
        }
        this.dataStoreFactory = dataStoreFactory;
    }

    private void sendUpdateIntent() {
        // The broadcast carries only this action string and no extras, so receivers learn that
        // something changed but must query the repository again to find out what.
        Intent deviceCloudUpdateIntent = new Intent("DEVICE_CLOUD_UPDATES_INTENT_FILTER_ARG");
        // LocalBroadcastManager delivers only within this app's process. It takes the application
        // context, so the call does not depend on any Activity's lifetime.
        LocalBroadcastManager.getInstance(YounityApplication.getAppContext()).sendBroadcast(deviceCloudUpdateIntent);
    }

    @Override
    public void updateCloudDeviceAccessMethod(final String deviceUuid, final DeviceAccessMethod accessMethod, final Availability availability) {

        final CloudDeviceDataStore cloudDeviceDataStore = dataStoreFactory.createCloudDeviceDataStore();

        cloudDeviceDataStore.performBlockAsTransaction(new Runnable() {
            @Override
            public void run() {
                Device deviceToUpdate = cloudDeviceDataStore.getDeviceIfExists(deviceUuid);
                // An unknown UUID is only logged and nothing is written, yet the broadcast after
                // the block still goes out.
                if ( deviceToUpdate == null ) {
                    Logger.w(getClass().getCanonicalName() + "#updateCloudDeviceAccessMethod", "Entity Does Not Exist");
                } else {
                    // Tracks whether the stored value differs, so the device row is written only
                    // on a real change. A repeated report of the same availability leaves the
                    // database untouched.
                    boolean sendUpdateIntent = false;
                    switch ( accessMethod ) {
                        case LOCAL_AREA_NETWORK:
                            // A null stored availability counts as a change, so the first report
                            // for a channel is always saved. Example: stored null and reported X
                            // gives a write, while stored X and reported X gives none.
                            if ( deviceToUpdate.getLanAvailability() == null || deviceToUpdate.getLanAvailability() != availability.getValue() ) {
                                deviceToUpdate.setLanAvailability(availability.getValue());
                                sendUpdateIntent = true;

                            }
                            break;
                        // P2P and relay follow the same compare-then-set rule, each on its own
                        // column, so one call changes at most one of the three availability
                        // fields.
                        case P2P:
                            if ( deviceToUpdate.getP2pAvailability() == null || deviceToUpdate.getP2pAvailability() != availability.getValue() ) {
                                deviceToUpdate.setP2pAvailability(availability.getValue());
                                sendUpdateIntent = true;

                            }
                            break;
                        case RELAY_SERVER:
                            if ( deviceToUpdate.getRelayAvailability() == null || deviceToUpdate.getRelayAvailability() != availability.getValue() ) {
                                deviceToUpdate.setRelayAvailability(availability.getValue());
                                sendUpdateIntent = true;
                            }
                            break;
                        // Any other access method is logged as an error and leaves the device
                        // unchanged.
                        default:
                            Logger.e(getClass().getName() + "#updateCloudDeviceAccessMethod", "Unhandled access method: " + accessMethod.name());
                            break;
                    }
                    if ( sendUpdateIntent ) {
                        cloudDeviceDataStore.updateDevice(deviceToUpdate);
                    }
                }
            }
        });

        // Sent whether or not a field changed or the device existed, because the flag above only
        // controls the database write.
        sendUpdateIntent();
    }

    @Override
    public void deleteAllCloudDeviceData() {
        CloudDeviceDataStore cloudDeviceDataStore = dataStoreFactory.createCloudDeviceDataStore();
        // Clears the cloud device data held by the store, then broadcasts so views showing devices
        // reload.
        cloudDeviceDataStore.deleteAllDeviceData();
        sendUpdateIntent();
    }

    @Override
    public void deleteCloudDevice(String deviceUuid) {
        CloudDeviceDataStore cloudDeviceDataStore = dataStoreFactory.createCloudDeviceDataStore();
        // The UUID string returned by deleteDevice is ignored here, so the broadcast goes out even
        // if no device matched.
        cloudDeviceDataStore.deleteDevice(deviceUuid);
        sendUpdateIntent();
    }


    @Override
    public Device getDeviceByUuid(String deviceUuid) {
        CloudDeviceDataStore cloudDeviceDataStore = dataStoreFactory.createCloudDeviceDataStore();
        // Callers elsewhere in this class treat a null result as an unknown UUID.
        return cloudDeviceDataStore.getDeviceIfExists(deviceUuid);
    }

    @Override
    public List<Device> getAllDevices() {
        CloudDeviceDataStore cloudDeviceDataStore = dataStoreFactory.createCloudDeviceDataStore();
        return cloudDeviceDataStore.getAllDevices();
    }

    @Override
    public List<Volume> getAllVolumes() {
        CloudDeviceDataStore cloudDeviceDataStore = dataStoreFactory.createCloudDeviceDataStore();
        return cloudDeviceDataStore.getAllVolumes();
    }

    @Override
    public Volume getVolumeByUuid(String volumeUuid, Device device) {
        CloudDeviceDataStore cloudDeviceDataStore = dataStoreFactory.createCloudDeviceDataStore();
        return cloudDeviceDataStore.getVolumeIfExists(volumeUuid, device);
    }

    @Override
    public Volume getVolume(DeviceVolume deviceVolume) {
        CloudDeviceDataStore cloudDeviceDataStore = dataStoreFactory.createCloudDeviceDataStore();
        // Resolves the device first because volume lookup needs a Device. An unknown device UUID
        // yields null without any volume query.
        Device device = cloudDeviceDataStore.getDeviceIfExists(deviceVolume.getDeviceUuid());

        return device != null ? cloudDeviceDataStore.getVolumeIfExists(deviceVolume.getVolumeUuid(), device) : null;
    }

    @Override
    public List<Volume> getVolumesForUuid(String volumeUuid) {
        CloudDeviceDataStore cloudDeviceDataStore = dataStoreFactory.createCloudDeviceDataStore();
        return cloudDeviceDataStore.getVolumesForUuid(volumeUuid);
    }

    @Override
    public void updateCloudDeviceData(final DeviceCloudUpdatesResponse deviceCloudUpdatesResponse, final DevicesDeletedCallback devicesDeletedCallback) {
        final CloudDeviceDataStore cloudDeviceDataStore = dataStoreFactory.createCloudDeviceDataStore();

        cloudDeviceDataStore.performBlockAsTransaction(new Runnable() {
            @Override
            public void run() {
                List<String> uuidsForDeletedDevices = new LinkedList<>();
                performDeviceDbActions(deviceCloudUpdatesResponse, uuidsForDeletedDevices);
                // The callback runs inside the transaction block, right after the sync. It
                // receives only the UUIDs the store confirmed as deleted, and gets an empty list
                // when nothing was removed.
                devicesDeletedCallback.onDeviceCloudDeletes(uuidsForDeletedDevices);
            }
        });
        // Logs the store's contents after the sync, then broadcasts so listeners reload the device
        // list.
        cloudDeviceDataStore.logCloudDeviceDataStore();
        sendUpdateIntent();
    }

    @Override
    public void updateVolumeDataForDevice(final DeviceInfo deviceInfo, final String targetDeviceUuid, final DeviceVolumesDeletedCallback deviceVolumesDeletedCallback) {
        final CloudDeviceDataStore cloudDeviceDataStore = dataStoreFactory.createCloudDeviceDataStore();

        cloudDeviceDataStore.performBlockAsTransaction(new Runnable() {
            @Override
            public void run() {
                // The target device may be null if the uuid is unknown. performVolumeDbActions
                // dereferences it once volumeInfos is non-null, so it only runs for a known device.
                Device targetDevice = cloudDeviceDataStore.getDeviceIfExists(targetDeviceUuid);
                // Stays empty when the device is unknown or the server sent no volume list, so the
                // callback still runs, possibly with an empty list.
                List<DeviceVolume> deletedDeviceVolumes = new LinkedList<>();
                if ( targetDevice != null ) {
                    performVolumeDbActions(cloudDeviceDataStore, deviceInfo, targetDevice, deletedDeviceVolumes);
                }
                deviceVolumesDeletedCallback.onDeviceVolumesDeleted(deletedDeviceVolumes);
            }
        });

        sendUpdateIntent();
    }

    private void performDeviceDbActions(DeviceCloudUpdatesResponse deviceCloudUpdatesResponse, List<String> uuidsForDeletedDevices) {
        // Obtains its own store from the factory rather than reusing the one that opened the
        // transaction in updateCloudDeviceData.
        CloudDeviceDataStore cloudDeviceDataStore = dataStoreFactory.createCloudDeviceDataStore();

        List<Device> devices = cloudDeviceDataStore.getAllDevices();
        // Union of stored and server UUIDs. TreeSet and TreeMap keep keys sorted, so devices are
        // processed in UUID order and each UUID is classified exactly once.
        Set<String> allDeviceUuids = new TreeSet<>();
        Map<String, Device> dbDeviceUuidsToDbDevices = new TreeMap<>();
        Map<String, DeviceInfo> accountServerDeviceUuidToDeviceInfo = new TreeMap<>();
        for ( Device device : devices ) {
            allDeviceUuids.add(device.getUuid());
            dbDeviceUuidsToDbDevices.put(device.getUuid(), device); // Allows easy lookup later on
        }

        // Server entries flagged deviceDeleted are left out of the map. A deleted device that is
        // still stored therefore falls into the delete bucket, and one that is not stored is
        // ignored. If a UUID appears twice, the later non-deleted entry replaces the earlier one.
        for ( DeviceInfo deviceInfo : deviceCloudUpdatesResponse.deviceUpdates ) {
            if ( !deviceInfo.deviceDeleted ) {
                allDeviceUuids.add(deviceInfo.deviceUuid);
                accountServerDeviceUuidToDeviceInfo.put(deviceInfo.deviceUuid, deviceInfo);
            }
        }

        List<String> deletedDeviceUuids = new LinkedList<>();
        List<Pair<Device, DeviceInfo>> possibleUpdatedDevices = new LinkedList<>();
        List<DeviceInfo> newDevices = new LinkedList<>();

        // Stored and on the server means update, stored only means delete, and server only means
        // insert. The response is treated as the full device list, so any stored device the server
        // omits is deleted. Example: stored {A, B} and server {A deleted, B, C} gives delete A,
        // update B and insert C.
        for ( String deviceUuid : allDeviceUuids ) {
            boolean inAccountServerList = accountServerDeviceUuidToDeviceInfo.containsKey(deviceUuid);
            boolean inDbList = dbDeviceUuidsToDbDevices.containsKey(deviceUuid);
            if ( inDbList && inAccountServerList ) {
                DeviceInfo deviceInfo = accountServerDeviceUuidToDeviceInfo.get(deviceUuid);
                Device device = dbDeviceUuidsToDbDevices.get(deviceUuid);
                possibleUpdatedDevices.add(new Pair<>(device, deviceInfo));
            } else if ( inDbList && !inAccountServerList ) {
                deletedDeviceUuids.add(deviceUuid);
            } else if ( !inDbList && inAccountServerList ) {
                DeviceInfo deviceInfo = accountServerDeviceUuidToDeviceInfo.get(deviceUuid);
                newDevices.add(deviceInfo);
            } else {
                // Every UUID in the set came from one of the two maps, so this branch only logs an
                // error.
                Logger.e(getClass().getName() + "#performDeviceDbActions", "Impossible case where a device uuid went unclaimed by either list: " + deviceUuid);
            }
        }

        //Actually delete the devices
        for ( String deletedDeviceUuid : deletedDeviceUuids ) {
            // Deletes run first. Only UUIDs the store returns as deleted are handed back, so a
            // UUID already gone from the store is not reported.
            String confirmedDeletedDeviceUuid = cloudDeviceDataStore.deleteDevice(deletedDeviceUuid);
            if ( confirmedDeletedDeviceUuid != null ) {
                uuidsForDeletedDevices.add(confirmedDeletedDeviceUuid);
            }
        }

        //Actually add the newDevices to the db
        for ( DeviceInfo newDevice : newDevices ) {
            Device device = new Device();
            // The UUID is set here because populateDeviceFields copies every field except it. New
            // devices get no volumes in this pass; volumes come from updateVolumeDataForDevice.
            device.setUuid(newDevice.deviceUuid);
            populateDeviceFields(newDevice, device);
            cloudDeviceDataStore.insertDevice(device);
        }

        //Actually update the devices
        for ( Pair<Device, DeviceInfo> potentialDeviceUpdate : possibleUpdatedDevices ) {
            // Every matched device is rewritten, even if unchanged, since fields are copied
            // without comparison. Availability columns are not among the copied fields, so values
            // set by updateCloudDeviceAccessMethod survive a sync.
            populateDeviceFields(potentialDeviceUpdate.second, potentialDeviceUpdate.first);
            cloudDeviceDataStore.updateDevice(potentialDeviceUpdate.first);
        }
    }

    public void performVolumeDbActions(CloudDeviceDataStore cloudDeviceDataStore, DeviceInfo deviceInfo, Device dbDevice, List<DeviceVolume> deviceVolumesDeleted) {
        // A null volume list leaves the device's volumes untouched. An empty list instead marks
        // every stored volume for deletion, because the list is treated as the device's complete
        // volume set.
        if ( deviceInfo.volumeInfos != null ) {
            Set<String> allVolumeUuidsForDevice = new TreeSet<>();
            Map<String, Volume> dbVolumeUuidsToDbVolumes = new TreeMap<>();
            Map<String, VolumeInfo> accountServerVolumeUuidToVolumeInfo = new TreeMap<>();
            List<Volume> dbVolumes = dbDevice.getVolumes();
            for ( Volume dbVolume : dbVolumes ) {
                allVolumeUuidsForDevice.add(dbVolume.getUuid());
                dbVolumeUuidsToDbVolumes.put(dbVolume.getUuid(), dbVolume); // Allows easy lookup later on
            }

            for ( VolumeInfo volumeInfo : deviceInfo.volumeInfos ) {
                // Volumes flagged volumeDeleted are excluded just as deleted devices are, so a
                // stored one lands in the delete bucket below.
                if ( !volumeInfo.volumeDeleted ) {
                    allVolumeUuidsForDevice.add(volumeInfo.volumeUuid);
                    accountServerVolumeUuidToVolumeInfo.put(volumeInfo.volumeUuid, volumeInfo);
                }
            }

            List<String> deletedVolumeUuids = new LinkedList<>();
            List<Pair<Volume, VolumeInfo>> possibleUpdatedVolumes = new LinkedList<>();
            List<VolumeInfo> newVolumes = new LinkedList<>();

            // Same three-way split as for devices, scoped to this device's volumes. Example:
            // stored {V1, V2} and server {V2, V3} gives delete V1, update V2 and insert V3.
            for ( String volumeUuid : allVolumeUuidsForDevice ) {
                boolean inAccountServerList = accountServerVolumeUuidToVolumeInfo.containsKey(volumeUuid);
                boolean inDbList = dbVolumeUuidsToDbVolumes.containsKey(volumeUuid);
                if ( inDbList && inAccountServerList ) {
                    VolumeInfo volumeInfo = accountServerVolumeUuidToVolumeInfo.get(volumeUuid);
                    Volume volume = dbVolumeUuidsToDbVolumes.get(volumeUuid);
                    possibleUpdatedVolumes.add(new Pair<>(volume, volumeInfo));
                } else if ( inDbList && !inAccountServerList ) {
                    deletedVolumeUuids.add(volumeUuid);
                } else if ( !inDbList && inAccountServerList ) {
                    VolumeInfo volumeInfo = accountServerVolumeUuidToVolumeInfo.get(volumeUuid);
                    newVolumes.add(volumeInfo);
                } else {
                    Logger.e(getClass().getName() + "#performVolumeDbActions", "Impossible case where a volume uuid went unclaimed by either list: " + volumeUuid);
                }
            }

            //Actually delete the volumes
            for ( String deletedVolumeUuid : deletedVolumeUuids ) {
                // Deleted volumes are reported as device and volume UUID pairs, and only when the
                // store confirms the deletion. Their mounts are not synced here.
                String deleteVolumeUuid = cloudDeviceDataStore.deleteVolume(dbDevice, deletedVolumeUuid); // delete this volume
                if ( deleteVolumeUuid != null ) {
                    deviceVolumesDeleted.add(new DeviceVolume(dbDevice.getUuid(), deleteVolumeUuid));
                }
            }

            //Actually add the newVolumes to the db
            for ( VolumeInfo volumeInfo : newVolumes ) {
                Volume newVolume = new Volume();
                // New volumes start with the first-metadata-pull flag set;
                // notifyFirstMetaDataPullComplete clears it later for that volume.
                newVolume.setFirstMetaDataPull(true);
                newVolume.setUuid(volumeInfo.volumeUuid);
                populateVolumeFields(dbDevice, volumeInfo, newVolume);
                // The volume is inserted before its mounts are synced, because
                // performMountDbActions reads this volume's mounts and links each new mount to it.
                cloudDeviceDataStore.insertVolume(dbDevice, newVolume);
                performMountDbActions(cloudDeviceDataStore, volumeInfo, newVolume);

            }

            //Actually update the volumes
            for ( Pair<Volume, VolumeInfo> potentialVolumeUpdate : possibleUpdatedVolumes ) {
                // Matched volumes are rewritten and then have their mounts synced. The stored
                // lastUpdateSequence is kept because populateVolumeFields fills it only when null.
                populateVolumeFields(dbDevice, potentialVolumeUpdate.second, potentialVolumeUpdate.first);
                cloudDeviceDataStore.updateVolume(potentialVolumeUpdate.first);
                performMountDbActions(cloudDeviceDataStore, potentialVolumeUpdate.second, potentialVolumeUpdate.first);
            }
        }
    }

    /**
     * Syncs one volume's mounts with the server's list, matching on path rather than UUID. A mount
     * whose path changes from P1 to P2 is deleted at P1 and inserted as a new mount at P2.
     */
    private void performMountDbActions(CloudDeviceDataStore cloudDeviceDataStore, VolumeInfo volumeInfo, Volume dbVolume) {
        Set<String> allMountPathsForVolume = new TreeSet<>();
        Map<String, Mount> dbMountPathsToDbMounts = new TreeMap<>();
        Map<String, MountInfo> accountServerMountPathToMountInfo = new TreeMap<>();
        List<Mount> dbMounts = dbVolume.getMounts();
        for ( Mount dbMount : dbMounts ) {
            allMountPathsForVolume.add(dbMount.getPath());
            dbMountPathsToDbMounts.put(dbMount.getPath(), dbMount); // Allows easy lookup later on
        }

        for ( MountInfo mountInfo : volumeInfo.mountInfos ) {
            // Mounts flagged mountDeleted are dropped from the server side, so a stored mount at
            // that path is deleted below.
            if ( !mountInfo.mountDeleted ) {
                allMountPathsForVolume.add(mountInfo.path);
                accountServerMountPathToMountInfo.put(mountInfo.path, mountInfo);
            }
        }

        List<String> deletedMountPaths = new LinkedList<>();
        List<Pair<Mount, MountInfo>> possibleUpdatedMounts = new LinkedList<>();
        List<MountInfo> newMounts = new LinkedList<>();

        // Paths are compared as exact strings in sorted order. A path on both sides is updated,
        // stored only is deleted, and server only is inserted.
        for ( String mountPath : allMountPathsForVolume ) {
            boolean inAccountServerList = accountServerMountPathToMountInfo.containsKey(mountPath);
            boolean inDbList = dbMountPathsToDbMounts.containsKey(mountPath);
            if ( inDbList && inAccountServerList ) {
                MountInfo mountInfo = accountServerMountPathToMountInfo.get(mountPath);
                Mount mount = dbMountPathsToDbMounts.get(mountPath);
                possibleUpdatedMounts.add(new Pair<>(mount, mountInfo));
            } else if ( inDbList && !inAccountServerList ) {
                deletedMountPaths.add(mountPath);
            } else if ( !inDbList && inAccountServerList ) {
                MountInfo mountInfo = accountServerMountPathToMountInfo.get(mountPath);
                newMounts.add(mountInfo);
            } else {
                Logger.e(getClass().getName() + "#performMountDbActions", "Impossible case where a mount path went unclaimed by either list: " + mountPath);
            }
        }

        //Actually delete the mounts
        for ( String deletedMountPath : deletedMountPaths ) {
            // Unlike device and volume deletions, mount deletions are not collected or reported to
            // any callback.
            cloudDeviceDataStore.deleteMount(dbVolume, deletedMountPath);
        }

        //Actually add the newMounts to the db
        for ( MountInfo mountInfo : newMounts ) {
            Mount newMount = new Mount();
            // Path, availability and home flag all come from populateMountFields, which also links
            // the mount to its volume before insertion.
            populateMountFields(dbVolume, mountInfo, newMount);
            cloudDeviceDataStore.insertMount(dbVolume, newMount);
        }

        //Actually update the mounts
        for ( Pair<Mount, MountInfo> potentialMountUpdate : possibleUpdatedMounts ) {
            populateMountFields(dbVolume, potentialMountUpdate.second, potentialMountUpdate.first);
            cloudDeviceDataStore.updateMount(potentialMountUpdate.first);
        }
    }

    @Override
    public void notifyFirstMetaDataPullComplete(final String volumeUuid, final Device device) {
        final CloudDeviceDataStore cloudDeviceDataStore = dataStoreFactory.createCloudDeviceDataStore();

        cloudDeviceDataStore.performBlockAsTransaction(new Runnable() {
            @Override
            public void run() {
                // Clears the flag set when the volume was first inserted. An unknown volume is
                // ignored, and no broadcast is sent after this update.
                Volume dbVolume = cloudDeviceDataStore.getVolumeIfExists(volumeUuid, device);
                if ( dbVolume != null ) {
                    dbVolume.setFirstMetaDataPull(false);
                    cloudDeviceDataStore.updateVolume(dbVolume);
                }
            }
        });
    }

    @Override
    public void updateLanAddressesByUuid(final Map<String, String> deviceUuidToLanAddressMap) {
        final CloudDeviceDataStore cloudDeviceDataStore = dataStoreFactory.createCloudDeviceDataStore();
        cloudDeviceDataStore.performBlockAsTransaction(new Runnable() {
            @Override
            public void run() {
                // UUIDs with no stored device are skipped, and no broadcast follows. A later
                // updateCloudDeviceData overwrites this address with the server's
                // localNetworkAddress through populateDeviceFields.
                for ( String deviceUuid : deviceUuidToLanAddressMap.keySet() ) {
                    Device device = cloudDeviceDataStore.getDeviceIfExists(deviceUuid);
                    if ( device != null ) {
                        String lanAddress = deviceUuidToLanAddressMap.get(deviceUuid);
                        device.setLocalNetworkAddress(lanAddress);
                        cloudDeviceDataStore.updateDevice(device);
                    }
                }
            }
        });
    }

    @Override
    public void updateVolumeSequenceNumber(final String volumeUuid, final long sequenceNumber, final Device device) {
        final CloudDeviceDataStore cloudDeviceDataStore = dataStoreFactory.createCloudDeviceDataStore();
        cloudDeviceDataStore.performBlockAsTransaction(new Runnable() {
            @Override
            public void run() {
                // Lookup is scoped to the given device. A missing volume is logged as a warning,
                // and the broadcast after the block is sent either way.
                Volume targetVolume = cloudDeviceDataStore.getVolumeIfExists(volumeUuid, device);
                if ( targetVolume != null ) {
                    targetVolume.setLastUpdateSequence(sequenceNumber);
                    cloudDeviceDataStore.updateVolume(targetVolume);
                } else {
                    Logger.w(getClass().getCanonicalName() + "#updateVolumeSequenceNumber", "Volume with uuid: " + volumeUuid + " could not be found in database when attempting a sequence number update.");
                }
            }
        });

        sendUpdateIntent();
    }

    private void populateMountFields(Volume volume, MountInfo mountInfo, Mount mountToPopulate) {
        // Used for both new and existing mounts, so an update rewrites every field and relinks the
        // mount to the same volume.
        mountToPopulate.setIsHome(mountInfo.mountHome);
        mountToPopulate.setAvailability(mountInfo.availability);
        mountToPopulate.setPath(mountInfo.path);
        mountToPopulate.setVolume(volume);
    }

    private void populateVolumeFields(Device device, VolumeInfo volumeInfo, Volume volumeToPopulate) {
        volumeToPopulate.setAvailability(volumeInfo.availability);
        volumeToPopulate.setIsHome(volumeInfo.volumeHome);
        volumeToPopulate.setName(volumeInfo.name);
        volumeToPopulate.setType(volumeInfo.type);
        volumeToPopulate.setDevice(device);
        // Only a null sequence is reset. New volumes start at 0, while stored volumes keep the
        // value set by updateVolumeSequenceNumber across cloud syncs.
        if ( volumeToPopulate.getLastUpdateSequence() == null ) {
            volumeToPopulate.setLastUpdateSequence(0L);
        }
    }

    private void populateDeviceFields(DeviceInfo deviceInfo, Device deviceToPopulate) {
        // Copies descriptive and address fields from the server record. The UUID and the three
        // availability columns are left as they were.
        deviceToPopulate.setName(deviceInfo.name);
        deviceToPopulate.setDeviceType(deviceInfo.type);
        deviceToPopulate.setOsType(deviceInfo.os);
        deviceToPopulate.setClientVersion(deviceInfo.clientVersion);
        deviceToPopulate.setSoftwareVersion(deviceInfo.softwareVersion);
        deviceToPopulate.setHardwareVersion(deviceInfo.hardwareVersion);
        deviceToPopulate.setLocalNetworkAddress(deviceInfo.localNetworkAddress);
        deviceToPopulate.setP2pAddress(deviceInfo.p2pAddress);
    }
}
