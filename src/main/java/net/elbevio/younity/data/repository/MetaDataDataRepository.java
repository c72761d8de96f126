/*
 * Keeps a local metadata store of files, photo items and playlists in step with change sets from
 * remote devices, and answers browse and search queries from it. Each public instance method asks
 * the shared DataStoreFactory for a fresh MetaDataDataStore, builds where conditions with a
 * matching array of string arguments, and hands both to the store. Files and photo items are keyed
 * by a SHA-1 unique id built from an item id, a volume uuid and a device uuid, so writes, deletes
 * and lookups must all derive that id the same way. Where the store returns a cursor, it is read
 * into wrappers or a result set and closed before the method returns.
 */
package net.elbevio.younity.data.repository;

import android.database.Cursor;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.WhereCondition;

import greendao.Device;
import greendao.File;
import greendao.FileDao;
import greendao.PhotoItem;
import greendao.PhotoItemDao;
import greendao.PlaylistFileRelation;
import greendao.Volume;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.elbevio.younity.data.entity.serializable.PhotoItemType;
import net.elbevio.younity.data.entity.serializable.PhotoSuiteType;
import net.elbevio.younity.data.entity.serializable.PlaylistJsonObject;
import net.elbevio.younity.data.repository.datasource.CloudDeviceDataStore;
import net.elbevio.younity.data.repository.datasource.DataStoreFactory;
import net.elbevio.younity.data.repository.datasource.MetaDataDataStore;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PlaylistWrapper;
import net.elbevio.younity.data.repository.repo_helper.DeviceVolume;
import net.elbevio.younity.domain.model.ViewableFileCache;
import net.elbevio.younity.domain.model.music.MusicConstraint;
import net.elbevio.younity.domain.model.music.MusicPropertyType;
import net.elbevio.younity.domain.repository.MetaDataRepository;
import net.elbevio.younity.presentation.view.FileViewConstants;
import net.elbevio.younity.presentation.view.model.MediaType;
import net.elbevio.younity.presentation.view.model.MusicCategory;
import net.elbevio.younity.presentation.view.model.VideoCategory;
import net.elbevio.younity.presentation.view.utils.HashUtil;

/**
 * getInstance keeps one shared instance; it holds no data itself, only the factory from which each
 * call creates its stores.
 */
public class MetaDataDataRepository implements MetaDataRepository {

    /**
     * Set on the first getInstance call and never reset by any code shown here.
     */
    private static MetaDataDataRepository INSTANCE;
    private final DataStoreFactory dataStoreFactory;

    /**
     * Synchronized so two threads racing on the first call cannot build two instances; the factory
     * passed on any later call is ignored and the first one stays in use.
     */
    public static synchronized MetaDataDataRepository getInstance(DataStoreFactory dataStoreFactory) {
        if(INSTANCE == null) {
            INSTANCE = new MetaDataDataRepository(dataStoreFactory);
        }
        return INSTANCE;
    }

    /**
     * A null factory fails here at once instead of on the first query; being protected, the
     * constructor also lets subclasses build instances outside getInstance.
     */
    protected MetaDataDataRepository(DataStoreFactory dataStoreFactory) {
        if(dataStoreFactory == null) {
            throw new IllegalArgumentException("Invalid null parameters in constructor.");
        }

        this.dataStoreFactory = dataStoreFactory;
    }

