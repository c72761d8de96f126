package greendao;

import de.greenrobot.dao.DaoException;

/**
 * Entity for a mount point of a volume.
 */
public class Mount {

    private Long id;
    private String path;
    private Integer availability;
    private Boolean isHome;
    /**
     * Primitive long, so a mount always refers to a volume id; a fresh Mount() has volumeId 0
     * until one is set.
     */
    private long volumeId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient MountDao myDao;

    private Volume volume;
    /**
     * Holds the volumeId that the cached volume was loaded for; null means nothing has been loaded
     * yet.
     */
    private Long volume__resolvedKey;


    public Mount() {
    }

    public Mount(Long id) {
        this.id = id;
    }

    public Mount(Long id, String path, Integer availability, Boolean isHome, long volumeId) {
        this.id = id;
        this.path = path;
        this.availability = availability;
        this.isHome = isHome;
        this.volumeId = volumeId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which leaves delete, update and refresh throwing until
        // the entity is attached again.
        myDao = daoSession != null ? daoSession.getMountDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Integer getAvailability() {
        return availability;
    }

    public void setAvailability(Integer availability) {
        this.availability = availability;
    }

    public Boolean getIsHome() {
        return isHome;
    }

    public void setIsHome(Boolean isHome) {
        this.isHome = isHome;
    }

    public long getVolumeId() {
        return volumeId;
    }

    /**
     * Changing the id does not clear the cached volume; getVolume notices the mismatch with
     * volume__resolvedKey and reloads.
     */
    public void setVolumeId(long volumeId) {
        this.volumeId = volumeId;
    }

    /** To-one relationship, resolved on first access. */
    public Volume getVolume() {
        // Reloads only when volumeId differs from the key the cache was filled for; for example,
        // after setVolumeId(7) following a load for 5, the next call queries id 7.
        long __key = this.volumeId;
        if (volume__resolvedKey == null || !volume__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VolumeDao targetDao = daoSession.getVolumeDao();
            // The load runs outside the lock, so two threads may both load; whichever writes last
            // sets both fields together under the lock.
            Volume volumeNew = targetDao.load(__key);
            synchronized (this) {
                volume = volumeNew;
            	volume__resolvedKey = __key;
            }
        }
        // May return null if no Volume row has this id; the key is still recorded, so no repeated
        // query is made until volumeId changes.
        return volume;
    }

    public void setVolume(Volume volume) {
        // A null volume is rejected because volumeId is a primitive with a not-null constraint and
        // cannot express "no volume".
        if (volume == null) {
            throw new DaoException("To-one property 'volumeId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.volume = volume;
            // Unboxes the volume's id; a Volume whose id is still null, not yet inserted, throws
            // NullPointerException here.
            volumeId = volume.getId();
            volume__resolvedKey = volumeId;
        }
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

    @Override
    public String toString() {
        // Omits availability and the cached volume, so it does not trigger a lazy load of the
        // relation.
        return "Mount{" +
                "id=" + id +
                ", path='" + path + '\'' +
                ", isHome=" + isHome +
                ", volumeId=" + volumeId +
                '}';
    }
}
