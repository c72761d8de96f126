package greendao;

import de.greenrobot.dao.DaoException;

import java.util.List;

import net.elbevio.younity.presentation.view.model.BrowsableInterface;

/**
 * Entity for one volume of a device, mapped to table "VOLUME". In the file browser a volume is shown
 * as a root entry next to the home folders.
 */
public class Volume implements BrowsableInterface {

    private Long id;
    private String name;
    private String uuid;
    private Integer availability;
    private Integer type;
    private Boolean isHome;
    private Long lastUpdateSequence;
    private Boolean firstMetaDataPull;
    /**
     * This field is a primitive long, so a Volume always has a device id; the no-argument
     * constructor leaves it 0 until set.
     */
    private long deviceId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient VolumeDao myDao;

    private Device device;
    /**
     * The key the cached device was loaded for. getDevice reloads when deviceId no longer matches
     * it, for example after setDeviceId.
     */
    private Long device__resolvedKey;

    private List<Mount> mounts;


    public Volume() {
    }

    public Volume(Long id) {
        this.id = id;
    }

    public Volume(Long id, String name, String uuid, Integer availability, Integer type, Boolean isHome, Long lastUpdateSequence, Boolean firstMetaDataPull, long deviceId) {
        this.id = id;
        this.name = name;
        this.uuid = uuid;
        this.availability = availability;
        this.type = type;
        this.isHome = isHome;
        this.lastUpdateSequence = lastUpdateSequence;
        this.firstMetaDataPull = firstMetaDataPull;
        this.deviceId = deviceId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getVolumeDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getAvailability() {
        return availability;
    }

    public void setAvailability(Integer availability) {
        this.availability = availability;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Boolean getIsHome() {
        return isHome;
    }

    public void setIsHome(Boolean isHome) {
        this.isHome = isHome;
    }

    public Long getLastUpdateSequence() {
        return lastUpdateSequence;
    }

    public void setLastUpdateSequence(Long lastUpdateSequence) {
        this.lastUpdateSequence = lastUpdateSequence;
    }

    public Boolean getFirstMetaDataPull() {
        return firstMetaDataPull;
    }

    public void setFirstMetaDataPull(Boolean firstMetaDataPull) {
        this.firstMetaDataPull = firstMetaDataPull;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    /** To-one relationship, resolved on first access. */
    public Device getDevice() {
        long __key = this.deviceId;
        // __key is boxed for equals, so a cached key of 5 matches a deviceId of 5.
        if (device__resolvedKey == null || !device__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DeviceDao targetDao = daoSession.getDeviceDao();
            // The load runs outside the lock, so two threads may both load; the device and its key
            // are then set together under the lock. Whatever load returns is cached for this key
            // and not loaded again until deviceId changes.
            Device deviceNew = targetDao.load(__key);
            synchronized (this) {
                device = deviceNew;
            	device__resolvedKey = __key;
            }
        }
        return device;
    }

    public void setDevice(Device device) {
        // deviceId is a primitive long, so this to-one relation cannot be cleared to null.
        if (device == null) {
            throw new DaoException("To-one property 'deviceId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.device = device;
            // Device, deviceId and resolved key change together, so the next getDevice uses this
            // object without reloading.
            deviceId = device.getId();
            device__resolvedKey = deviceId;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Mount> getMounts() {
        // The list is loaded once by this volume's id and then cached; mounts added or removed
        // through MountDao later do not show in it.
        if (mounts == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MountDao targetDao = daoSession.getMountDao();
            List<Mount> mountsNew = targetDao._queryVolume_Mounts(id);
            synchronized (this) {
                // Checked again under the lock so that when two threads load at once, the first
                // stored list is kept.
                if(mounts == null) {
                    mounts = mountsNew;
                }
            }
        }
        return mounts;
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO context. */
    public void delete() {
        // This guard applies to a Volume that was never attached or whose session was set to null.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Updates this entity through its DAO. Entity must be attached to a DAO context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to a DAO context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /** The volume's uuid; a volume is the root of its own files. */
    @Override
    public String getVolumeUuid() {
        return uuid;
    }

    @Override
    public String getDescription() {
        return null;
    }

    /**
     * A volume has no path or path hash and returns null for both; isVolumeRoot returning true
     * marks this case.
     */
    @Override
    public String getPath() {
        return null;
    }

    @Override
    public String getPathHash() {
        return null;
    }

    @Override
    public Integer getMediaType() {
        return null;
    }

    @Override
    public Boolean isVolumeRoot() {
        return true;
    }

    @Override
    public Boolean getIsFile() {
        return false;
    }
}