    //Public Method Implementations
    @Override
    public List<String> updateMetaData(final File[] filesToUpdate, final List<String> filesToDeleteFilePathHashes, final Device device, final Volume volume,
                                       final PlaylistJsonObject[] playlistJsonObjects, final List<String> playlistPidsToDelete,
                                       final PhotoItem[] photoItemsToUpdate, final List<String> photoItemsToDeleteUuids,
                                       long sequenceID)
    {
        // Applies one change set from one device volume in a fixed order: file deletes, file
        // upserts, playlist deletes, playlist upserts, photo-item deletes, photo-item upserts,
        // then a clear of the viewable cache for every upserted item. Each delete loop runs as one
        // transaction and each upsert batch goes through the yieldable-transaction call, while
        // playlists are stored one at a time outside any block. The returned list holds the unique
        // ids of the files and photo items the store reported as removed.
        final MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        // Collects cache names only for upserted files and photo items; deleted items add nothing
        // here.
        final List<String> cacheFileNamesToDelete = new LinkedList<String>();
        // Shared by both delete transactions below; an id is added only when the store returned a
        // removed row, so an unknown hash adds nothing.
        final List<String> uniqueIdsDeleted = new LinkedList<String>();

        // Delete files
        metaDataStore.performBlockAsTransaction(new Runnable() {
            @Override
            public void run() {
                for(String filePathHashToDelete : filesToDeleteFilePathHashes) {
                    // Deletes carry only a path hash, so the key is rebuilt with the same hash
                    // order that upserts use: item id, then volume uuid, then device uuid.
                    String uniqueId = createUniqueId(filePathHashToDelete, volume.getUuid(), device.getUuid());
                    File deletedFile = metaDataStore.deleteFile(uniqueId);
                    if(deletedFile != null) {
                        uniqueIdsDeleted.add(deletedFile.getUniqueId());
                    }
                }
            }
        });

        // Update files
        List<File> filesToInsert = new ArrayList<File>(filesToUpdate.length);
        for (File fileToInsert : filesToUpdate) {
            // Artist, album and title are trimmed before storing, so " Band " is stored as "Band";
            // null values are left as they are.
            if(fileToInsert.getArtistName() != null) {
                fileToInsert.setArtistName(fileToInsert.getArtistName().trim());
            }
            if(fileToInsert.getAlbumName() != null) {
                fileToInsert.setAlbumName(fileToInsert.getAlbumName().trim());
            }
            if(fileToInsert.getTitle() != null) {
                fileToInsert.setTitle(fileToInsert.getTitle().trim());
            }
            // The key comes from the file's own path hash, volume and device fields, so those must
            // be set on each incoming file, and sending the same file again yields the same key.
            fileToInsert.setUniqueId(createUniqueId(fileToInsert));
            filesToInsert.add(fileToInsert);

            // Collecting a cache name for every updated file lets any cached copy of it be cleared
            // once the stores are written.
            String cacheFileNameToDelete = FileViewConstants.createFileSaveToDiskName(fileToInsert);
            cacheFileNamesToDelete.add(cacheFileNameToDelete);
        }
        // Runs after the delete transaction has finished, so a hash that appears in both the
        // delete list and the update list ends up stored.
        metaDataStore.insertOrReplaceFilesInYieldableTx(filesToInsert);

        // Delete Playlists
        metaDataStore.performBlockAsTransaction(new Runnable() {
            @Override
            public void run() {
                // Each delete passes the device uuid along with the pid.
                for(int i = 0; i < playlistPidsToDelete.size(); i++) {
                    metaDataStore.deletePlaylist(playlistPidsToDelete.get(i), device.getUuid());
                }
            }
        });

        // Update Playlists
        for (PlaylistJsonObject playlist : playlistJsonObjects) {
            // The device uuid is set on each playlist before storing, matching the device uuid
            // that playlist deletes for this device pass.
            playlist.setDeviceUuid(device.getUuid());
            metaDataStore.insertOrReplacePlaylist(playlist);
        }

        // Delete PhotoItems
        metaDataStore.performBlockAsTransaction(new Runnable() {
            @Override
            public void run() {
                // Photo items are keyed like files, with the photo's uuid taking the place of a
                // path hash.
                for(String photoUuidToDelete : photoItemsToDeleteUuids) {
                    String uniqueId = createUniqueId(photoUuidToDelete, volume.getUuid(), device.getUuid());
                    PhotoItem deletedPhoto = metaDataStore.deletePhotoItem(uniqueId);
                    if(deletedPhoto != null) {
                        uniqueIdsDeleted.add(deletedPhoto.getUniqueId());
                    }
                }
            }
        });

        // Update PhotoItems
        List<PhotoItem> photoItemsToInsert = new ArrayList<PhotoItem>();
        for (PhotoItem photoItem : photoItemsToUpdate) {
            // The key is built from the photo item's own uuid, volume and device fields, so a
            // resent item gets the same key each time.
            photoItem.setUniqueId(createUniqueId(photoItem));
            photoItemsToInsert.add(photoItem);

            String cacheFileNameToDelete = FileViewConstants.createPhotoItemSaveToDiskName(photoItem);
            cacheFileNamesToDelete.add(cacheFileNameToDelete);
        }
        // Runs after the photo deletes, so a uuid listed in both lists ends up stored, as with
        // files.
        metaDataStore.insertOrReplacePhotoItemsInYieldableTx(photoItemsToInsert);

        // Invalidate cache for items in changeset
        ViewableFileCache.getInstance().clearCacheAsync(cacheFileNamesToDelete);

        // Holds removed file keys first, then removed photo-item keys, each in the order of its
        // delete list.
        return uniqueIdsDeleted;
    }

