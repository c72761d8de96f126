package greendao;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PLAYLIST_FILE_RELATION": one file of a playlist, by path hash, at its
 * position in the playlist.
 */
public class PlaylistFileRelation {

    private Long id;
    /**
     * Nothing in the schema makes this unique within a playlist, so two rows may share a position.
     */
    private Integer orderInPlaylist;
    private String filePathHash;
    /**
     * Holds a PLAYLIST _id. The table declares no foreign key, so removing a playlist row leaves
     * these rows in place.
     */
    private Long playlistId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PlaylistFileRelationDao myDao;


    public PlaylistFileRelation() {
    }

    public PlaylistFileRelation(Long id) {
        this.id = id;
    }

    public PlaylistFileRelation(Long id, Integer orderInPlaylist, String filePathHash, Long playlistId) {
        this.id = id;
        this.orderInPlaylist = orderInPlaylist;
        this.filePathHash = filePathHash;
        this.playlistId = playlistId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session detaches the entity: myDao becomes null, and delete, update and refresh
        // then throw.
        myDao = daoSession != null ? daoSession.getPlaylistFileRelationDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getOrderInPlaylist() {
        return orderInPlaylist;
    }

    public void setOrderInPlaylist(Integer orderInPlaylist) {
        this.orderInPlaylist = orderInPlaylist;
    }

    public String getFilePathHash() {
        return filePathHash;
    }

    public void setFilePathHash(String filePathHash) {
        this.filePathHash = filePathHash;
    }

    public Long getPlaylistId() {
        return playlistId;
    }

    public void setPlaylistId(Long playlistId) {
        this.playlistId = playlistId;
    }

    /** Deletes this entity through its DAO. Entity must be attached to a DAO context. */
    public void delete() {
        // Same guard as in update and refresh: an entity only has a DAO once a session has been
        // set on it.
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
}
