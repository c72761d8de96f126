/*
 * Builds a schema-3 database by creating today's tables and undoing the later changes, then seeds
 * rows that cover the kept and dropped cases. It runs MigrationManager the way the app does, waits
 * for its finish callback, and checks the result of each step from 3→4 through 5→6. rows() turns
 * query results into strings, so that whole result sets can be compared with one assertEquals.
 */
package net.elbevio.younity.data.repository.db_helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.TextUtils;

import de.greenrobot.dao.AbstractDao;

import greendao.DaoMaster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.elbevio.younity.YounityApplication;
import net.elbevio.younity.data.repository.MetaDataDataRepository;
import net.elbevio.younity.data.repository.repo_helper.DeviceVolume;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** A database left by the first release (schema 3) is brought to schema 6 by the queued steps. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MigrationManagerTest {

    /**
     * Each row becomes its columns read as strings and joined by "|"; for example, the row (7,
     * kept, dev-A) becomes "7|kept|dev-A".
     */
    private static List<String> rows(SQLiteDatabase db, String sql) {
        List<String> rows = new ArrayList<>();
        Cursor cursor = db.rawQuery(sql, null);
        while (cursor.moveToNext()) {
            List<String> row = new ArrayList<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.add(cursor.getString(i));
            }
            rows.add(TextUtils.join("|", row));
        }
        cursor.close();
        return rows;
    }

    @Test
    public void upgradeFrom3To6RunsTheThreeStepsInOneGo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The test runs on a plain Application, so the static context that app code reads from
        // YounityApplication is set by reflection.
        ReflectionHelpers.setStaticField(YounityApplication.class, "applicationContext", app);

        // Schema 3: today's tables without the playlist's device, the file digest and MIME, and with
        // relations still pointing at the playlist's PID.
        SQLiteDatabase v3 = app.openOrCreateDatabase("younity-db", Context.MODE_PRIVATE, null);
        DaoMaster.createAllTables(v3, false);
        // The seed covers these cases: g-old belongs to a device with no DEVICE row, both
        // downloads carry a wrong device, and playlist "kept" relates to the known ph1. Playlist
        // "empty" has no relation, and "orphan" relates only to the unknown hash "gone".
        for (String sql : new String[]{"DROP INDEX IDX_PLAYLIST_PID_DEVICE_UUID", "ALTER TABLE PLAYLIST DROP COLUMN DEVICE_UUID",
                "ALTER TABLE FILE DROP COLUMN DIGEST", "ALTER TABLE FILE DROP COLUMN MIME", "DROP TABLE PLAYLIST_FILE_RELATION",
                "CREATE TABLE PLAYLIST_FILE_RELATION (_id INTEGER PRIMARY KEY, ORDER_IN_PLAYLIST INTEGER, FILE_PATH_HASH TEXT, PLAYLIST_PID TEXT)",
                "INSERT INTO DEVICE (_id, UUID) VALUES (1, 'dev-A')",
                "INSERT INTO VOLUME (_id, UUID, DEVICE_ID) VALUES (1, 'vol-A', 1)",
                "INSERT INTO FILE (UNIQUE_ID, PATH_HASH, DEVICE_UUID, VOLUME_UUID, MEDIA_TYPE) VALUES ('f-old', 'ph1', 'dev-A', 'vol-A', 3)",
                "INSERT INTO FILE (UNIQUE_ID, PATH_HASH, DEVICE_UUID, VOLUME_UUID, MEDIA_TYPE) VALUES ('g-old', 'ph2', 'dev-B', 'vol-B', 1)",
                "INSERT INTO PHOTO_ITEM (UNIQUE_ID, UUID, DEVICE_UUID, VOLUME_UUID) VALUES ('p-old', 'pu1', 'dev-A', 'vol-A')",
                "INSERT INTO DOWNLOAD (_id, UNIQUE_FILE_ID, DEVICE_UUID, VOLUME_UUID) VALUES (1, 'f-old', 'stale', 'vol-A')",
                "INSERT INTO DOWNLOAD (_id, UNIQUE_FILE_ID, DEVICE_UUID, VOLUME_UUID) VALUES (2, 'p-old', 'stale', 'vol-A')",
                "INSERT INTO PLAYLIST (_id, PID) VALUES (7, 'kept'), (8, 'empty'), (9, 'orphan')",
                "INSERT INTO PLAYLIST_FILE_RELATION (ORDER_IN_PLAYLIST, FILE_PATH_HASH, PLAYLIST_PID) VALUES (4, 'ph1', 'kept'), (0, 'gone', 'orphan')"}) {
            v3.execSQL(sql);
        }
        // The version is set both in SQLite and in the preferences key the helper reads.
        v3.setVersion(3);
        v3.close();
        // commit writes the preferences synchronously, so the helper created next sees version 3.
        app.getSharedPreferences(YounityDbOpenHelper.DATABASE_PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt("ACTUAL_DB_VERSION_KEY", 3).commit();

        // As YounityApplication and StartupFragment do it.
        YounityDbOpenHelper helper = new YounityDbOpenHelper(app, "younity-db", null);
        MigrationManager manager = helper.createMigrationManager();
        assertTrue(manager.migrationsPending());
        // An array, so that the anonymous callback can set the flag.
        final boolean[] finished = {false};
        manager.runMigrations(new MigrationManager.Callback() {
            @Override
            public void onMigrationStarted() {
            }

            @Override
            public void onMigrationFinished() {
                finished[0] = true;
            }
        });
        // Polls for up to 1000 × 10 ms, about ten seconds. Each pass idles the main looper, so
        // work the migration posts to the main thread gets to run.
        for (int i = 0; i < 1000 && !finished[0]; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(finished[0]);

        SQLiteDatabase db = helper.getWritableDatabase();
        // The expected ids come from the same function the migration uses, built from the path
        // hash or photo uuid, then volume, then device.
        String f1 = MetaDataDataRepository.createUniqueId("ph1", "vol-A", "dev-A");
        String p1 = MetaDataDataRepository.createUniqueId("pu1", "vol-A", "dev-A");
        // 3→4: ids made unique per device and volume, downloads follow them and take the volume's device.
        assertEquals(Arrays.asList(f1, MetaDataDataRepository.createUniqueId("ph2", "vol-B", "dev-B")),
                rows(db, "SELECT UNIQUE_ID FROM FILE ORDER BY _id"));
        // Both downloads now show dev-A, the device that owns vol-A, in place of "stale".
        assertEquals(Arrays.asList(f1 + "|dev-A", p1 + "|dev-A"), rows(db, "SELECT UNIQUE_FILE_ID, DEVICE_UUID FROM DOWNLOAD ORDER BY _id"));
        // Only a playlist whose first file is known survives; its relation now points at its _id.
        assertEquals(Arrays.asList("7|kept|dev-A"), rows(db, "SELECT _id, PID, DEVICE_UUID FROM PLAYLIST"));
        assertEquals(Arrays.asList("4|ph1|7"), rows(db, "SELECT ORDER_IN_PLAYLIST, FILE_PATH_HASH, PLAYLIST_ID FROM PLAYLIST_FILE_RELATION"));
        // 4→5: the music and video volumes wait for digests.
        List<DeviceVolume> digests = new MigrationUtilStore(app).getDeviceVolumesNeedingDigests();
        // Only dev-A/vol-A is listed; vol-B, used by g-old, has no VOLUME row.
        assertEquals(1, digests.size());
        assertEquals("dev-A/vol-A", digests.get(0).getDeviceUuid() + "/" + digests.get(0).getVolumeUuid());
        // 5→6 included: every DAO finds all of its columns, and nothing is left to run.
        for (AbstractDao<?, ?> dao : new DaoMaster(db).newSession().getAllDaos()) {
            // Selecting every column of every DAO's table throws if any column is missing, so
            // finishing this loop is the check.
            rows(db, "SELECT " + TextUtils.join(",", dao.getAllColumns()) + " FROM " + dao.getTablename());
        }
        // A fresh manager reads the stored version again and finds nothing left to run.
        assertFalse(helper.createMigrationManager().migrationsPending());
    }
}