    /**
     * Key for a stored file, taken from its path hash, volume uuid and device uuid.
     */
    private static String createUniqueId(File file) {
        return createUniqueId(file.getPathHash(), file.getVolumeUuid(), file.getDeviceUuid());
    }

    /**
     * Same scheme as for files, with the photo item's uuid in place of a path hash.
     */
    private String createUniqueId(PhotoItem phtoItem) {
        return createUniqueId(phtoItem.getUuid(), phtoItem.getVolumeUuid(), phtoItem.getDeviceUuid());
    }

    /**
     * SHA-1 of the three strings joined with no separator in the order id, volume, device; for
     * example "ab", "vol" and "dev" hash the string "abvoldev". None may be null, because
     * String.concat throws NullPointerException on a null argument.
     */
    public static String createUniqueId(String uuid, String volumeUuid, String deviceUuid) {
        return HashUtil.sha1Hash(uuid.concat(volumeUuid).concat(deviceUuid));
    }

    @Override
    public void updateFiles(List<File> files) {
        // Unlike updateMetaData, this neither trims fields nor sets unique ids, so the files are
        // written exactly as given.
        final MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();

        metaDataStore.insertOrReplaceFilesInYieldableTx(files);
    }

    /**
     * Removes the files and photo items of one volume; playlists are not touched here, unlike in
     * deleteMetaDataForDevices.
     */
    @Override
    public void deleteMetaDataForVolume(DeviceVolume deviceVolume) {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();

        List<DeviceVolume> deviceVolumes = new LinkedList<DeviceVolume>();
        // The store's delete methods take a list, so the single volume is wrapped in a one-element
        // list.
        deviceVolumes.add(deviceVolume);
        metaDataStore.deleteFilesFromVolumes(deviceVolumes);
        metaDataStore.deletePhotoItemsFromVolumes(deviceVolumes);
    }

    @Override
    public void deleteMetaDataForDevices(List<String> deviceUuids) {
        final MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        // Files, photo items and playlists of every listed device are removed, each through its
        // own store call.
        metaDataStore.deleteFilesFromDevices(deviceUuids);
        metaDataStore.deletePhotoItemsFromDevices(deviceUuids);
        metaDataStore.deletePlaylistsFromDevices(deviceUuids);
    }


    @Override
    public List<File> getAllVideos() {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        return metaDataStore.getFilesByMediaType(MediaType.VIDEO);
    }

    @Override
    public List<FileWrapper> getParentlessHomeFolders() {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        // The cursor is walked row by row into new wrappers and closed before returning, so the
        // returned list no longer depends on it.
        Cursor foldersWithoutParentsCursor = metaDataStore.getParentlessHomeFolders();
        LinkedList<FileWrapper> filesWithoutParents = new LinkedList<FileWrapper>();
        while(foldersWithoutParentsCursor.moveToNext()) {
            FileWrapper file = new FileWrapper();
            file.populateFromCursor(foldersWithoutParentsCursor);
            filesWithoutParents.add(file);
        }
        foldersWithoutParentsCursor.close();
        return filesWithoutParents;
    }

    @Override
    public FileWrapper[] getFileList(String[] uuids){
        // The id-to-index map lets each stored row be placed at its request position, whatever
        // order the store returns rows in.
        HashMap<String, Integer> uuidMap = createIdToIndexMap(uuids);

        //Populate the wrapper map with the list parameter
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        List<File> files = metaDataStore.getFilesForIds(uuids);
        // Each wrapper goes at its id's index in the request, and the gaps that ids with no stored
        // row leave are closed, so the array is as long as the number of rows found. For ids
        // ["x","y"] with both found, x lands at 0 and y at 1.
        FileWrapper[] wrappers = new FileWrapper[uuids.length];

        // Each returned file's unique id must be one of the requested ids, since the map lookup
        // gives its slot.
        for(File file : files) {
            wrappers[uuidMap.get(file.getUniqueId())] = new FileWrapper(file);
        }

        return withoutGaps(wrappers);
    }

