package greendao;

import de.greenrobot.dao.DaoException;

import java.util.List;

import net.elbevio.younity.data.entity.serializable.Availability;
import net.elbevio.younity.data.net.model.DeviceAccessMethod;

/**
 * Entity for one desktop server of the account, mapped to table "DEVICE". The three availabilities
 * hold Availability values per access method and are set only by the probes.
 */
public class Device {

    /**
     * Null until the row is inserted; DeviceDao.updateKeyAfterInsert then sets it to the SQLite
     * row id.
     */
    private Long id;
    private String name;
    private String uuid;
    private Integer deviceType;
    private String localNetworkAddress;
    private String p2pAddress;
    private Integer osType;
    private String clientVersion;
    private String softwareVersion;
    private String hardwareVersion;
    private Integer lanAvailability;
    private Integer p2pAvailability;
    private Integer relayAvailability;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DeviceDao myDao;

    /**
     * Null until getVolumes first loads it. Once set, it is returned as-is, so volumes stored
     * later are not seen through this instance.
     */
    private List<Volume> volumes;


    public Device() {
    }

    public Device(Long id) {
        this.id = id;
    }

    /**
     * The parameter order matches columns 0 to 12 as read by DeviceDao.readEntity. Several
     * neighbours share a type (name and uuid are both String), so a swap would still compile and
     * load values into the wrong fields.
     */
    public Device(Long id, String name, String uuid, Integer deviceType, String localNetworkAddress, String p2pAddress, Integer osType, String clientVersion, String softwareVersion, String hardwareVersion, Integer lanAvailability, Integer p2pAvailability, Integer relayAvailability) {
        this.id = id;
        this.name = name;
        this.uuid = uuid;
        this.deviceType = deviceType;
        this.localNetworkAddress = localNetworkAddress;
        this.p2pAddress = p2pAddress;
        this.osType = osType;
        this.clientVersion = clientVersion;
        this.softwareVersion = softwareVersion;
        this.hardwareVersion = hardwareVersion;
        this.lanAvailability = lanAvailability;
        this.p2pAvailability = p2pAvailability;
        this.relayAvailability = relayAvailability;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null and delete, update and refresh
        // throw DaoException.
        myDao = daoSession != null ? daoSession.getDeviceDao() : null;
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

    public Integer getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public String getLocalNetworkAddress() {
        return localNetworkAddress;
    }

    public void setLocalNetworkAddress(String localNetworkAddress) {
        this.localNetworkAddress = localNetworkAddress;
    }

    public String getP2pAddress() {
        return p2pAddress;
    }

    public void setP2pAddress(String p2pAddress) {
        this.p2pAddress = p2pAddress;
    }

    public Integer getOsType() {
        return osType;
    }

    public void setOsType(Integer osType) {
        this.osType = osType;
    }

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public void setSoftwareVersion(String softwareVersion) {
        this.softwareVersion = softwareVersion;
    }

    public String getHardwareVersion() {
        return hardwareVersion;
    }

    public void setHardwareVersion(String hardwareVersion) {
        this.hardwareVersion = hardwareVersion;
    }

    public Integer getLanAvailability() {
        return lanAvailability;
    }

    public void setLanAvailability(Integer lanAvailability) {
        this.lanAvailability = lanAvailability;
    }

    public Integer getP2pAvailability() {
        return p2pAvailability;
    }

    public void setP2pAvailability(Integer p2pAvailability) {
        this.p2pAvailability = p2pAvailability;
    }

    public Integer getRelayAvailability() {
        return relayAvailability;
    }

    public void setRelayAvailability(Integer relayAvailability) {
        this.relayAvailability = relayAvailability;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Volume> getVolumes() {
        if (volumes == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VolumeDao targetDao = daoSession.getVolumeDao();
            // The query runs outside the lock, so two threads may both load the list. The re-check
            // under the lock keeps the first result, so every caller gets the same list instance.
            List<Volume> volumesNew = targetDao._queryDevice_Volumes(id);
            synchronized (this) {
                if(volumes == null) {
                    volumes = volumesNew;
                }
            }
        }
        return volumes;
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO context. */
    public void delete() {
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

    /**
     * The access method is not stored: it is the first route that the last probes found online, in
     * the order the URL helpers try them (LAN, then P2P, then relay); NONE when none is online.
     */
    public DeviceAccessMethod getDeviceAccessMethod() {
        // Any status other than ONLINE falls through to the next route, so LAN wins whenever it is
        // online, even if P2P or relay is online too.
        if (Availability.valueOf(lanAvailability) == Availability.ONLINE) {
            return DeviceAccessMethod.LOCAL_AREA_NETWORK;
        } else if (Availability.valueOf(p2pAvailability) == Availability.ONLINE) {
            return DeviceAccessMethod.P2P;
        } else if (Availability.valueOf(relayAvailability) == Availability.ONLINE) {
            return DeviceAccessMethod.RELAY_SERVER;
        }
        return DeviceAccessMethod.NONE;
    }
}
