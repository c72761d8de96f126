/*
 * Defers SQLite schema upgrades and runs them later as explicit migration steps. onCreate and
 * onUpgrade only record versions in a private SharedPreferences file: the version the data is at
 * and the version the code needs. createMigrationManager reads both values and queues one Runnable
 * per version step. Steps 3→4 and 4→5 run an asset SQL script and then rewrite data in Java; step
 * 5→6 runs only its script. A final Runnable stores the target as the new data version, so these
 * queued steps are not built again on a later call.
 */
package net.elbevio.younity.data.repository.db_helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.DbUtils;
import de.greenrobot.dao.internal.SqlUtils;

import greendao.DaoMaster;
import greendao.DownloadDao;
import greendao.FileDao;
import greendao.PhotoItemDao;
import greendao.PlaylistDao;
import greendao.PlaylistFileRelation;
import greendao.PlaylistFileRelationDao;
import greendao.VolumeDao;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.elbevio.younity.Logger;
import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.MetaDataDataRepository;
import net.elbevio.younity.data.repository.repo_helper.DeviceVolume;
import net.elbevio.younity.presentation.view.model.MediaType;

/**
 * greenDAO open helper whose upgrade hook never changes the schema itself; the real work is queued
 * by createMigrationManager, which the caller must invoke and run.
 */
public class YounityDbOpenHelper extends DaoMaster.OpenHelper {
    private static final String NEW_VERSION_PLACEHOLDER = "{new_version}";
    private static final String OLD_VERSION_PLACEHOLDER = "{old_version}";
    /**
     * Asset path template for one step; for step 3 the two replacements give
     * "db_migrations/db_migration_3_to_4.sql".
     */
    private static final String MIGRATION_FILE_NAME_SCAFFOLD = "db_migrations/db_migration_" + OLD_VERSION_PLACEHOLDER + "_to_" + NEW_VERSION_PLACEHOLDER + ".sql";
    /**
     * Preference key holding the schema version the installed code requires, written only by
     * onUpgrade.
     */
    private static final String NECESSARY_DB_VERSION_KEY = "NECESSARY_DB_VERSION_KEY";
    /**
     * Preference key holding the version the stored data has actually been migrated to, written by
     * onCreate and by the post-success Runnable.
     */
    private static final String ACTUAL_DB_VERSION_KEY = "ACTUAL_DB_VERSION_KEY";
    /**
     * Page size for the LIMIT/OFFSET scans in the 3→4 data change, so no single cursor holds a
     * whole table.
     */
    private static final int MAX_CURSOR_WINDOW_SIZE = 1_000;
    public static final String DATABASE_PREFS_NAME = "DatabasePrefFile";
    /**
     * Anchor for choosing step work: step 3 means 3→4, 4 means 4→5, 5 means 5→6, and any other
     * step does nothing.
     */
    private static final int INITIAL_RELEASE_SCHEMA_VERSION = 3;