    // Closes the gaps that requested ids with no stored row leave, keeping the request order.
    private static <T> T[] withoutGaps(T[] placed) {
        int found = 0;
        for (T entry : placed) {
            // Each non-null entry is written back at the next free front slot, then the array is
            // cut short; [a, null, b] becomes [a, b, b] in place, and Arrays.copyOf keeps the
            // first 2. The input array is overwritten, so callers pass an array they own.
            if (entry != null) placed[found++] = entry;
        }
        return Arrays.copyOf(placed, found);
    }

    private HashMap<String, Integer> createIdToIndexMap(String[] uuids) {
        HashMap<String, Integer> uuidMap = new HashMap<String, Integer>();
        // A repeated id keeps its last position: ["a","b","a"] maps a to 2 and b to 1, so slot 0
        // stays empty and withoutGaps removes it, giving [b, a].
        for(int i = 0;i < uuids.length;i++) {
            uuidMap.put(uuids[i], i);
        }
        return uuidMap;
    }

    /**
     * Same placement as getFileList, for photo items: ids with no stored row are dropped and
     * request order is kept.
     */
    @Override
    public PhotoItemWrapper[] getPhotoItemList(String[] uuids){
        HashMap<String, Integer> uuidMap = createIdToIndexMap(uuids);

        //Populate the wrapper map with the list parameter
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        List<PhotoItem> youniFiedPhotoItems = metaDataStore.getPhotoItemsForIds(uuids);
        PhotoItemWrapper[] wrappers = new PhotoItemWrapper[uuids.length];

        for(PhotoItem youniFiedPhotoItem : youniFiedPhotoItems) {
            wrappers[uuidMap.get(youniFiedPhotoItem.getUniqueId())] = new PhotoItemWrapper(youniFiedPhotoItem);
        }

        return withoutGaps(wrappers);
    }

    @Override
    public void getPhotoItemGlobalSearchResults(String searchCriteria, YounifiedSortedResultSet<PhotoItemWrapper> photoItemResults) {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        // Conditions and arguments line up by position: the single AND condition on ItemType takes
        // arguments[0], and each OR condition takes the same search pattern.
        List<WhereCondition> andConstraints = new LinkedList<WhereCondition>();
        andConstraints.add(PhotoItemDao.Properties.ItemType.eq(""));


        List<WhereCondition> orConstraints = new LinkedList<WhereCondition>();
        orConstraints.add(PhotoItemDao.Properties.Name.like(""));
        orConstraints.add(PhotoItemDao.Properties.Comment.like(""));


        // One slot per OR condition plus one for the AND condition, 2 + 1 = 3 here, with slot 0
        // holding the photo item type value.
        String[] arguments = new String[orConstraints.size()+1];
        arguments[0] = String.valueOf(PhotoItemType.PHOTO.getValue());

        // Each remaining slot wraps the term in % wildcards, so "sea" becomes "%sea%" and matches
        // a name or comment that contains it anywhere.
        for(int i = 1;i < arguments.length;i++){
            arguments[i] = "%".concat(searchCriteria).concat("%");
        }

        metaDataStore.populateGlobalSearchSetWithPhotoItems(andConstraints, orConstraints, arguments, photoItemResults);
    }

    @Override
    public void getFileGlobalSearchResults(String searchCriteria, YounifiedSortedResultSet<FileWrapper> fileSearchResults) {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();

        List<WhereCondition> andConstraints = new LinkedList<WhereCondition>();
        // The single AND condition is on IsFile; its value comes from arguments[0] below.
        andConstraints.add(FileDao.Properties.IsFile.eq(Boolean.TRUE.toString()));

        List<WhereCondition> orConstraints = new LinkedList<WhereCondition>();
        orConstraints.add(FileDao.Properties.Name.like(""));
        orConstraints.add(FileDao.Properties.Title.like(""));
        orConstraints.add(FileDao.Properties.ArtistName.like(""));
        orConstraints.add(FileDao.Properties.Genre.like(""));
        orConstraints.add(FileDao.Properties.AlbumName.like(""));

        // Five OR conditions plus the one AND condition give 6 slots.
        String[] arguments = new String[orConstraints.size()+1];
        arguments[0] = "1";     //Assume that andConstraints has 1 element and that element must be true;


        // Slots 1 to 5 all get the same "%term%" pattern, so a match in any one of name, title,
        // artist, genre or album includes the file.
        for(int i = 1;i < arguments.length;i++){
            arguments[i] = "%".concat(searchCriteria).concat("%");
        }

        metaDataStore.populateGlobalSearchSetWithFiles(andConstraints,orConstraints,arguments,fileSearchResults);
    }

