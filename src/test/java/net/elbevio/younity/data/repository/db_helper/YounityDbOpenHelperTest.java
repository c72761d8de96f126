/*
 * Checks that a database created from scratch by YounityDbOpenHelper has the eight expected
 * tables, that each DAO of a DaoSession built on it can load rows, and that no migrations remain
 * afterwards. The steps run in a fixed order: set YounityApplication's static context, open the
 * writable database, build the session, list the tables from sqlite_master, and finally ask the
 * helper's migration manager.
 */
package net.elbevio.younity.data.repository.db_helper;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;

import greendao.DaoMaster;
import greendao.DaoSession;

import java.util.Arrays;
import java.util.Set;
import java.util.TreeSet;

import net.elbevio.younity.YounityApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class YounityDbOpenHelperTest {

    @Test
    public void freshDatabaseHoldsTheEightTables() {
        Application application = RuntimeEnvironment.getApplication();
        // The helper reads its preferences through YounityApplication.getAppContext(), which only
        // YounityApplication.onCreate sets.
        ReflectionHelpers.setStaticField(YounityApplication.class, "applicationContext", application);

        // As YounityApplication.setupDatabase does it.
        YounityDbOpenHelper helper = new YounityDbOpenHelper(application, "younity-db", null);
        // For a new file this call runs the helper's onCreate, so it has to come before the
        // sqlite_master query and before the session is built.
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoSession daoSession = new DaoMaster(db).newSession();

        Set<String> tables = new TreeSet<>();
        // sqlite_master also lists tables that SQLite and Android add themselves, such as
        // android_metadata, so the check below uses containsAll rather than equality.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        // The set's text is the failure message, so a missing table shows every table that was
        // created.
        assertTrue(tables.toString(), tables.containsAll(Arrays.asList("DEVICE", "VOLUME", "MOUNT", "FILE",
                "PLAYLIST", "DOWNLOAD", "PHOTO_ITEM", "PLAYLIST_FILE_RELATION")));

        // Every DAO reads all of its columns from its table.
        assertEquals(8, daoSession.getAllDaos().size());
        for (AbstractDao<?, ?> dao : daoSession.getAllDaos()) {
            // loadAll selects every mapped column, so a column absent from the table makes it
            // throw; a new database must give an empty result, and the table name labels any
            // failure.
            assertEquals(dao.getTablename(), 0, dao.loadAll().size());
        }
        // onCreate records the new database as current, so nothing is left to migrate.
        assertTrue(!helper.createMigrationManager().migrationsPending());
    }
}
