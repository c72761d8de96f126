package net.elbevio.younity.domain.repository;

import greendao.Device;
import greendao.File;
import greendao.PhotoItem;
import greendao.Volume;

import java.util.List;

import net.elbevio.younity.data.entity.serializable.PhotoSuiteType;
import net.elbevio.younity.data.entity.serializable.PlaylistJsonObject;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PlaylistWrapper;
import net.elbevio.younity.data.repository.repo_helper.DeviceVolume;
import net.elbevio.younity.domain.model.music.MusicConstraint;
import net.elbevio.younity.presentation.view.model.MediaType;
import net.elbevio.younity.presentation.view.model.MusicCategory;
import net.elbevio.younity.presentation.view.model.VideoCategory;

/**
 * Query and sync interface over file, playlist and photo metadata. Most query methods fill the
 * passed result set rather than returning a value.
 */
public interface MetaDataRepository {

    void updateFiles(List<File> files);

    List<File> getMediaFiles(MediaType[] types, DeviceVolume deviceVolume);

    /**
     * Applies one sync batch for a volume: new files, playlists and photo items plus the uuids to
     * delete. The sequence number marks how far this batch brings the volume. Returns a list of
     * uuids.
     */
    List<String> updateMetaData(File[] files, List<String> deletedMetaDataUuids, Device device, Volume volume, PlaylistJsonObject[] playlists, List<String> deletedPlaylistUuids, PhotoItem[] photoItems, List<String> deletedPhotoItemUuids, long sequenceNumber);

    void deleteMetaDataForDevices(List<String> uuids);

    void deleteMetaDataForVolume(DeviceVolume deviceVolume);

    void getRecentPhotoItems(List<PhotoSuiteType> suiteTypes, YounifiedSortedResultSet<PhotoItemWrapper> resultSet);

    List<FileWrapper> getParentlessHomeFolders();

    /**
     * External volumes need the volume uuid because a parent path hash alone is not enough to
     * scope them.
     */
    void getFilesForExternalWithParentPathHash(String parentPathHash, String volumeUuid, YounifiedSortedResultSet<FileWrapper> resultSet);

    void getFilesForNonExternalWithParentPathHash(String parentPathHash, YounifiedSortedResultSet<FileWrapper> resultSet);

    void deleteAllMetaData();

    int getGoProCount();

    int getCountForPhotoPath(String photoPath);

    void getGoProPhotos(YounifiedSortedResultSet<FileWrapper> resultSet);

    void getMusicFilesInPlaylist(String uuid, String volumeUuid, YounifiedSortedResultSet<FileWrapper> resultSet);

    /**
     * @param category specifies the type of videos to get
     */
    void getVideoFileResultSet(VideoCategory category, YounifiedSortedResultSet<FileWrapper> resultSet);

    /**
     * Gets the list of music files for the music player
     *
     * @param constraint the constraint of the list (i.e. all music, by playlist, by artist, etc.)
     * @param category   the category of the list (i.e. all music, artists, playlists, etc.)
     */
    void getMusicFileResultSet(List<MusicConstraint> constraint, MusicCategory category, YounifiedSortedResultSet<FileWrapper> resultSet, boolean ascending);

    /**
     * Returns the photos and photo folders contained within a particular folder
     */
    void getPhotosAndPhotoFoldersWithPath(String pathHash, YounifiedSortedResultSet<FileWrapper> resultSet);

    /**
     * Returns the files contained within a particular folder.
     *
     * @param pathHash             the path hash of the folder
     * @param onlyAllowsSingleItem true to only return top level folders (if any), false otherwise.
     */
    void getFilesWithPath(String pathHash, boolean onlyAllowsSingleItem, String mediaTypeStr, YounifiedSortedResultSet<FileWrapper> resultSet);


    void getPlaylistsResultSet(YounifiedSortedResultSet<PlaylistWrapper> resultSet, boolean ascending);

    public void getPodcastsResultSet(YounifiedSortedResultSet<FileWrapper> resultSet);

    List<PhotoItemWrapper> getPhotoSuites();

    /**
     * Filters photo items by a folder hash, a set of path hashes and the suite types wanted.
     */
    void getPhotoItemsWithPathHash(String pathHash, List<Integer> pathHashes, List<PhotoSuiteType> photoSuiteTypes, YounifiedSortedResultSet<PhotoItemWrapper> resultSet);

    FileWrapper getFileByPathAndName(String path, String name);

    /**
     * Bulk lookup by uuid, returning an array of wrappers.
     */
    FileWrapper[] getFileList(String[] fileUuids);

    PhotoItemWrapper[] getPhotoItemList(String[] photoItemUuids);

    /**
     * Global search fills the result set with files matching the search string.
     */
    void getFileGlobalSearchResults(String searchString, YounifiedSortedResultSet<FileWrapper> resultSet);

    void getPhotoItemGlobalSearchResults(String searchString, YounifiedSortedResultSet<PhotoItemWrapper> resultSet);

    List<File> getAllVideos();
}