    /**
     * Empties the whole metadata store for every device with a single store call.
     */
    @Override
    public void deleteAllMetaData() {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        metaDataStore.deleteAllMetaData();
    }

    @Override
    public void getPodcastsResultSet(YounifiedSortedResultSet<FileWrapper> resultSet) {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        // The cursor is closed right after populateSet returns, so the result set must copy every
        // row it needs during that call; the same holds for each populateSet-and-close pair below.
        Cursor podcastCursor = metaDataStore.getPodcastCursor();
        resultSet.populateSet(podcastCursor);
        podcastCursor.close();
    }

    @Override
    public List<PhotoItemWrapper> getPhotoSuites() {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        Cursor photoSuiteCursor = metaDataStore.getPhotoSuitesCursor();
        // Sized to the cursor's row count up front, so the list does not grow while rows are
        // copied.
        List<PhotoItemWrapper> photoSuites = new ArrayList<PhotoItemWrapper>(photoSuiteCursor.getCount());
        while(photoSuiteCursor.moveToNext()) {
            PhotoItemWrapper photoItem = new PhotoItemWrapper();
            photoItem.populateFromCursor(photoSuiteCursor);
            photoSuites.add(photoItem);
        }
        photoSuiteCursor.close();
        return photoSuites;
    }

    @Override
    public void getPlaylistsResultSet(YounifiedSortedResultSet<PlaylistWrapper> playlistResults, boolean allowEmptyPlaylists) {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        // allowEmptyPlaylists is passed straight through; the store decides how to filter.
        Cursor playlistCursor = metaDataStore.getAllPlaylistsCursor(allowEmptyPlaylists);
        playlistResults.populateSet(playlistCursor);
        playlistCursor.close();
    }

    /**
     * Resolves a playlist's entries volume by volume, home volume first, and fills the set from
     * the first volume where any entry matches a stored file, ordered by position in the playlist.
     */
    @Override
    public void getMusicFilesInPlaylist(String playlistPid, String deviceUuid, YounifiedSortedResultSet<FileWrapper> musicFilesInPlaylist) {
        final MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        final CloudDeviceDataStore cloudDeviceDataStore = dataStoreFactory.createCloudDeviceDataStore();

        // The device must be known to the cloud device store, because its volume list drives the
        // search below.
        Device device = cloudDeviceDataStore.getDeviceIfExists(deviceUuid);
        List<Volume> volumesForDevice = device.getVolumes();

        //Ensure that homes are searched first
        ListIterator<Volume> volumeIterator = volumesForDevice.listIterator();
        // The first home volume found is removed and put back at index 0, so files on it win over
        // files with the same path hash on other volumes. This reorders the list returned by
        // device.getVolumes() itself.
        Volume homeVolume = null;
        while(volumeIterator.hasNext()) {
            Volume volume = volumeIterator.next();
            if(volume.getIsHome()) {
                homeVolume = volume;
                volumeIterator.remove();
                break;
            }
        }

        if(homeVolume != null) {
            volumesForDevice.add(0, homeVolume);
        }

        // Relations are read once and checked against each volume in turn, because each file key
        // is rebuilt per volume from the relation's path hash.
        List<PlaylistFileRelation> playlistFileRelations = metaDataStore.getPlaylistFileRelations(playlistPid, deviceUuid);

        for(Volume currentVolume : volumesForDevice) {

            // TreeMap keeps entries sorted by position; two relations with the same position keep
            // only the later one.
            Map<Integer, FileWrapper> orderByOrderInPlaylist = new TreeMap<Integer, FileWrapper>();

            for(PlaylistFileRelation playlistFileRelation : playlistFileRelations) {
                // The key is rebuilt with the candidate volume's uuid, the same way
                // createUniqueId(File) keys stored files.
                String fileUuid = createUniqueId(playlistFileRelation.getFilePathHash(), currentVolume.getVolumeUuid(), deviceUuid);
                File file = metaDataStore.getFile(fileUuid);
                int orderInPlaylist = playlistFileRelation.getOrderInPlaylist();

                if(file != null) {
                    // Entries with no stored file on this volume are skipped, so the list can be
                    // shorter than the playlist.
                    orderByOrderInPlaylist.put(orderInPlaylist, new FileWrapper(file));
                }
            }

            // The first volume with at least one hit is used on its own, and hits on later volumes
            // are not merged in. If home holds positions 1 and 3 and another volume holds 2, only
            // 1 and 3 are returned.
            if(!orderByOrderInPlaylist.isEmpty()) {
                List<FileWrapper> orderedList = new LinkedList<FileWrapper>();
                Set<Integer> keys = orderByOrderInPlaylist.keySet();
                for(Integer orderInPlaylist : keys) {
                    orderedList.add(orderByOrderInPlaylist.get(orderInPlaylist));
                }
                musicFilesInPlaylist.populateSet(orderedList);
                return;
            }
        }

        // Reached when there are no volumes, no relations or no matching files.
        musicFilesInPlaylist.populateSet(new LinkedList<FileWrapper>());    //If there were no music files returned, return an empty set.
    }

