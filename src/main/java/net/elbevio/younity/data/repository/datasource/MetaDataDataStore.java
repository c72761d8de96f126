/*
 * Reads and writes the app's media metadata (files, photo items, playlists and playlist-to-file
 * relation rows) through the one greenDAO DaoSession given to the constructor. Simple lookups and
 * deletes use greenDAO query builders. Most listing methods instead build raw SQL: greenDAO
 * WhereCondition objects print "COLUMN=?" style fragments, and a String array binds the values by
 * position in the same order. Those methods either return an open Cursor, which they never close,
 * or fill a YounifiedSortedResultSet after reading the rows in pages of queryLimit. Playlist
 * writes keep the relation table in step with each playlist's ordered file path hashes.
 */
package net.elbevio.younity.data.repository.datasource;

import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import greendao.DaoSession;
import greendao.File;
import greendao.FileDao;
import greendao.PhotoItem;
import greendao.PhotoItemDao;
import greendao.Playlist;
import greendao.PlaylistDao;
import greendao.PlaylistFileRelation;
import greendao.PlaylistFileRelationDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import net.elbevio.younity.Logger;
import net.elbevio.younity.data.entity.serializable.PlaylistJsonObject;
import net.elbevio.younity.data.repository.query_helper.result_set.YounifiedSortedResultSet;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.FileWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PhotoItemWrapper;
import net.elbevio.younity.data.repository.query_helper.wrapper_object.PlaylistWrapper;
import net.elbevio.younity.data.repository.repo_helper.DeviceVolume;
import net.elbevio.younity.presentation.view.model.MediaType;

public class MetaDataDataStore {
    /**
     * Every method takes its DAOs and its raw database handle from this session, so all reads and
     * writes share one connection and one entity cache.
     */
    private DaoSession daoSession;
    // Page size for large raw queries
    public static final int queryLimit = 1000;

    static int metadataStoreAccessCount = 0;

    // Maximum number of ids bound into a single IN (...) clause
    public static final int SQLITE_MAX_VARIABLE_COUNT = 900;

