/*
 * Builds one database session that creates and holds a DAO for each of eight entity types, all
 * sharing the given SQLiteDatabase. The constructor takes each DAO's DaoConfig from the supplied
 * map, calls clone() on it and sets up an identity scope of the requested type on the result. It
 * then builds every DAO with that config and this session, and registers each DAO under its entity
 * class. clear() empties every one of those identity scopes, and the getters hand out the DAOs
 * built once in the constructor.
 */
package greendao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Kept as fields after construction so that clear() can reach each DAO's identity scope later.
     */
    private final DaoConfig deviceDaoConfig;
    private final DaoConfig volumeDaoConfig;
    private final DaoConfig mountDaoConfig;
    private final DaoConfig fileDaoConfig;
    private final DaoConfig playlistDaoConfig;
    private final DaoConfig downloadDaoConfig;
    private final DaoConfig photoItemDaoConfig;
    private final DaoConfig playlistFileRelationDaoConfig;

    private final DeviceDao deviceDao;
    private final VolumeDao volumeDao;
    private final MountDao mountDao;
    private final FileDao fileDao;
    private final PlaylistDao playlistDao;
    private final DownloadDao downloadDao;
    private final PhotoItemDao photoItemDao;
    private final PlaylistFileRelationDao playlistFileRelationDao;

    /**
     * The map must hold an entry for each of the eight DAO classes, because a missing key makes
     * get return null and the clone() call then throws NullPointerException.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // initIdentityScope is called on the object returned by clone(), not on the map's own
        // entry, and each config is prepared this way before any DAO is built from it.
        deviceDaoConfig = daoConfigMap.get(DeviceDao.class).clone();
        deviceDaoConfig.initIdentityScope(type);

        volumeDaoConfig = daoConfigMap.get(VolumeDao.class).clone();
        volumeDaoConfig.initIdentityScope(type);

        mountDaoConfig = daoConfigMap.get(MountDao.class).clone();
        mountDaoConfig.initIdentityScope(type);

        fileDaoConfig = daoConfigMap.get(FileDao.class).clone();
        fileDaoConfig.initIdentityScope(type);

        playlistDaoConfig = daoConfigMap.get(PlaylistDao.class).clone();
        playlistDaoConfig.initIdentityScope(type);

        downloadDaoConfig = daoConfigMap.get(DownloadDao.class).clone();
        downloadDaoConfig.initIdentityScope(type);

        photoItemDaoConfig = daoConfigMap.get(PhotoItemDao.class).clone();
        photoItemDaoConfig.initIdentityScope(type);

        playlistFileRelationDaoConfig = daoConfigMap.get(PlaylistFileRelationDao.class).clone();
        playlistFileRelationDaoConfig.initIdentityScope(type);

        // Each DAO receives its prepared config and this session, so the DAOs can only be created
        // after all eight configs are ready.
        deviceDao = new DeviceDao(deviceDaoConfig, this);
        volumeDao = new VolumeDao(volumeDaoConfig, this);
        mountDao = new MountDao(mountDaoConfig, this);
        fileDao = new FileDao(fileDaoConfig, this);
        playlistDao = new PlaylistDao(playlistDaoConfig, this);
        downloadDao = new DownloadDao(downloadDaoConfig, this);
        photoItemDao = new PhotoItemDao(photoItemDaoConfig, this);
        playlistFileRelationDao = new PlaylistFileRelationDao(playlistFileRelationDaoConfig, this);

        // registerDao ties an entity class to its DAO in AbstractDaoSession, which is how the
        // session's generic methods that take only an entity or a class find the right DAO.
        registerDao(Device.class, deviceDao);
        registerDao(Volume.class, volumeDao);
        registerDao(Mount.class, mountDao);
        registerDao(File.class, fileDao);
        registerDao(Playlist.class, playlistDao);
        registerDao(Download.class, downloadDao);
        registerDao(PhotoItem.class, photoItemDao);
        registerDao(PlaylistFileRelation.class, playlistFileRelationDao);
    }
    
    /**
     * Emptying every identity scope means later loads read rows from the database again instead of
     * returning entity instances already held by the session.
     */
    public void clear() {
        deviceDaoConfig.getIdentityScope().clear();
        volumeDaoConfig.getIdentityScope().clear();
        mountDaoConfig.getIdentityScope().clear();
        fileDaoConfig.getIdentityScope().clear();
        playlistDaoConfig.getIdentityScope().clear();
        downloadDaoConfig.getIdentityScope().clear();
        photoItemDaoConfig.getIdentityScope().clear();
        playlistFileRelationDaoConfig.getIdentityScope().clear();
    }

    /**
     * Each getter returns the same DAO instance for the whole life of the session.
     */
    public DeviceDao getDeviceDao() {
        return deviceDao;
    }

    public VolumeDao getVolumeDao() {
        return volumeDao;
    }

    public MountDao getMountDao() {
        return mountDao;
    }

    public FileDao getFileDao() {
        return fileDao;
    }

    public PlaylistDao getPlaylistDao() {
        return playlistDao;
    }

    public DownloadDao getDownloadDao() {
        return downloadDao;
    }

    public PhotoItemDao getPhotoItemDao() {
        return photoItemDao;
    }

    public PlaylistFileRelationDao getPlaylistFileRelationDao() {
        return playlistFileRelationDao;
    }

}