    @Override
    public void getMusicFileResultSet(List<MusicConstraint> musicConstraints, MusicCategory groupingCategory, YounifiedSortedResultSet<FileWrapper> musicResultSet, boolean collateNoCase) {
        // Arguments and conditions are filled in the same order, media type first and then one per
        // constraint, so argumentArrayOffset serves both. With two constraints the array has 3
        // slots: the music type value, then each constraint's value.
        int argumentArrayOffset = 0;
        //Have to determine size of where condition because it is based on the number of musicConstraints
        String[] whereArguments = new String[musicConstraints.size()+1];

        List<WhereCondition> conditions = new LinkedList<WhereCondition>();
        Property mediaTypeProperty = FileDao.Properties.MediaType;
        conditions.add(mediaTypeProperty.eq(""));
        whereArguments[argumentArrayOffset++] = String.valueOf(MediaType.MUSIC.getValue());

        //Format constraints for queries
        for(MusicConstraint musicConstraint : musicConstraints) {
            // Each constraint's property type maps to a file column, which is matched for equality
            // against the constraint's value.
            whereArguments[argumentArrayOffset++] = musicConstraint.getPropertyValue().stringValue();
            conditions.add(musicConstraint.getPropertyType().getCorrespondingFileProperty().eq(""));
        }

        // The category's property set becomes the group-by columns; its defining property is
        // passed separately.
        MusicPropertyType[] propertiesForGrouping = groupingCategory.getIndividualizingPropertySet();
        Property[] groupByProperties = new Property[propertiesForGrouping.length];
        for(int i = 0; i < groupByProperties.length; i++) {
            groupByProperties[i] = propertiesForGrouping[i].getCorrespondingFileProperty();
        }

        Property definingProperty = groupingCategory.getDefiningProperty().getCorrespondingFileProperty();

        //generate music file populated set
        Property[] queryProperties = FileWrapper.ALL_PROPERTIES;
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();

        // && binds tighter than ||, so the flag is true for SONGS, or for ALBUMS with at least one
        // constraint; ALBUMS with no constraint and every other category pass false. The two calls
        // differ only in that flag.
        if(groupingCategory == MusicCategory.ALBUMS && musicConstraints.size() != 0 || groupingCategory == MusicCategory.SONGS) {
            metaDataStore.populateYounifiedSetFromConstraints(conditions, whereArguments, definingProperty, groupByProperties, queryProperties, collateNoCase, true, musicResultSet);
        } else {
            metaDataStore.populateYounifiedSetFromConstraints(conditions, whereArguments, definingProperty, groupByProperties, queryProperties, collateNoCase, false, musicResultSet);
        }


    }

    @Override
    public void getVideoFileResultSet(VideoCategory selectedCategory, YounifiedSortedResultSet<FileWrapper> videoResultSet) {
        // The array has 1 slot for All and 2 for any other category, which also adds a video type
        // condition; the offset keeps arguments in the order of the conditions.
        int argumentArrayOffset = 0;
        //Have to determine size of where condition based on the selectedCategory
        String[] whereArguments = new String[(selectedCategory == VideoCategory.All) ? 1 : 2];

        List<WhereCondition> conditions = new LinkedList<WhereCondition>();
        Property MediaTypeProperty = FileDao.Properties.MediaType;
        conditions.add(MediaTypeProperty.eq(""));
        whereArguments[argumentArrayOffset++] = String.valueOf(MediaType.VIDEO.getValue());

        if(selectedCategory != VideoCategory.All) {
            conditions.add(FileDao.Properties.VideoType.eq(""));
            whereArguments[argumentArrayOffset++] = String.valueOf(selectedCategory.getCorrespondingVideoType().getValue());
        }

        Property[] queryProperties = FileWrapper.ALL_PROPERTIES;
        // Name is the defining property, no group-by columns are passed, and collateNoCase is
        // always true for videos.
        Property definingProperty = FileDao.Properties.Name;

        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        metaDataStore.populateYounifiedSetFromConstraints(conditions, whereArguments, definingProperty, new Property[]{}, queryProperties, true, false, videoResultSet);
    }