    public MetaDataDataStore(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * runInTx commits if the runnable returns normally and rolls back if it throws, so callers can
     * group several of the methods below into one atomic unit.
     */
    public void performBlockAsTransaction(Runnable runnableToExecute) {
        daoSession.runInTx(runnableToExecute);
    }

    public void logPhotoItems() {
        Logger.i("---------------------------------------------------------", "---------------------------------------------------------");
        List<PhotoItem> photoItems = daoSession.getPhotoItemDao().loadAll();
        for (PhotoItem photoItem : photoItems) {
            Logger.d("photoItem", photoItem+"");
        }
    }
    public void logFiles() {
        // Clearing the session's entity cache first makes loadAll build fresh objects from the
        // current rows instead of handing back cached instances.
        daoSession.clear();
        List<File> allFiles = daoSession.getFileDao().loadAll();
        Logger.i("---------------------------------------------------------", allFiles.size()+"");
        for (File file : allFiles) {
            Logger.d("file", file+"");
        }
    }

    /**
     * Looks the row up by unique id first so the deleted entity can be returned; null means
     * nothing matched and nothing was deleted.
     */
    public File deleteFile(String uid) {
        File file = getFile(uid);

        if (file != null) {
            daoSession.getFileDao().delete(file);
        }
        return file;
    }
    public PhotoItem deletePhotoItem(String uid) {
        PhotoItem photoItem = getPhotoItem(uid);

        if (photoItem != null) {
            daoSession.getPhotoItemDao().delete(photoItem);
        }
        return photoItem;
    }

    /**
     * A playlist is identified by its pid together with the owning device's uuid; unique() expects
     * at most one such row, and when there is none nothing is deleted.
     */
    public void deletePlaylist(String pid, String deviceUuid) {
        QueryBuilder<Playlist> qb = daoSession.getPlaylistDao().queryBuilder();
        qb.where(qb.and(
                PlaylistDao.Properties.Pid.eq(pid),
                PlaylistDao.Properties.DeviceUuid.eq(deviceUuid)
        ));
        Playlist playlistToRemove = qb.unique();
        if (playlistToRemove != null) {
            daoSession.getPlaylistDao().delete(playlistToRemove);

            QueryBuilder<PlaylistFileRelation> qb2 = daoSession.getPlaylistFileRelationDao().queryBuilder();
            // The relation rows are keyed by the playlist's database row id, which is still
            // readable from the in-memory entity after its row is gone; the bulk delete leaves any
            // cached relation objects in the session untouched.
            qb2.where(PlaylistFileRelationDao.Properties.PlaylistId.eq(playlistToRemove.getId())).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    /**
     * Clears all four metadata tables one after another; none of this is wrapped in a transaction
     * here, so callers wanting all-or-nothing can run it through performBlockAsTransaction.
     */
    public void deleteAllMetaData() {
        daoSession.getFileDao().deleteAll();
        daoSession.getPlaylistDao().deleteAll();
        daoSession.getPlaylistFileRelationDao().deleteAll();
        daoSession.getPhotoItemDao().deleteAll();

    }


    /**
     * Upserts a playlist and then reconciles its relation rows so that they match filePathHashes,
     * with each hash's array index stored as its order in the playlist.
     */
    public void insertOrReplacePlaylist(PlaylistJsonObject playlist) {
        // Manage the Playlist table
        boolean playlistIsNewToDb = true;
        // A plain insert is tried first; a unique constraint conflict is what signals that this
        // (pid, deviceUuid) playlist already exists.
        try {
            daoSession.getPlaylistDao().insert(playlist);
        } catch (SQLiteConstraintException exception) {
            // From here on, the relation table is merged with the existing rows rather than filled
            // from scratch.
            playlistIsNewToDb = false;

            QueryBuilder<Playlist> qb = daoSession.getPlaylistDao().queryBuilder();
            qb.where(qb.and(
                    PlaylistDao.Properties.Pid.eq(playlist.getPid()),
                    PlaylistDao.Properties.DeviceUuid.eq(playlist.getDeviceUuid())
            ));
            // Check for existing data
            Playlist existingPlaylist = qb.build().forCurrentThread().unique();


            // A constraint failure without a matching row means the conflict came from something
            // other than the pid/device pair; the method gives up before the relation rows are
            // touched.
            if (existingPlaylist == null) {
                Logger.e(getClass().getCanonicalName() + "#insertOrReplacePlaylist", "Error was encountered while inserting that did not result from a unique conflict.", exception);
                // TODO Handle this error
                return;
            }

            // Set ID of JSON object to allow for playlist update
            playlist.setId(existingPlaylist.getId());

            // Update existing playlist with new values
            daoSession.getPlaylistDao().update(playlist);
        }

        // Manage the Playlist File Relation table


        // Add new entries in JSON to database and update indices of existing entries
        List<String> filePathHashesList = Arrays.asList(playlist.filePathHashes);
        // For a new playlist, playlist.getId() holds the row id that greenDAO wrote back onto the
        // entity during the insert above.
        if (playlistIsNewToDb) {
            List<PlaylistFileRelation> listFileRelations = new LinkedList<PlaylistFileRelation>();
            for (int i = 0; i < playlist.filePathHashes.length ; i++) {
                // A null id lets the database assign the relation's key; order is the array index,
                // so hashes [x, y, z] get orders 0, 1 and 2.
                PlaylistFileRelation playlistFileRelation = new PlaylistFileRelation(null, i, playlist.filePathHashes[i], playlist.getId());
                listFileRelations.add(playlistFileRelation);
            }
            // One batched transaction for all the relation rows instead of one insert per hash.
            daoSession.getPlaylistFileRelationDao().insertInTx(listFileRelations);
        } else {
            // What is currently in the database for this playlist?
            List<PlaylistFileRelation> currentPlaylistFileRelations = daoSession.getPlaylistFileRelationDao().queryBuilder().where(PlaylistFileRelationDao.Properties.PlaylistId.eq(playlist.getId())).list();

            // Holds one relation row per hash, so the loop below can find a stored row by hash
            // without another query.
            Map<String, PlaylistFileRelation> currentFilePathHashToRelationMap = new TreeMap<String, PlaylistFileRelation>();

            // Union of the stored and incoming hashes; each hash in it falls into exactly one of
            // the three branches below. Example: stored {a:0, b:1} and incoming [b, c] give {a, b,
            // c}, so a is deleted, b moves from order 1 to 0 and c is inserted with order 1.
            Set<String> allFilePathHashes = new TreeSet<String>();

            for (PlaylistFileRelation playlistFileRelation : currentPlaylistFileRelations) {
                allFilePathHashes.add(playlistFileRelation.getFilePathHash());
                currentFilePathHashToRelationMap.put(playlistFileRelation.getFilePathHash(), playlistFileRelation);
            }

            allFilePathHashes.addAll(filePathHashesList);

            // For each path hash available, correct database to match JSON if necessary
            for (String filePathHash : allFilePathHashes) {

                // Both membership checks are computed for every hash in the union; at least one of
                // them is always true.
                boolean isInDbList = currentFilePathHashToRelationMap.containsKey(filePathHash);
                boolean isInJsonList = filePathHashesList.contains(filePathHash);
                // In both lists: only the order can differ, and indexOf gives the hash's first
                // position in the incoming array.
                if (isInDbList && isInJsonList) {
                    int updatedOrder = filePathHashesList.indexOf(filePathHash);
                    PlaylistFileRelation playlistFileRelation = currentFilePathHashToRelationMap.get(filePathHash);
                    // Skips the write when the stored order already matches, so unchanged entries
                    // cause no update.
                    if (updatedOrder != playlistFileRelation.getOrderInPlaylist()) {
                        playlistFileRelation.setOrderInPlaylist(updatedOrder);
                        playlistFileRelation.update();
                    }
                } else if (isInDbList) {
                    PlaylistFileRelation playlistFileRelation = currentFilePathHashToRelationMap.get(filePathHash);
                    playlistFileRelation.delete();
                } else if (isInJsonList) {
                    int updatedOrder = filePathHashesList.indexOf(filePathHash);
                    PlaylistFileRelation playlistFileRelation = new PlaylistFileRelation(null, updatedOrder, filePathHash, playlist.getId());
                    daoSession.getPlaylistFileRelationDao().insert(playlistFileRelation);
                }
            }
        }
    }


    public void insertOrReplaceFilesInYieldableTx(List<File> files){
        daoSession.getFileDao().insertOrUpdateInYieldableTx(files);
    }

    public void insertOrReplacePhotoItemsInYieldableTx(List<PhotoItem> photoItems){
        daoSession.getPhotoItemDao().insertOrUpdateInYieldableTx(photoItems);
    }


    /**
     * The enum's numeric value is what the MEDIA_TYPE column stores; forCurrentThread hands back
     * the query instance tied to the calling thread, as greenDAO queries are bound to one thread.
     */
    public List<File> getFilesByMediaType(MediaType mediaType){
        QueryBuilder<File> qb = daoSession.getFileDao().queryBuilder();
        qb.where(FileDao.Properties.MediaType.eq(mediaType.getValue()));
        List<File> matchingFiles = qb.build().forCurrentThread().list();

        return matchingFiles;
    }


    /**
     * Fetches files in batches of at most SQLITE_MAX_VARIABLE_COUNT ids per IN clause. Example:
     * 2000 ids run three queries of 900, 900 and 200; an empty array runs none and returns an
     * empty list. Ids with no row are simply absent, and the result follows the database's order,
     * not the input order.
     */
    public List<File> getFilesForIds(String[] uniqueIds) {
        ArrayList<File> files = new ArrayList<File>(uniqueIds.length);
        LinkedList<String> filesToRetrieve = new LinkedList<String>();

        int i = 0;
        while (i < uniqueIds.length) {
            QueryBuilder<File> qb = daoSession.getFileDao().queryBuilder();
            filesToRetrieve.clear();

            // Continues from where the previous batch stopped, because i is declared outside the
            // loop; the outer while ends once every id has been consumed.
            for (; filesToRetrieve.size() < SQLITE_MAX_VARIABLE_COUNT && i < uniqueIds.length; i++) {
                filesToRetrieve.add(uniqueIds[i]);
            }

            qb.where(FileDao.Properties.UniqueId.in(filesToRetrieve));
            List<File> currentFilesByUid = qb.build().forCurrentThread().list();

            files.addAll(currentFilesByUid);
        }

        return files;
    }

    /**
     * limit(1) means duplicate unique ids are not an error here: the first row found is returned,
     * or null when none matches.
     */
    public File getFile(String uniqueId){
        QueryBuilder<File> qb = daoSession.getFileDao().queryBuilder();
        qb.where(FileDao.Properties.UniqueId.eq(uniqueId)).limit(1);
        List<File> matchingFiles = qb.build().list();

        if(matchingFiles.size() > 0){
            return matchingFiles.get(0);
        }else {
            return null;
        }
    }

    /**
     * Same lookup as getFile, applied to the photo item table.
     */
    public PhotoItem getPhotoItem(String uniqueId){
        QueryBuilder<PhotoItem> qb = daoSession.getPhotoItemDao().queryBuilder();
        qb.where(PhotoItemDao.Properties.UniqueId.eq(uniqueId)).limit(1);
        List<PhotoItem> matchingPhotoItems = qb.build().list();

        if(matchingPhotoItems.size() > 0){
            return matchingPhotoItems.get(0);
        }else {
            return null;
        }
    }

    /**
     * Same batching as getFilesForIds, applied to photo items.
     */
    public List<PhotoItem> getPhotoItemsForIds(String[] uniqueIds) {
        ArrayList<PhotoItem> photoItems = new ArrayList<PhotoItem>(uniqueIds.length);
        LinkedList<String> idsToRetrieve = new LinkedList<String>();

        int i = 0;
        while (i < uniqueIds.length) {
            QueryBuilder<PhotoItem> qb = daoSession.getPhotoItemDao().queryBuilder();
            idsToRetrieve.clear();

            for (; idsToRetrieve.size() < SQLITE_MAX_VARIABLE_COUNT && i < uniqueIds.length; i++) {
                idsToRetrieve.add(uniqueIds[i]);
            }

            qb.where(PhotoItemDao.Properties.UniqueId.in(idsToRetrieve));
            List<PhotoItem> currentPhotoItemsByUid = qb.build().forCurrentThread().list();

            photoItems.addAll(currentPhotoItemsByUid);
        }

        return photoItems;
    }

    /**
     * Lists home-collection files that sit at the empty root path, with one row per distinct name
     * sorted case-insensitively; the caller owns and must close the Cursor.
     */
    public Cursor getParentlessHomeFolders() {
        StringBuilder query = new StringBuilder();
        // Bound by position to the four placeholders produced below: IS_HOME = "1", PATH = "",
        // then "" for both not-equal checks. The values given to eq() and notEq() are not used by
        // rawQuery; only this array supplies them.
        String[] appendedSelectionArgs = new String[]{"1", "", "", ""};
        List<WhereCondition> appendedSelections = new LinkedList<WhereCondition>(); // MUST MATCH appendedSelectionArgs
        appendedSelections.add(FileDao.Properties.IsHome.eq(true));
        appendedSelections.add(FileDao.Properties.Path.eq(""));
        query.append("SELECT ");
        for (int i = 0; i < FileWrapper.ALL_PROPERTIES.length; i++) {
            if (i != 0) {
                query.append(", ");
            }
            query.append(FileWrapper.ALL_PROPERTIES[i].columnName);
        }
        query.append(" FROM ").append("FILE");
        // Display only folders that are exclusively in home collections
        query.append(" WHERE ");
        // Each condition is followed by AND so that the parenthesised name/path check can close
        // the WHERE clause.
        for (WhereCondition condition : appendedSelections) {
            condition.appendTo(query, "FILE");
            query.append(" AND ");
        }

        // Excludes rows whose path and name are both empty.
        query.append("(");
        FileDao.Properties.Path.notEq("").appendTo(query, "FILE");
        query.append(" OR ");
        FileDao.Properties.Name.notEq("").appendTo(query, "FILE");
        query.append(")");

        //build grouping statement for specified properties
        Property groupByProperty = FileDao.Properties.Name;
        // GROUP BY Name folds rows with the same name into one row, so identically named root
        // folders from several sources appear once.
        if (groupByProperty != null) {
            query.append(" GROUP BY ");
            query.append(groupByProperty.columnName);
            query.append(" ORDER BY ").append(groupByProperty.columnName).append(" COLLATE NOCASE ASC");
        }


        //fire query
        Cursor result = daoSession.getDatabase().rawQuery(query.toString(), appendedSelectionArgs);
        return result;

    }

    /**
     * The two where calls are combined with AND; unique() returns null when no row has this path
     * and name.
     */
    public File getFileByPathAndName(String path, String name){
        QueryBuilder<File> qb = daoSession.getFileDao().queryBuilder();
        qb.where(FileDao.Properties.Path.eq(path));
        qb.where(FileDao.Properties.Name.eq(name));
        File file = qb.unique();
        return file;
    }

    /**
     * Returns every column of non-empty-named or non-empty-pathed files at the given path for one
     * home flag and volume; the Cursor stays open for the caller.
     */
    public Cursor getFilesWithPathUnified(String path, boolean isHome, String volumeUuid) {
        StringBuilder query = new StringBuilder();
        // SQLite stores booleans as integers, so the flag is bound as the text "1" or "0".
        String isHomeVal = null;
        if(isHome){
            //for SQLite queries, booleans represented by 1 = true, 0 = false
            isHomeVal = "1";
        }else{
            isHomeVal = "0";
        }

        List<WhereCondition> appendedSelections = new LinkedList<WhereCondition>(); // MUST MATCH appendedSelectionArgs
        // Positional order must follow the placeholders printed below: PATH, IS_HOME, VOLUME_UUID,
        // then the two empty strings for the not-equal checks.
        String[] appendedSelectionArgs = new String[] {
                path, isHomeVal, volumeUuid, "", ""
        };

        // Only the "=?" fragments matter here; the literal "" and false are placeholders whose
        // real values come from appendedSelectionArgs.
        appendedSelections.add(FileDao.Properties.Path.eq(""));
        appendedSelections.add(FileDao.Properties.IsHome.eq(false));
        appendedSelections.add(FileDao.Properties.VolumeUuid.eq(""));

        query.append("SELECT * ");
        query.append(" FROM ").append("FILE");
        query.append(" WHERE ");
        for (WhereCondition condition : appendedSelections) {
            condition.appendTo(query, "FILE");
            query.append(" AND ");
        }
        query.append("(");
        FileDao.Properties.Path.notEq("").appendTo(query, "FILE");
        query.append(" OR ");
        FileDao.Properties.Name.notEq("").appendTo(query, "FILE");
        query.append(")");

        Cursor result = daoSession.getDatabase().rawQuery(query.toString(), appendedSelectionArgs);

        return result;
    }

    /**
     * Selects images, plus folders flagged as image directories, at one path, leaving out rows
     * with both an empty path and an empty name.
     */
    public Cursor getPhotosAndPhotoFoldersWithPathUnified(String path) {
        StringBuilder query = new StringBuilder();
        List<WhereCondition> appendedSelections = new LinkedList<WhereCondition>();  // MUST MATCH appendedSelectionArgs
        // Order matches the five placeholders: PATH, MEDIA_TYPE (the image value),
        // IS_IMAGE_DIRECTORY = 1, then "" twice for the not-equal checks.
        String[] appendedSelectionArgs = new String[]{
                path, Integer.toString(MediaType.IMAGE.getValue()), "1", "", ""
        };

        // Unlike the other builders, the path is also passed to eq(), but the bound argument is
        // still what the query compares against.
        appendedSelections.add(FileDao.Properties.Path.eq(path));

        // SELECT
        query.append("SELECT ");
        for (int i = 0; i < FileWrapper.ALL_PROPERTIES.length; i++) {
            if (i != 0) {
                query.append(", ");
            }
            query.append(FileWrapper.ALL_PROPERTIES[i].columnName);
        }
        // FROM
        query.append(" FROM ").append("FILE");

        // WHERE
        query.append(" WHERE ");
        for (WhereCondition condition : appendedSelections) {
            condition.appendTo(query, "FILE");
            query.append(" AND ");
        }
        query.append("(");
        // The parentheses keep the OR from escaping the surrounding AND chain.
        FileDao.Properties.MediaType.eq(MediaType.IMAGE.getValue()).appendTo(query, "FILE");
        query.append(" OR ");
        FileDao.Properties.IsImageDirectory.eq(true).appendTo(query, "FILE");
        query.append(")");
        query.append(" AND ");
        // Prevent nameless and pathless files from being returned
        query.append("(");
        FileDao.Properties.Path.notEq("").appendTo(query, "FILE");
        query.append(" OR ");
        FileDao.Properties.Name.notEq("").appendTo(query, "FILE");
        query.append(")");

        // Logs the finished SQL text and each bound argument in order, which shows how
        // placeholders and values line up.
        Logger.d("SQL string: ", query.toString());
        for(String appendedSelectionArg : appendedSelectionArgs){
            Logger.d("Sql parameter:", appendedSelectionArg);
        }
        Cursor result = daoSession.getDatabase().rawQuery(query.toString(), appendedSelectionArgs);

        return result;
    }

    /**
     * Same shape as getPhotosAndPhotoFoldersWithPathUnified, with the path filter replaced by a
     * camera make match.
     */
    public Cursor getGoProPhotosUnified() {
        StringBuilder query = new StringBuilder();

        List<WhereCondition> appendedSelections = new LinkedList<WhereCondition>();
        // "GoPro" binds to the LIKE placeholder; with no wildcard it matches the whole make, and
        // SQLite's LIKE ignores ASCII case by default.
        String[] appendedSelectionArgs = new String[] {
                "GoPro", Integer.toString(MediaType.IMAGE.getValue()), "1", "", ""
        };

        appendedSelections.add(FileDao.Properties.CameraMake.like("GoPro"));


        // SELECT
        query.append("SELECT ");
        for (int i = 0; i < FileWrapper.ALL_PROPERTIES.length; i++) {
            if (i != 0) {
                query.append(", ");
            }
            query.append(FileWrapper.ALL_PROPERTIES[i].columnName);
        }
        // FROM
        query.append(" FROM ").append("FILE");

        // WHERE
        query.append(" WHERE ");
        for (WhereCondition condition : appendedSelections) {
            condition.appendTo(query, "FILE");
            query.append(" AND ");
        }

        query.append("(");
        FileDao.Properties.MediaType.eq(MediaType.IMAGE.getValue()).appendTo(query, "FILE");
        query.append(" OR ");
        FileDao.Properties.IsImageDirectory.eq(true).appendTo(query, "FILE");
        query.append(")");
        query.append(" AND ");
        // Prevent nameless and pathless files from being returned
        query.append("(");
        FileDao.Properties.Path.notEq("").appendTo(query, "FILE");
        query.append(" OR ");
        FileDao.Properties.Name.notEq("").appendTo(query, "FILE");
        query.append(")");

        Cursor result = daoSession.getDatabase().rawQuery(query.toString(), appendedSelectionArgs);

        return result;
    }



    /**
     * Counts distinct (name, size, path hash) combinations rather than raw rows: three matching
     * rows where two share all three values count as 2.
     */
    public int getPhotoItemChildCount(WhereCondition pathHashWhereCondition, String[] correspondingWhereArgs) {
        StringBuilder query = new StringBuilder();
        //used when just need a count
        query.append("SELECT ");
        for (int i = 0; i < PhotoItemWrapper.ALL_PROPERTIES.length; i++) {
            if (i != 0) {
                query.append(", ");
            }
            query.append(PhotoItemWrapper.ALL_PROPERTIES[i].columnName);
        }
        //build FROM clause
        query.append(" FROM ").append("PHOTO_ITEM");
        query.append(" WHERE ");
        pathHashWhereCondition.appendTo(query, "PHOTO_ITEM");
        //build GROUP BY statement for specified properties
        query.append(" GROUP BY ");
        // Grouping on these three columns collapses copies of the same item that appear more than
        // once.
        query.append(PhotoItemDao.Properties.Name.columnName).append(", ").append(PhotoItemDao.Properties.Size.columnName).append(", ").append(PhotoItemDao.Properties.PathHash.columnName);

        // Only the row count is needed, so the cursor is closed straight away and nothing leaks to
        // the caller.
        Cursor result = daoSession.getDatabase().rawQuery(query.toString(), correspondingWhereArgs);
        int count = result.getCount();
        result.close();

        return count;
    }

    /**
     * uses parameters to build a statement of the following form:
     * SELECT ALL_PROPERTIES
     * FROM
     * PHOTO_ITEM
     * WHERE
     *  ( STATEMENT_FOR_CONDITION_0
     *  ( OR STATEMENT_FOR_CONDITION_i)*
     *  )
     * AND
     *  ( PATH_HASH_CONDITION )
     * AND
     *  (STATEMENT_FOR_CONDITION_0
     *  ( OR STATEMENT_FOR_CONDITION_i)*
     *  )
     *
     * @param itemTypeConstraints null if no item Type constraints
     */
    public Cursor getPhotoItemCursor(List<WhereCondition> beginningConditions, WhereCondition pathHashConstraint, List<WhereCondition> itemTypeConstraints, String[] correspondingWhereArgs) {
        // correspondingWhereArgs must list values in placeholder order: every beginning condition,
        // then the path hash condition, then the item type conditions when present.
        // beginningConditions needs at least one entry, or the parentheses would be empty.
        StringBuilder query = new StringBuilder();

        //build list of columns for SELECT
        query.append("SELECT ");
        for (int i = 0; i < PhotoItemWrapper.ALL_PROPERTIES.length; i++) {
            if (i != 0) {
                query.append(", ");
            }
            query.append(PhotoItemWrapper.ALL_PROPERTIES[i].columnName);
        }
        //build FROM clause
        query.append(" FROM ").append("PHOTO_ITEM");
        //build WHERE clause
        query.append(" WHERE ");
        //add beginningConditions
        query.append(" ( ");
        // The OR separator is written between conditions only, never after the last one.
        for (int i = 0 ; i < beginningConditions.size(); i++) {
            beginningConditions.get(i).appendTo(query, "PHOTO_ITEM");
            if (i + 1 != beginningConditions.size()) {
                query.append(" OR ");
            }
        }
        query.append(" ) ");
        query.append(" AND ");
        query.append(" ( ");
        pathHashConstraint.appendTo(query, "PHOTO_ITEM");
        query.append(" ) ");
        // When the list is null the whole third clause, parentheses included, is left out.
        if (itemTypeConstraints != null) {
            query.append(" AND ");
            query.append(" ( ");
            for (int i = 0; i < itemTypeConstraints.size(); i++) {
                itemTypeConstraints.get(i).appendTo(query, "PHOTO_ITEM");
                if (i + 1 != itemTypeConstraints.size()) {
                    query.append(" OR ");
                }
            }
            query.append(" ) ");
        }

        // Returned open; the caller is responsible for closing it.
        Cursor cursor = daoSession.getDatabase().rawQuery(query.toString(), correspondingWhereArgs);

        return cursor;
    }

    /**
     * Returns a wrapper filled from the first row matching the uuid, or null when none matches.
     */
    public PhotoItemWrapper getPhotoItemByUuid(String uuid) {
        StringBuilder query = new StringBuilder();
        //build list of columns for SELECT
        query.append("SELECT ");
        for (int i = 0; i < PhotoItemWrapper.ALL_PROPERTIES.length; i++) {
            if (i != 0) {
                query.append(", ");
            }
            query.append(PhotoItemWrapper.ALL_PROPERTIES[i].columnName);
        }
        //build FROM clause
        query.append(" FROM ").append("PHOTO_ITEM");
        //build WHERE clause
        query.append(" WHERE ");
        // Prints "UUID=?"; the uuid itself arrives through whereArguments.
        PhotoItemDao.Properties.Uuid.eq("").appendTo(query, "PHOTO_ITEM");


        String[] whereArguments = new String[]{uuid};
        Cursor cursor = daoSession.getDatabase().rawQuery(query.toString(), whereArguments);

        PhotoItemWrapper photoItemWrapper;
        // The finally block closes the cursor on every path, including the early null return and
        // any exception from populateFromCursor.
        try {
            // Load photo item wrapper
            photoItemWrapper = new PhotoItemWrapper();
            // Try to load wrapper, return null if unable to do so
            if (cursor.moveToNext()) {
                photoItemWrapper.populateFromCursor(cursor);
            } else {
                return null;
            }
        } finally {
            cursor.close();
        }

        return photoItemWrapper;
    }

    /**
     * Podcasts are music files whose genre equals "podcast" in any letter case, or whose podcast
     * flag is set; the values are written into the SQL text, so no arguments are bound.
     */
    public Cursor getPodcastCursor() {
        StringBuilder query = new StringBuilder();
        //build list of columns for SELECT
        query.append("SELECT ");
        for (int i = 0; i < FileWrapper.ALL_PROPERTIES.length; i++) {
            if (i != 0) {
                query.append(", ");
            }
            query.append(FileWrapper.ALL_PROPERTIES[i].columnName);
        }
        //build FROM clause
        query.append(" FROM FILE WHERE ");
        query.append(FileDao.Properties.MediaType.columnName + " = " + MediaType.MUSIC.getValue());
        // UPPER on the column together with the upper-case literal makes the genre comparison
        // case-insensitive.
        query.append(" AND ( UPPER(" + FileDao.Properties.Genre.columnName + " ) = 'PODCAST'");
        query.append(" OR " + FileDao.Properties.IsPodcast.columnName + " = 1");
        query.append(" )");

        Cursor cursor = daoSession.getDatabase().rawQuery(query.toString(), new String[]{});

        return cursor;
    }

    /**
     * Returns the relation rows for the playlist identified by pid and device uuid, or null when
     * that playlist does not exist.
     */
    public List<PlaylistFileRelation> getPlaylistFileRelations(String playlistPid, String deviceUuid) {
        QueryBuilder<Playlist> qb = daoSession.getPlaylistDao().queryBuilder();
        qb.where(qb.and(
                PlaylistDao.Properties.Pid.eq(playlistPid),
                PlaylistDao.Properties.DeviceUuid.eq(deviceUuid)
        ));
        Playlist playlist = qb.build().unique();

        List<PlaylistFileRelation> playlistFileRelations = null;

        // The null result is logged and returned as-is; callers must check for null rather than
        // expect an empty list.
        if (playlist == null) {
            Logger.e(getClass().getName() + "#getPlaylistFileRelations", "Playlist could not be found with (pid, deviceUuid, volumeUuid) :" + "(" + playlistPid + ", " + deviceUuid + ")");
        } else {
            QueryBuilder<PlaylistFileRelation> qb2 = daoSession.getPlaylistFileRelationDao().queryBuilder();
            playlistFileRelations = qb2.where(PlaylistFileRelationDao.Properties.PlaylistId.eq(playlist.getId())).build().list();
        }
        return playlistFileRelations;
    }

    /**
     * Returns an open cursor over photo items grouped by suite type; with SQLite's GROUP BY, the
     * non-grouped columns come from one row of each group.
     */
    public Cursor getPhotoSuitesCursor() {
        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        for (int i = 0; i < PhotoItemWrapper.ALL_PROPERTIES.length; i++) {
            if (i != 0) {
                query.append(", ");
            }
            query.append(PhotoItemWrapper.ALL_PROPERTIES[i].columnName);
        }
        //build FROM clause
        query.append(" FROM ").append("PHOTO_ITEM");
        //build GROUP BY statement for specified properties
        query.append(" GROUP BY ");
        query.append(PhotoItemDao.Properties.SuiteType.columnName);

        // one representative item per distinct suite type
        Cursor cursor = daoSession.getDatabase().rawQuery(query.toString(), new String[]{});

        return cursor;
    }

    /**
     * Playlists are read directly from the playlist table; with includeEmptyPlaylists false, only
     * those with at least one relation row are kept.
     */
    public Cursor getAllPlaylistsCursor(boolean includeEmptyPlaylists) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        for (int i = 0; i < PlaylistWrapper.ALL_PROPERTIES.length; i++) {
            if (i != 0) {
                query.append(", ");
            }
            query.append(PlaylistWrapper.ALL_PROPERTIES[i].columnName);
        }
        query.append(" FROM ").append("PLAYLIST");
        //only get playlists that are not empty
        if(!includeEmptyPlaylists){
            // The subquery collects every playlist id that has a relation row, so playlists
            // without files drop out.
            query.append(" WHERE _ID IN (SELECT DISTINCT PLAYLIST_ID FROM PLAYLIST_FILE_RELATION)");
        }

        Cursor cursor = daoSession.getDatabase().rawQuery(query.toString(), new String[]{});
        return  cursor;
    }

    /**
     * Each where call is combined with AND; an empty list adds no filter and returns every file.
     */
    public List<File> getFilesWithConstraints(List<WhereCondition> whereConditions) {
        List<File> files = null;
        QueryBuilder<File> fileQueryBuilder = daoSession.getFileDao().queryBuilder();
        for (WhereCondition whereCondition : whereConditions) {
            fileQueryBuilder = fileQueryBuilder.where(whereCondition);
        }
        files = fileQueryBuilder.build().forCurrentThread().list();
        return files;
    }

    /**
     * Both condition lists are ORed inside their own parentheses and the two groups are ANDed, so
     * each list needs at least one entry; the arguments follow the order whereConditions first,
     * then allowedPhotoItemTypes.
     */
    public Cursor getRecentPhotoItems(List<WhereCondition> whereConditions, List<WhereCondition> allowedPhotoItemTypes, String[] correspondingWhereArgs) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        for (int i = 0; i < PhotoItemWrapper.ALL_PROPERTIES.length; i++) {
            if (i != 0) {
                query.append(", ");
            }
            query.append(PhotoItemWrapper.ALL_PROPERTIES[i].columnName);
        }

        query.append(" FROM ").append("PHOTO_ITEM");
        query.append(" WHERE (");
        for (int i = 0; i < whereConditions.size(); i++) {
            whereConditions.get(i).appendTo(query, "PHOTO_ITEM");
            if (i + 1 != whereConditions.size()) {
                query.append(" OR ");
            }
        }
        query.append(")");
        query.append(" AND (");
        for (int i = 0; i < allowedPhotoItemTypes.size(); i++) {
            allowedPhotoItemTypes.get(i).appendTo(query, "PHOTO_ITEM");
            if (i + 1 != allowedPhotoItemTypes.size()) {
                query.append(" OR ");
            }
        }
        query.append(")");
        //generate group by statement to get the representative photo items for the recent items
        query.append(" GROUP BY ");
        // Grouping by type, suite, size and path hash leaves one representative row per item
        // group.
        query.append(PhotoItemDao.Properties.ItemType.columnName);
        query.append(", ");
        query.append(PhotoItemDao.Properties.SuiteType.columnName);
        query.append(", ");
        query.append(PhotoItemDao.Properties.Size.columnName);
        query.append(", ");
        query.append(PhotoItemDao.Properties.PathHash.columnName);
        // With no direction given, SQLite sorts by date in ascending order.
        query.append(" ORDER BY ");
        query.append(PhotoItemDao.Properties.Date.columnName);
        Cursor cursor = daoSession.getDatabase().rawQuery(query.toString(), correspondingWhereArgs);
        return cursor;
    }


    //TODO: I think I can rewrite these functions to use PhotoItemWrapper.ALL_PROPERTIES, or create a general version of the create code and pass only the set of defaults
    //for the options of either set
    public void populateGlobalSearchSetWithFiles(List<WhereCondition> constraints, List<WhereCondition> subconstraints, String[] correspondingWhereArgs, YounifiedSortedResultSet<FileWrapper> set) {
        // Builds "SELECT ... FROM FILE WHERE c1 AND c2 ... AND (s1 OR s2 ...)" and reads it in
        // pages of queryLimit rows. constraints must be non-empty, because the text goes straight
        // from WHERE into the conditions and then into " AND ("; subconstraints must be non-empty,
        // or the parentheses would be empty.
        String TABLE = "FILE";
        Property[] propertys = FileWrapper.GLOBAL_SEARCH_PROPERTIES;
        List<FileWrapper> files = new LinkedList<FileWrapper>();

        int offset = 0;
        boolean resultSetPopulated = false;
        // Repeats the same query with a growing OFFSET until a page comes back short. Example:
        // 2500 matches give pages of 1000, 1000 and 500; exactly 2000 matches need a third query
        // that returns 0 rows.
        while (!resultSetPopulated) {
            StringBuilder allFilesSelectStatement = new StringBuilder();
            // SELECT
            allFilesSelectStatement.append("SELECT ");
            for (int i = 0; i < propertys.length; i++) {
                if (i != 0) {
                    allFilesSelectStatement.append(", ");
                }
                allFilesSelectStatement.append(propertys[i].columnName);
            }
            // FROM
            allFilesSelectStatement.append(" FROM " + TABLE + " WHERE ");
            // WHERE
            for (int i = 0; i < constraints.size(); i++) {
                // AND is placed between constraints only, so the last one is followed directly by
                // the subconstraint group.
                if (i != 0) {
                    allFilesSelectStatement.append(" AND ");
                }
                constraints.get(i).appendTo(allFilesSelectStatement, TABLE);
            }

            // The subconstraints are ORed together, and the whole group must hold in addition to
            // every constraint.
            allFilesSelectStatement.append(" AND (");
            for (int i = 0; i < subconstraints.size(); i++) {
                if (i != 0) {
                    allFilesSelectStatement.append(" OR ");
                }
                subconstraints.get(i).appendTo(allFilesSelectStatement, TABLE);
            }
            allFilesSelectStatement.append(")");

            //add limit
            allFilesSelectStatement.append(" LIMIT " + MetaDataDataStore.queryLimit);

            // Distinguish the initial query from building queries
            if (offset != 0) {
                // The first page needs no OFFSET; later pages skip all rows already read.
                allFilesSelectStatement.append(" OFFSET " + offset);
            }

            // Run the query on the sql database directly
            Cursor cursor = null;
            try {
                cursor = daoSession.getDatabase().rawQuery(allFilesSelectStatement.toString(), correspondingWhereArgs);

                FileWrapper tempFileWrapper = new FileWrapper();
                // Column positions are resolved once per cursor and reused for every row, instead
                // of being looked up again for each wrapper.
                int[] remainingColumnToOrdinalsMap = tempFileWrapper.createOrdinalIndexedColumnIndexArray(cursor);

                // We need to page queries that are this large
                if (cursor.getCount() == MetaDataDataStore.queryLimit) {
                    // A full page may mean more rows remain, so the next loop builds the following
                    // page; a shorter page ends the loop after its rows are read.
                    offset += MetaDataDataStore.queryLimit;
                } else {
                    resultSetPopulated = true;
                }

                while (cursor.moveToNext()) {
                    FileWrapper newFileWrapper = new FileWrapper();
                    newFileWrapper.populateFromCursor(cursor, remainingColumnToOrdinalsMap);
                    files.add(newFileWrapper);
                }
            }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        }
        // The result set receives all pages at once, after the last cursor has been closed.
        set.populateSet(files);
    }

    /**
     * Same paged global search as populateGlobalSearchSetWithFiles, run against the photo item
     * table with the photo item wrapper's search columns.
     */
    public void populateGlobalSearchSetWithPhotoItems(List<WhereCondition> constraints, List<WhereCondition> subconstraints, String[] correspondingWhereArgs, YounifiedSortedResultSet<PhotoItemWrapper> set) {

        //photos
        String TABLE = "PHOTO_ITEM";
        Property[] propertys = PhotoItemWrapper.GLOBAL_SEARCH_PROPERTIES;
        List<PhotoItemWrapper> photoItems = new LinkedList<PhotoItemWrapper>();

        int offset = 0;
        boolean resultSetPopulated = false;
        while (!resultSetPopulated) {
            StringBuilder allFilesSelectStatement = new StringBuilder();
            // SELECT
            allFilesSelectStatement.append("SELECT ");
            for (int i = 0; i < propertys.length; i++) {
                if (i != 0) {
                    allFilesSelectStatement.append(", ");
                }
                allFilesSelectStatement.append(propertys[i].columnName);
            }


            // FROM
            allFilesSelectStatement.append(" FROM " + TABLE + " WHERE ");
            // WHERE
            for (int i = 0; i < constraints.size(); i++) {
                if (i != 0) {
                    allFilesSelectStatement.append(" AND ");
                }
                constraints.get(i).appendTo(allFilesSelectStatement, TABLE);
            }

            allFilesSelectStatement.append(" AND (");
            for (int i = 0; i < subconstraints.size(); i++) {
                if (i != 0) {
                    allFilesSelectStatement.append(" OR ");
                }
                subconstraints.get(i).appendTo(allFilesSelectStatement, TABLE);
            }
            allFilesSelectStatement.append(")");

            //add limit
            allFilesSelectStatement.append(" LIMIT " + MetaDataDataStore.queryLimit);

            // Distinguish the initial query from building queries
            if (offset != 0) {
                allFilesSelectStatement.append(" OFFSET " + offset);
            }

            // Run the query on the sql database directly
            Cursor cursor = null;
            try {
                cursor = daoSession.getDatabase().rawQuery(allFilesSelectStatement.toString(), correspondingWhereArgs);

                PhotoItemWrapper tempPhotoItemWrapper = new PhotoItemWrapper();
                int[] remainingColumnToOrdinalsMap = tempPhotoItemWrapper.createOrdinalIndexedColumnIndexArray(cursor);

                // We need to page queries that are this large
                if (cursor.getCount() == MetaDataDataStore.queryLimit) {
                    offset += MetaDataDataStore.queryLimit;
                } else {
                    resultSetPopulated = true;
                }

                while (cursor.moveToNext()) {
                    PhotoItemWrapper newPhotoItemWrapper = new PhotoItemWrapper();
                    newPhotoItemWrapper.populateFromCursor(cursor, remainingColumnToOrdinalsMap);
                    photoItems.add(newPhotoItemWrapper);
                }
            }finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        }
        set.populateSet(photoItems);
    }

    /**
     * Returns every column of the children of one parent path hash; the arguments must match the
     * placeholders, which differ depending on whether the volume check is added.
     */
    public Cursor getFilesWithParentPathHash(String parentPathHash, boolean homeFiles, String volumeUuid) {
        StringBuilder query = new StringBuilder();
        query.append("SELECT * ");
        query.append(" FROM ").append("FILE");
        query.append(" WHERE ");
        FileDao.Properties.ParentPathHash.eq("").appendTo(query, "FILE");
        query.append(" AND ");
        FileDao.Properties.IsHome.eq(false).appendTo(query, "FILE");
        // Home files skip the volume filter, so home children from any volume are returned.
        if (!homeFiles) {
            query.append(" AND ");
            FileDao.Properties.VolumeUuid.eq("").appendTo(query, "FILE");
        }
        // Two values for the home query (hash, "1") and three otherwise (hash, "0", volume uuid),
        // matching the number of "=?" fragments printed above.
        String[] whereArguments = null;
        if(homeFiles){
            whereArguments = new String[]{parentPathHash, "1"};
        }else{
            whereArguments = new String[]{parentPathHash, "0", volumeUuid};
        }
        Cursor cursor = daoSession.getDatabase().rawQuery(query.toString(), whereArguments);
        return cursor;
    }


    /**
     * Paged query over FILE, read with the wrapper's global search columns, which can optionally
     * require a non-null, non-empty primary property, collapse rows through GROUP BY and compare
     * case-insensitively. With an empty constraints list and allowNullPrimaryProperty true, the
     * WHERE keyword would have nothing after it, so one of the two must supply a condition.
     */
    public void populateYounifiedSetFromConstraints(List<WhereCondition> constraints, String[] correspondingWhereArgs, Property primaryProperty, Property[] groupByProperties, Property[] selectionProperties, boolean collateNoCase, boolean allowNullPrimaryProperty, YounifiedSortedResultSet<FileWrapper> set) {
        List<FileWrapper> files = new LinkedList<FileWrapper>();

        int offset = 0;
        boolean resultSetPopulated = false;
        while (!resultSetPopulated) {
            StringBuilder query = new StringBuilder();
            // Generate the list of wrapper properties to expect
            Property[] wrapperProperties = FileWrapper.GLOBAL_SEARCH_PROPERTIES;

            query.append("SELECT ");
            for (int i = 0; i < wrapperProperties.length; i++) {
                if (i > 0) {
                    query.append(", ");
                }
                // Selected columns are qualified with the table name, while the WHERE and GROUP BY
                // columns are written unqualified.
                query.append("FILE." + wrapperProperties[i].columnName);
            }
            query.append(" FROM ").append("FILE");
            query.append(" WHERE ");
            for (int i = 0 ; i < constraints.size(); i++) {
                constraints.get(i).appendTo(query, "FILE");
                // COLLATE NOCASE follows each constraint's fragment, so for simple "COLUMN=?"
                // conditions the comparison ignores ASCII case.
                if (collateNoCase) {
                    query.append(" COLLATE NOCASE");
                }
                if (i + 1 != constraints.size()) {
                    query.append(" AND ");
                }
            }
            // AND is added only when constraints came before, so that the primary property checks
            // can stand alone after WHERE.
            if (!allowNullPrimaryProperty) {
                if (!constraints.isEmpty()) {
                    query.append(" AND ");
                }
                //Check for empty strings
                if (primaryProperty.type == String.class) {
                    // Empty strings are excluded only for text columns; for other types, only the
                    // IS NOT NULL check below applies.
                    query.append(primaryProperty.columnName);
                    query.append(" != '' AND ");
                }

                //make sure primary property is not null
                query.append(primaryProperty.columnName);
                query.append(" IS NOT NULL");
            }
            //build GROUP BY statement for specified properties
            if (groupByProperties.length > 0) {
                // Rows are grouped by the chosen columns, and with collateNoCase the grouping also
                // ignores case, so "Rock" and "rock" fall into one group.
                query.append(" GROUP BY ");
                for (int i = 0; i < groupByProperties.length; i++) {
                    if (i != 0) {
                        query.append(", ");
                    }
                    query.append(groupByProperties[i].columnName);
                    if(collateNoCase){
                        query.append(" COLLATE NOCASE");
                    }
                }
            }

            // Paging works as in the global search methods: a full page of queryLimit rows
            // triggers another query at the next offset.
            query.append(" LIMIT " + MetaDataDataStore.queryLimit);

            // Distinguish the initial query from building queries
            if (offset != 0) {
                query.append(" OFFSET " + offset);
            }

            // Run the query on the sql database directly
            Cursor cursor = null;
            try {
                cursor = daoSession.getDatabase().rawQuery(query.toString(), correspondingWhereArgs);

                FileWrapper tempFileWrapper = new FileWrapper();
                int[] remainingColumnToOrdinalsMap = tempFileWrapper.createOrdinalIndexedColumnIndexArray(cursor);

                // We need to page queries that are this large
                if (cursor.getCount() == MetaDataDataStore.queryLimit) {
                    offset += MetaDataDataStore.queryLimit;
                } else {
                    resultSetPopulated = true;
                }

                while (cursor.moveToNext()) {
                    FileWrapper newFileWrapper = new FileWrapper();
                    newFileWrapper.populateFromCursor(cursor, remainingColumnToOrdinalsMap);
                    files.add(newFileWrapper);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        //have List<FileWrapper>, instantiate sorted result set with it
        set.populateSet(files);
    }


    /**
     * The IN list carries one bound parameter per device uuid, with no batching in this method.
     */
    public void deleteFilesFromDevices(List<String> list) {
        QueryBuilder<File> fileQueryBuilder = daoSession.getFileDao().queryBuilder();
        fileQueryBuilder.where(FileDao.Properties.DeviceUuid.in(list)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void deletePhotoItemsFromDevices(List<String> list) {
        QueryBuilder<PhotoItem> photoItemQueryBuilder = daoSession.getPhotoItemDao().queryBuilder();
        photoItemQueryBuilder.where(PhotoItemDao.Properties.DeviceUuid.in(list)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * The ids of the matching playlists are collected first, because the relation rows refer to
     * playlists by row id rather than by device uuid.
     */
    public void deletePlaylistsFromDevices(List<String> list) {
        QueryBuilder<Playlist> playlistQueryBuilder = daoSession.getPlaylistDao().queryBuilder();
        List<Playlist> playlistsBeingDeleted = playlistQueryBuilder.where(PlaylistDao.Properties.DeviceUuid.in(list)).list();
        LinkedList<Long> playlistIdsBeingDeleted = new LinkedList<Long>();
        for (Playlist playlist : playlistsBeingDeleted) {
            playlistIdsBeingDeleted.add(playlist.getId());
        }
        // Deletes by the collected row ids, which are the same playlists the device query found
        // above.
        QueryBuilder<Playlist> playlistQueryBuilder2 = daoSession.getPlaylistDao().queryBuilder();
        playlistQueryBuilder2.where(PlaylistDao.Properties.Id.in(playlistIdsBeingDeleted)).buildDelete().executeDeleteWithoutDetachingEntities();

        // Removes the relation rows of the deleted playlists, using the ids gathered before the
        // delete.
        QueryBuilder<PlaylistFileRelation> playlistRelationQueryBuilder = daoSession.getPlaylistFileRelationDao().queryBuilder();
        playlistRelationQueryBuilder.where(PlaylistFileRelationDao.Properties.PlaylistId.in(playlistIdsBeingDeleted)).buildDelete().executeDeleteWithoutDetachingEntities();
    }

    /**
     * One bulk delete per volume, each matching both the volume uuid and the device uuid, so a
     * volume uuid seen on another device is left alone.
     */
    public void deleteFilesFromVolumes(List<DeviceVolume> deletedVolumes) {
        for (DeviceVolume deletedVolume : deletedVolumes) {
            QueryBuilder<File> fileQueryBuilder = daoSession.getFileDao().queryBuilder();
            fileQueryBuilder.where(
                    fileQueryBuilder.and(
                            FileDao.Properties.VolumeUuid.eq(deletedVolume.getVolumeUuid()),
                            FileDao.Properties.DeviceUuid.eq(deletedVolume.getDeviceUuid())
                    )
            ).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }

    public void deletePhotoItemsFromVolumes(List<DeviceVolume> deletedVolumes) {
        for (DeviceVolume deletedVolume : deletedVolumes) {
            QueryBuilder<PhotoItem> photoItemQueryBuilder = daoSession.getPhotoItemDao().queryBuilder();
            // Passing both conditions to where combines them with AND, the same pairing that
            // deleteFilesFromVolumes builds with an explicit and().
            photoItemQueryBuilder.where(
                    PhotoItemDao.Properties.VolumeUuid.eq(deletedVolume.getVolumeUuid()),
                    PhotoItemDao.Properties.DeviceUuid.eq(deletedVolume.getDeviceUuid())
            ).buildDelete().executeDeleteWithoutDetachingEntities();
        }
    }
}