    public YounityDbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);

    }

    /**
     * Does not call super and changes no table; it only records the target version.
     * SQLiteOpenHelper still stamps the database with newVersion afterwards, so this hook will not
     * fire again, and the pending target lives on in preferences until createMigrationManager's
     * steps are run.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SharedPreferences sharedPreferences = YounityApplication.getAppContext().getSharedPreferences(DATABASE_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(NECESSARY_DB_VERSION_KEY, newVersion);
        editor.apply();
    }

    /**
     * A freshly created schema is taken to be at version 6 already, so createMigrationManager
     * finds no step to run unless a higher required version is stored.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        super.onCreate(db);
        SharedPreferences sharedPreferences = YounityApplication.getAppContext().getSharedPreferences(DATABASE_PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(ACTUAL_DB_VERSION_KEY, 6);
        editor.apply();

    }

    /**
     * Builds, but does not run, the migration queue; running it and deciding when the post-success
     * Runnable fires are left to MigrationManager.
     */
    public MigrationManager createMigrationManager() {
        // Opening the writable database first lets SQLiteOpenHelper run onCreate or onUpgrade
        // before the version keys below are read; apply() updates the in-memory preferences at
        // once, so the new values are visible here.
        final SQLiteDatabase db = this.getWritableDatabase();
        final SharedPreferences sharedPreferences = YounityApplication.getAppContext().getSharedPreferences(DATABASE_PREFS_NAME, Context.MODE_PRIVATE);
        // A missing key reads as -1; if the required version is also -1, or is not greater than
        // the actual version, the loop adds no step.
        final int oldVersion = sharedPreferences.getInt(ACTUAL_DB_VERSION_KEY, -1);
        final int newVersion = sharedPreferences.getInt(NECESSARY_DB_VERSION_KEY, -1);
        // Marks the data as current only once the queue reports success, so an unfinished run is
        // rebuilt from the old version next time.
        Runnable postSuccessRunnable = new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt(ACTUAL_DB_VERSION_KEY, newVersion);
                editor.apply();
            }
        };
        final MigrationManager migrationManager = new MigrationManager(db, postSuccessRunnable);
        // One Runnable per single-version step; with actual 3 and required 6, steps 3, 4 and 5 are
        // queued. Starting from -1 also queues steps -1 through 2, which match no branch and do
        // nothing.
        for (int currentVersion = oldVersion; currentVersion < newVersion; currentVersion++) {
            // The effectively final copy lets each anonymous Runnable capture its own step number.
            final int finalCurrentVersion = currentVersion;
            Runnable migrationRunnable = new Runnable() {
                @Override
                public void run() {
                    // For step 4 this yields "db_migrations/db_migration_4_to_5.sql".
                    String migrationFileName = MIGRATION_FILE_NAME_SCAFFOLD.replace(OLD_VERSION_PLACEHOLDER, String.valueOf(finalCurrentVersion));
                    migrationFileName = migrationFileName.replace(NEW_VERSION_PLACEHOLDER, String.valueOf(finalCurrentVersion + 1));
                    try {
                        // The asset script runs before the Java data change because the data
                        // change reads and writes tables in the shape the script leaves. The false
                        // argument asks greenDAO not to wrap the script in a transaction of its
                        // own.
                        if (finalCurrentVersion == INITIAL_RELEASE_SCHEMA_VERSION) {
                            DbUtils.executeSqlScript(YounityApplication.getAppContext(), db, migrationFileName, false);
                            YounityDbOpenHelper.this.dataChangeForMigration_3_4(db);
                        } else if (finalCurrentVersion == (INITIAL_RELEASE_SCHEMA_VERSION + 1)) {
                            DbUtils.executeSqlScript(YounityApplication.getAppContext(), db, migrationFileName, false);
                            YounityDbOpenHelper.this.dataChangeForMigration_4_5(db);
                        } else if (finalCurrentVersion == (INITIAL_RELEASE_SCHEMA_VERSION + 2)) {
                            DbUtils.executeSqlScript(YounityApplication.getAppContext(), db, migrationFileName, false);
                        }
                    } catch (IOException e) {
                        // A missing or unreadable script is only logged; the step returns
                        // normally, and the 3→4 or 4→5 data change for that step does not run.
                        Logger.e(this.getClass().getName() + "#onUpgrade", "Error upgrading database from " + finalCurrentVersion + " to " + (finalCurrentVersion + 1), e);
                    }
                }
            };
            migrationManager.addMigration(migrationRunnable);
        }
        return migrationManager;
    }

    /**
     * For debug. Prints column names
     *
     * @param db
     */
    public static void printTableColumnNames(SQLiteDatabase db, String table) {
        // A SELECT * query is made only to read the column names from the cursor, which is closed
        // right away; the table name is concatenated into the SQL, so it must be a real table
        // name.
        Cursor dbCursor = db.query(table, null, null, null, null, null, null);
        String[] columnNames = dbCursor.getColumnNames();
        String columnNamesString = "";
        for (String columnName : columnNames) {
            columnNamesString += columnName + " ";
        }
        dbCursor.close();
        Logger.d("Table schema for: " + table, columnNamesString);
        Cursor tableInfoCursor = db.rawQuery("pragma table_info(" + table + ")", null);
        int columnCount = tableInfoCursor.getColumnCount();
        while (tableInfoCursor.moveToNext()) {
            String columnInfoString = "";
            for (int i = 0; i < columnCount; i++) {
                // Integer fields such as the not-null flag and key position are read with getInt;
                // all other fields, including NULL defaults, go through getString.
                if (tableInfoCursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                    columnInfoString += tableInfoCursor.getColumnName(i) + "=" + tableInfoCursor.getInt(i) + ", ";
                } else {
                    columnInfoString += tableInfoCursor.getColumnName(i) + "=" + tableInfoCursor.getString(i) + ", ";
                }
            }
            Logger.d("Column for table: " + table, columnInfoString);
        }
        tableInfoCursor.close();
    }

    /**
     * Dumps the layout of each listed table to the debug log; DEVICE and MOUNT are named by string
     * literals rather than by DAO constants.
     */
    public static void printDbTableDetails(SQLiteDatabase db) {
        printTableColumnNames(db, FileDao.TABLENAME);
        printTableColumnNames(db, PhotoItemDao.TABLENAME);
        printTableColumnNames(db, PlaylistDao.TABLENAME);
        printTableColumnNames(db, "DEVICE");
        printTableColumnNames(db, VolumeDao.TABLENAME);
        printTableColumnNames(db, "MOUNT");
        printTableColumnNames(db, PlaylistDao.TABLENAME);
        printTableColumnNames(db, PlaylistFileRelationDao.TABLENAME);
        printTableColumnNames(db, DownloadDao.TABLENAME);
    }

    /**
     * Rewrites FILE and PHOTO_ITEM unique ids so they include device and volume, carries those ids
     * into DOWNLOAD, and copies device UUIDs into DOWNLOAD by volume. It then gives playlists a
     * device UUID and rebuilds PLAYLIST_FILE_RELATION so relations point at a playlist row id
     * instead of a PID. The order matters: DOWNLOAD rows are matched by old id before those ids
     * are gone, and relations are read before their table is dropped.
     */
    private void dataChangeForMigration_3_4(SQLiteDatabase db) {
        //Fix the pathHash and pidsNeed to be unique by device and volume

        /*
        Sample sql query to accomplish the procedure below:
            UPDATE FILE SET UNIQUE_ID = "new id" WHERE UNIQUE_ID = "old id";
         */

        //Create UNIQUE_ID strings for FILE table
        {
            // Pages through FILE 1000 rows at a time. With 2500 rows the pages return 1000, 1000
            // and 500, and the loop stops after the short page. With exactly 2000 rows, a third
            // query returns 0 and ends it.
            int currentOffset = 0;
            int returnedCount;
            do {
                //Also select the old UNIQUE_ID so we can update the download table.
                String sqlForNewFileUniqueIdGeneration = "SELECT rowid AS FILE_ROW_ID, " + FileDao.Properties.DeviceUuid.columnName + ", " + FileDao.Properties.VolumeUuid.columnName + ", " + FileDao.Properties.PathHash.columnName + ", " + FileDao.Properties.UniqueId.columnName + " FROM " + FileDao.TABLENAME;
                // Only the UNIQUE_ID column is changed inside the loop, so rows are neither added
                // nor removed and the offsets keep stepping through the same set of rows.
                sqlForNewFileUniqueIdGeneration += " LIMIT " + MAX_CURSOR_WINDOW_SIZE;
                if (currentOffset != 0) {
                    sqlForNewFileUniqueIdGeneration += " OFFSET " + currentOffset;
                }

                Cursor newFileUniqueIdDataCursor = db.rawQuery(sqlForNewFileUniqueIdGeneration, null);
                //Grab some column indices so we can iterate through the returned data
                int deviceUuidIndex = newFileUniqueIdDataCursor.getColumnIndex(FileDao.Properties.DeviceUuid.columnName);
                int volumeUuidIndex = newFileUniqueIdDataCursor.getColumnIndex(FileDao.Properties.VolumeUuid.columnName);
                int pathHashIndex = newFileUniqueIdDataCursor.getColumnIndex(FileDao.Properties.PathHash.columnName);
                int oldUniqueIdIndex = newFileUniqueIdDataCursor.getColumnIndex(FileDao.Properties.UniqueId.columnName);
                int fileRowIdIndex = newFileUniqueIdDataCursor.getColumnIndex("FILE_ROW_ID");

                //Increment our offset
                currentOffset += MAX_CURSOR_WINDOW_SIZE;
                // The count is taken before the rows are consumed, because it decides whether
                // another page is fetched.
                returnedCount = newFileUniqueIdDataCursor.getCount();
                //Iterate over the returned results and update the UNIQUE_IDs and dependent data.
                while (newFileUniqueIdDataCursor.moveToNext()) {
                    //Grab the old UNIQUE_ID
                    String oldUniqueId = newFileUniqueIdDataCursor.getString(oldUniqueIdIndex);

                    //Create a new UNIQUE_ID
                    String newUniqueId = MetaDataDataRepository.createUniqueId(newFileUniqueIdDataCursor.getString(pathHashIndex), newFileUniqueIdDataCursor.getString(volumeUuidIndex), newFileUniqueIdDataCursor.getString(deviceUuidIndex));

                    //Create SQL statement to update the FILE table and DOWNLOAD table
                    String fileUpdateSql = "UPDATE " + FileDao.TABLENAME + " SET " + FileDao.Properties.UniqueId.columnName + " = ? WHERE rowid = ?;";
                    // DOWNLOAD rows are matched by the old id. When several files share one old
                    // id, the first of them processed takes every matching download row, and later
                    // ones find none left to change.
                    String downloadUpdateSql = "UPDATE " + DownloadDao.TABLENAME + " SET " + DownloadDao.Properties.UniqueFileId.columnName + " = ? WHERE " + DownloadDao.Properties.UniqueFileId.columnName + " = ?;";

                    //Execute statements
                    db.execSQL(fileUpdateSql, new Object[]{newUniqueId, newFileUniqueIdDataCursor.getLong(fileRowIdIndex)});
                    db.execSQL(downloadUpdateSql, new Object[]{newUniqueId, oldUniqueId});
                }
                newFileUniqueIdDataCursor.close();
            } while (returnedCount == MAX_CURSOR_WINDOW_SIZE);
        }

        // Both DEVICE and VOLUME have a UUID column, so the join below aliases them to tell the
        // two apart in the cursor.
        String DEVICE_DOT_UUID_ALIAS = "DEVICE_DOT_UUID_ALIAS";
        String VOLUME_DOT_UUID_ALIAS = "VOLUME_DOT_UUID_ALIAS";

        //Create UNIQUE_ID strings for PHOTO_ITEM table
        {
            // Same paging and download update as for FILE, but the new PHOTO_ITEM id is built from
            // the item's UUID column instead of a path hash.
            int currentOffset = 0;
            int returnedCount;
            do {
                //Also select the old UNIQUE_ID so we can update the download table.
                String sqlForNewPhotoItemUniqueIdGeneration = "SELECT rowid AS PHOTO_ITEM_ROW_ID, " + PhotoItemDao.Properties.DeviceUuid.columnName + ", " + PhotoItemDao.Properties.VolumeUuid.columnName + ", " + PhotoItemDao.Properties.Uuid.columnName + ", " + PhotoItemDao.Properties.UniqueId.columnName + " FROM " + PhotoItemDao.TABLENAME;
                sqlForNewPhotoItemUniqueIdGeneration += " LIMIT " + MAX_CURSOR_WINDOW_SIZE;
                if (currentOffset != 0) {
                    sqlForNewPhotoItemUniqueIdGeneration += " OFFSET " + currentOffset;
                }

                Cursor newPhotoItemUniqueIdDataCursor = db.rawQuery(sqlForNewPhotoItemUniqueIdGeneration, null);
                //Grab some column indices so we can iterate through the returned data
                int deviceUuidIndex = newPhotoItemUniqueIdDataCursor.getColumnIndex(PhotoItemDao.Properties.DeviceUuid.columnName);
                int volumeUuidIndex = newPhotoItemUniqueIdDataCursor.getColumnIndex(PhotoItemDao.Properties.VolumeUuid.columnName);
                int uuidIndex = newPhotoItemUniqueIdDataCursor.getColumnIndex(PhotoItemDao.Properties.Uuid.columnName);
                int oldUniqueIdIndex = newPhotoItemUniqueIdDataCursor.getColumnIndex(PhotoItemDao.Properties.UniqueId.columnName);
                int photoItemRowIdIndex = newPhotoItemUniqueIdDataCursor.getColumnIndex("PHOTO_ITEM_ROW_ID");

                //Increment our offset
                currentOffset += MAX_CURSOR_WINDOW_SIZE;
                returnedCount = newPhotoItemUniqueIdDataCursor.getCount();
                //Iterate over the returned results and update the UNIQUE_IDs and dependent data.
                while (newPhotoItemUniqueIdDataCursor.moveToNext()) {
                    //Grab the old UNIQUE_ID
                    String oldUniqueId = newPhotoItemUniqueIdDataCursor.getString(oldUniqueIdIndex);

                    //Create a new UNIQUE_ID
                    String newUniqueId = MetaDataDataRepository.createUniqueId(newPhotoItemUniqueIdDataCursor.getString(uuidIndex), newPhotoItemUniqueIdDataCursor.getString(volumeUuidIndex), newPhotoItemUniqueIdDataCursor.getString(deviceUuidIndex));

                    //Create SQL statement to update the PHOTO_ITEM table and DOWNLOAD table
                    String photoItemUpdateSql = "UPDATE " + PhotoItemDao.TABLENAME + " SET " + PhotoItemDao.Properties.UniqueId.columnName + " = ? WHERE rowid = ?;";
                    String downloadUpdateSql = "UPDATE " + DownloadDao.TABLENAME + " SET " + DownloadDao.Properties.UniqueFileId.columnName + " = ? WHERE " + DownloadDao.Properties.UniqueFileId.columnName + " = ?;";

                    //Execute statements
                    db.execSQL(photoItemUpdateSql, new Object[]{newUniqueId, newPhotoItemUniqueIdDataCursor.getLong(photoItemRowIdIndex)});
                    db.execSQL(downloadUpdateSql, new Object[]{newUniqueId, oldUniqueId});
                }
                newPhotoItemUniqueIdDataCursor.close();
            } while (returnedCount == MAX_CURSOR_WINDOW_SIZE);
        }

        //Update the download table's deviceUuid per volume from the device owning that volume.
        {
            //Get the per volume entries
            Map<String, String> imperfectVolumeUuidToDeviceUuidMap = new TreeMap<String, String>();

            // Joins each volume to its owning device through the volume's device-id column and
            // DEVICE._id; volumes with no matching device are left out.
            String deviceVolumeSql = "SELECT DEVICE.UUID AS " + DEVICE_DOT_UUID_ALIAS + ", " + VolumeDao.TABLENAME + ".UUID AS " + VOLUME_DOT_UUID_ALIAS + " FROM " + VolumeDao.TABLENAME + " JOIN DEVICE ON " + VolumeDao.Properties.DeviceId.columnName + " = DEVICE._id;";
            Cursor deviceVolumeCursor = db.rawQuery(deviceVolumeSql, null);
            int volumeUuidIndex = deviceVolumeCursor.getColumnIndex(VOLUME_DOT_UUID_ALIAS);
            int deviceUuidIndex = deviceVolumeCursor.getColumnIndex(DEVICE_DOT_UUID_ALIAS);

            while (deviceVolumeCursor.moveToNext()) {
                String volumeUuid = deviceVolumeCursor.getString(volumeUuidIndex);
                String deviceUuid = deviceVolumeCursor.getString(deviceUuidIndex);
                // If one volume UUID appears twice, the later row's device wins. A NULL volume
                // UUID would make this TreeMap put throw, because natural ordering rejects null
                // keys.
                imperfectVolumeUuidToDeviceUuidMap.put(volumeUuid, deviceUuid);
            }
            deviceVolumeCursor.close();

            //Do the updates
            for (String volumeUuid : imperfectVolumeUuidToDeviceUuidMap.keySet()) {
                String matchingDeviceUuid = imperfectVolumeUuidToDeviceUuidMap.get(volumeUuid);
                // Every DOWNLOAD row on a volume gets that volume's device UUID; download rows
                // whose volume is not in the map are not touched.
                String downloadDeviceUuidUpdateSql = "UPDATE " + DownloadDao.TABLENAME + " SET " + DownloadDao.Properties.DeviceUuid.columnName + " = ? WHERE " + DownloadDao.Properties.VolumeUuid.columnName + " = ?;";
                db.execSQL(downloadDeviceUuidUpdateSql, new Object[]{matchingDeviceUuid, volumeUuid});
            }
        }

        {
            /*
            This fixes a FK reference from Playlist to Device.
             */
            Map<String, Long> playlistPidToPlaylistId = new TreeMap<>();
            // Each playlist takes its device UUID from the file behind its first relation found. A
            // playlist is deleted if it has no relation, or if that relation's path hash matches
            // no FILE row.
            Cursor playlistCursor = db.rawQuery("SELECT * FROM " + PlaylistDao.TABLENAME, null);
            while (playlistCursor.moveToNext()) {
                String pid = playlistCursor.getString(playlistCursor.getColumnIndex("PID"));
                Long id = playlistCursor.getLong(playlistCursor.getColumnIndex(PlaylistDao.Properties.Id.columnName));
                Cursor playlistFileRelationCursor = db.rawQuery("SELECT * FROM " + PlaylistFileRelationDao.TABLENAME + " WHERE PLAYLIST_PID = ? LIMIT 1", new String[]{pid});
                //If this playlist has a file relation, update it for the migration.
                if (playlistFileRelationCursor.getCount() > 0) {
                    // The count check guarantees a row, so this move always lands on the single
                    // relation the LIMIT 1 query allows.
                    playlistFileRelationCursor.moveToNext();
                    //Grab the path hash
                    String filePathHash = playlistFileRelationCursor.getString(playlistFileRelationCursor.getColumnIndex("FILE_PATH_HASH"));
                    //Find that file
                    Cursor fileCursor = db.rawQuery("SELECT * FROM " + FileDao.TABLENAME + " WHERE PATH_HASH = ? LIMIT 1", new String[]{filePathHash});
                    //If we have the File graph for the Playlist, fix it
                    boolean hasFileGraph = fileCursor.moveToNext();
                    boolean removeEntirely = !hasFileGraph;
                    if (hasFileGraph) {
                        //Grab the device uuid
                        String deviceUuid = fileCursor.getString(fileCursor.getColumnIndex("DEVICE_UUID"));
                        //Set the playlist device uuid the same as our file's device uuid.
                        String updatePlaylistDeviceUuidSql = "UPDATE " + PlaylistDao.TABLENAME + " SET DEVICE_UUID = ? WHERE PID = ?;";
                        db.execSQL(updatePlaylistDeviceUuidSql, new Object[]{deviceUuid, pid});
                        // Only playlists kept here are recorded, and this PID-to-id map is what
                        // the relation rebuild below uses to translate each PID.
                        playlistPidToPlaylistId.put(pid, id);
                    }
                    //Delete the playlist since it doesn't have a file.
                    if (removeEntirely) {
                        // The playlist's relations are removed with it, so they never reach the
                        // rebuild loop below.
                        db.execSQL("DELETE FROM " + PlaylistDao.TABLENAME + " WHERE PID = ?", new Object[]{pid});
                        //Delete the one file (if any) that might well be related to this playlist.
                        db.execSQL("DELETE FROM " + PlaylistFileRelationDao.TABLENAME + " WHERE PLAYLIST_PID = ?", new Object[]{pid});
                    }
                    fileCursor.close();
                }
                //If we have no playlist file relation, delete the playlist.
                else {
                    // No relation exists to delete in this branch, so only the playlist row goes.
                    db.execSQL("DELETE FROM " + PlaylistDao.TABLENAME + " WHERE PID = ?", new Object[]{pid});
                }
                //Close cursor
                playlistFileRelationCursor.close();
            }
            //Close cursor to playlists
            playlistCursor.close();

            //Iterate through every single playlist file relation and fix it with a new db id addition
            List<PlaylistFileRelation> newPlaylistFileRelations = new LinkedList<>();

            // Relations are read into memory in full because the table is dropped next. A relation
            // whose PID matches no surviving playlist is logged and not carried over.
            Cursor playlistRelationCursor = db.rawQuery("SELECT * FROM " + PlaylistFileRelationDao.TABLENAME, null);
            int filePathHashColumnIndex = playlistRelationCursor.getColumnIndex(PlaylistFileRelationDao.Properties.FilePathHash.columnName);
            int playlistPidColumnIndex = playlistRelationCursor.getColumnIndex("PLAYLIST_PID");
            int orderInPlaylistColumnIndex = playlistRelationCursor.getColumnIndex(PlaylistFileRelationDao.Properties.OrderInPlaylist.columnName);
            while (playlistRelationCursor.moveToNext()) {
                String filePathHash = playlistRelationCursor.getString(filePathHashColumnIndex);
                String playlistPid = playlistRelationCursor.getString(playlistPidColumnIndex);
                int orderInPlaylist = playlistRelationCursor.getInt(orderInPlaylistColumnIndex);

                //If we have a playlist for this playlist file relation, then fix it
                if (playlistPidToPlaylistId.containsKey(playlistPid)) {
                    long newPlaylistId = playlistPidToPlaylistId.get(playlistPid);
                    newPlaylistFileRelations.add(new PlaylistFileRelation(null, orderInPlaylist, filePathHash, newPlaylistId));
                }
                //No matching playlist for this relation; log it.
                else {
                    String message = "The following pid could be my matching to a playlist in the database: " + playlistPid;
                    Logger.e(this.getClass().getName() + "dataChangeForMigration_3_4", message);
                }
            }
            playlistRelationCursor.close();

            //Recreate the table with the new schema.
            PlaylistFileRelationDao.dropTable(db, false);
            // Dropping and recreating the table gives it the current generated schema, which keys
            // relations by playlist id. false means the drop has no IF EXISTS and the create has
            // no IF NOT EXISTS, so the table must exist beforehand.
            PlaylistFileRelationDao.createTable(db, false);

            //Insert the new relations
            String playlistFileRelationInsertSql = SqlUtils.createSqlInsert("INSERT INTO ", PlaylistFileRelationDao.TABLENAME, new String[]{PlaylistFileRelationDao.Properties.OrderInPlaylist.columnName, PlaylistFileRelationDao.Properties.PlaylistId.columnName, PlaylistFileRelationDao.Properties.FilePathHash.columnName});
            // Only order, playlist id and path hash are inserted; the relation's own id column is
            // left for the database to fill.
            for (PlaylistFileRelation newPlaylistFileRelation : newPlaylistFileRelations) {
                //NOTE: Bind args follow the column order of the insert statement above.
                db.execSQL(playlistFileRelationInsertSql, new Object[]{newPlaylistFileRelation.getOrderInPlaylist(), newPlaylistFileRelation.getPlaylistId(), newPlaylistFileRelation.getFilePathHash()});
            }

        }
    }

    /**
     * Collects each distinct device and volume pair that holds music or video files and stores the
     * list in MigrationUtilStore for later digest work; it changes no table.
     */
    private void dataChangeForMigration_4_5(SQLiteDatabase db) {
        // The media type values are concatenated into the SQL as numbers, and an empty FILE table
        // yields an empty list.
        String sql = "SELECT DISTINCT " + FileDao.Properties.DeviceUuid.columnName + ", " + FileDao.Properties.VolumeUuid.columnName + " FROM " + FileDao.TABLENAME + " WHERE " + FileDao.Properties.MediaType.columnName + " = " + MediaType.MUSIC.getValue() + " OR  " + FileDao.Properties.MediaType.columnName + " = " + MediaType.VIDEO.getValue();
        Cursor resultCursor = db.rawQuery(sql, null);
        List<DeviceVolume> deviceVolumes = new LinkedList<>();
        while (resultCursor.moveToNext()) {
            String deviceUuid = resultCursor.getString(resultCursor.getColumnIndex(FileDao.Properties.DeviceUuid.columnName));
            String volumeUuid = resultCursor.getString(resultCursor.getColumnIndex(FileDao.Properties.VolumeUuid.columnName));
            deviceVolumes.add(new DeviceVolume(deviceUuid, volumeUuid));
        }
        resultCursor.close();

        // The store is built on the application context rather than the database, so this list is
        // kept outside the schema being migrated.
        MigrationUtilStore migrationUtilStore = new MigrationUtilStore(YounityApplication.getAppContext());
        migrationUtilStore.setDeviceVolumesNeedingDigests(deviceVolumes);
    }

    /**
     * Logs each row from the cursor's current position onward, one line per row, reading integer
     * columns with getInt and all others with getString. Rows before the starting position are not
     * printed.
     */
    public static void debugCursorPrint(Cursor cursor, String label) {
        //NOTE: Will put cursor back to starting position
        //NOTE: This could impact performance if the dataset is very large.
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                String printString = "";
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                        printString += cursor.getColumnName(i) + "=" + cursor.getInt(i) + ", ";
                    } else {
                        printString += cursor.getColumnName(i) + "=" + cursor.getString(i) + ", ";
                    }
                }
                Logger.d(label, printString);
            }
            // moveToFirst followed by moveToPrevious leaves the cursor at position -1, so a
            // caller's next moveToNext returns row 0; an empty cursor is left where it was.
            cursor.moveToFirst();
            cursor.moveToPrevious();
        }

    }
}