    @Override
    public List<File> getMediaFiles(MediaType[] mediaTypeArray, DeviceVolume deviceVolume) {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();

        List<WhereCondition> conditions = new LinkedList<WhereCondition>();
        List<Integer> mediaTypeValues = new LinkedList<Integer>();
        for(MediaType mediaType : mediaTypeArray) {
            mediaTypeValues.add(mediaType.getValue());
        }
        Integer[] mediaTypeIntegerArray = new Integer[mediaTypeArray.length];
        for(int i = 0; i < mediaTypeArray.length; i++) {
            mediaTypeIntegerArray[i] = mediaTypeArray[i].getValue();
        }

        // Matches any of the given media types on this device and volume; the values sit in the
        // conditions themselves, with no separate argument array.
        WhereCondition mediaTypeCondition = FileDao.Properties.MediaType.in(mediaTypeIntegerArray);
        conditions.add(mediaTypeCondition);
        conditions.add(FileDao.Properties.DeviceUuid.eq(deviceVolume.getDeviceUuid()));
        conditions.add(FileDao.Properties.VolumeUuid.eq(deviceVolume.getVolumeUuid()));
        return metaDataStore.getFilesWithConstraints(conditions);
    }


    @Override
    public void getPhotoItemsWithPathHash(String parentPathHash, List<Integer> photoTypesAllowed,
                                          List<PhotoSuiteType> photoSuiteTypesAllowed, YounifiedSortedResultSet<PhotoItemWrapper> resultsSet) {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();

        // Argument layout: suite types first, then one match value, then item types; a null
        // photoTypesAllowed drops the type block and passes null type constraints. With 2 suite
        // types and 3 item types the array has 6 slots: 0 and 1 suites, 2 match, 3 to 5 types.
        // photoSuiteTypesAllowed must not be null, as its size is read.
        int whereArgumentLength = photoTypesAllowed == null ? 0 : photoTypesAllowed.size();
        whereArgumentLength++;    //One for the parentPathHash

        String[] whereArguments = new String[whereArgumentLength+photoSuiteTypesAllowed.size()];

        List<WhereCondition> suiteTypeConstraints = new LinkedList<WhereCondition>();

        for(int i = 0; i < photoSuiteTypesAllowed.size();i++) {
            whereArguments[i] = String.valueOf(photoSuiteTypesAllowed.get(i).getValue());
            suiteTypeConstraints.add(PhotoItemDao.Properties.SuiteType.eq(""));
        }

        WhereCondition matchCondition;

        // With no parent hash the match switches to the ParentUuid column with the argument "-1";
        // otherwise the parent path hash itself is matched.
        if(parentPathHash == null) {
            matchCondition = PhotoItemDao.Properties.ParentUuid.eq("");
            whereArguments[suiteTypeConstraints.size()] = "-1";
        } else {
            matchCondition = PhotoItemDao.Properties.ParentPathHash.eq("");
            whereArguments[suiteTypeConstraints.size()] = parentPathHash;
        }

        List<WhereCondition> typeConstraints = null;
        if(photoTypesAllowed != null) {
            typeConstraints = new LinkedList<WhereCondition>();
            for(int i = 0; i < photoTypesAllowed.size(); i++) {
                // Type arguments start one past the match slot, which sits right after the suite
                // types.
                whereArguments[suiteTypeConstraints.size() + i + 1] = String.valueOf(photoTypesAllowed.get(i));
                typeConstraints.add(PhotoItemDao.Properties.ItemType.eq(""));
            }
        }

        Cursor photoCursor = metaDataStore.getPhotoItemCursor(suiteTypeConstraints, matchCondition, typeConstraints, whereArguments);
        resultsSet.populateSet(photoCursor);
        photoCursor.close();
    }

    @Override
    public void getRecentPhotoItems(List<PhotoSuiteType> photoSuiteTypes,  YounifiedSortedResultSet<PhotoItemWrapper> resultSet) {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();

        // Suite types fill slots 0 to n-1 and the photo type fills slot n; with 3 suite types the
        // array has 4 slots.
        String[] whereArguments = new String[photoSuiteTypes.size()+1];
        List<WhereCondition> suiteTypeConstraints = new LinkedList<WhereCondition>();

        for(int i = 0; i < photoSuiteTypes.size();i++) {
            whereArguments[i] = String.valueOf(photoSuiteTypes.get(i).getValue());
            suiteTypeConstraints.add(PhotoItemDao.Properties.SuiteType.eq(""));
        }

        List<WhereCondition> typeConstraints = new LinkedList<WhereCondition>();
        typeConstraints.add(PhotoItemDao.Properties.ItemType.eq(""));
        whereArguments[suiteTypeConstraints.size()] = String.valueOf(PhotoItemType.PHOTO.getValue());

        Cursor photoCursor = metaDataStore.getRecentPhotoItems(suiteTypeConstraints, typeConstraints, whereArguments);
        resultSet.populateSet(photoCursor);
        photoCursor.close();
    }

    @Override
    public void getFilesWithPath(String path, boolean isHome,  String volumeUuid, YounifiedSortedResultSet<FileWrapper> resultSet) {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        // The path, isHome and volumeUuid are passed straight to the store.
        Cursor fileCursor = metaDataStore.getFilesWithPathUnified(path, isHome, volumeUuid);
        resultSet.populateSet(fileCursor);
        fileCursor.close();
    }

    @Override
    public FileWrapper getFileByPathAndName(String path, String name) {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        // Returns null, not an empty wrapper, when no file matches the path and name.
        File file = metaDataStore.getFileByPathAndName(path, name);
        return (file == null) ? null : new FileWrapper(file);
    }

    @Override
    public void getFilesForNonExternalWithParentPathHash(String path,YounifiedSortedResultSet<FileWrapper> resultSet) {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        // Both parent-hash queries call the same store method: this one passes true with no volume
        // uuid, and the external variant passes false with its volume uuid.
        Cursor fileCursor = metaDataStore.getFilesWithParentPathHash(path,true,null);
        resultSet.populateSet(fileCursor);
        fileCursor.close();
    }

    @Override
    public void getFilesForExternalWithParentPathHash(String path, String volumeUuid,YounifiedSortedResultSet<FileWrapper> resultSet) {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        Cursor fileCursor = metaDataStore.getFilesWithParentPathHash(path,false,volumeUuid);
        resultSet.populateSet(fileCursor);
        fileCursor.close();
    }

    @Override
    public void getPhotosAndPhotoFoldersWithPath(String pathHash, YounifiedSortedResultSet<FileWrapper> resultSet) {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        Cursor photoResultCursor = metaDataStore.getPhotosAndPhotoFoldersWithPathUnified(pathHash);
        resultSet.populateSet(photoResultCursor);
        photoResultCursor.close();
    }

    @Override
    public int getCountForPhotoPath(String pathHash) {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        String[] whereArguments = new String[1];
        WhereCondition matchCondition;

        // Same null switch as in getPhotoItemsWithPathHash, so this counts the rows that method's
        // match condition selects, without its suite and type filters.
        if(pathHash == null) {
            matchCondition = PhotoItemDao.Properties.ParentUuid.eq("");
            whereArguments[0] = "-1";
        } else {
            matchCondition = PhotoItemDao.Properties.ParentPathHash.eq("");
            whereArguments[0] = pathHash;
        }
        return metaDataStore.getPhotoItemChildCount(matchCondition, whereArguments);
    }

    @Override
    public void getGoProPhotos(YounifiedSortedResultSet<FileWrapper> fileResultSet) {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        Cursor photoResultCursor = metaDataStore.getGoProPhotosUnified();
        fileResultSet.populateSet(photoResultCursor);
        photoResultCursor.close();
    }

    @Override
    public int getGoProCount() {
        MetaDataDataStore metaDataStore = dataStoreFactory.createMetaDataDataStore();
        Cursor photoResultCursor = metaDataStore.getGoProPhotosUnified();
        // Counts by running the full photo query and reading the cursor's row count, not through a
        // separate count query.
        int count = photoResultCursor.getCount();
        photoResultCursor.close();
        return count;
    }
}
