/*
 * Robolectric tests that run SeriesChannelNameSchema.runChannelNameUpgrade on a database made by a
 * test helper. They check that unset and zero app ids end at 1462779533, that other ids are kept,
 * and that the shared database is closed afterwards, even when the upgrade fails. Each test first
 * points DatabaseManager at a fresh helper, and Rx IO work runs inline. A last test checks
 * DatabaseManager's open count directly.
 */
package com.bravano.vvportal.database.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.bravano.vvportal.database.access.connection.DatabaseManager;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChannelNameUpgradeTest {

    /** The app's side: creates the tables of a new install. */
    private static class AppDatabaseHelper extends SQLiteOpenHelper {
        /**
         * When false, onCreate skips series_channel_name, so the upgrade meets a missing table.
         */
        private final boolean withSeriesChannelName;

        AppDatabaseHelper(Context context, boolean withSeriesChannelName) {
            // Version 1 and an empty onUpgrade mean this helper only creates the file and never
            // migrates it.
            super(context, "app.db", null, 1);
            this.withSeriesChannelName = withSeriesChannelName;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            ChannelSchema.createChannelTable(db);
            CategorySchema.createCategoryTable(db);
            CategoryChildSchema.createCategoryChildTable(db);
            SeriesSchema.createSeriesTable(db);
            WebUrlSeriesSchema.createRelWebUrlSeriesTable(db);
            if (withSeriesChannelName) {
                SeriesChannelNameSchema.createSeriesChannelNameTable(db);
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    @Before
    public void runIoWorkInline() {
        // Work scheduled on Schedulers.io() runs on the test thread instead, so the assertions
        // after runChannelNameUpgrade see its effects.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
    }

    @After
    public void resetRx() {
        RxJavaPlugins.reset();
    }

    private static SQLiteOpenHelper initialize(boolean withSeriesChannelName) {
        SQLiteOpenHelper helper = new AppDatabaseHelper(RuntimeEnvironment.getApplication(), withSeriesChannelName);
        // Replaces any manager left by an earlier test, so openCount starts at 0 with this helper.
        DatabaseManager.initializeInstance(helper);
        return helper;
    }

    private static long appId(SQLiteDatabase db, String sql) {
        try (Cursor c = db.rawQuery(sql, null)) {
            assertTrue(c.moveToFirst());
            return c.getLong(0);
        }
    }

    @Test
    public void upgradeSetsZeroAppIdsAndClosesDatabase() {
        SQLiteOpenHelper helper = initialize(true);
        // SQLiteOpenHelper hands back its cached open database, so this is the same object
        // DatabaseManager later gets and closes.
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("INSERT INTO channel(channel_id) VALUES (1)");
        db.execSQL("INSERT INTO channel(channel_id, channel_app_id) VALUES (2, 42)");
        db.execSQL("INSERT INTO category_new(category_id) VALUES (1)");
        db.execSQL("INSERT INTO category_child_new(category_child_id) VALUES (1)");
        db.execSQL("INSERT INTO series(series_id) VALUES (1)");
        // An explicit 0 shows that stored zeros are rewritten, not just column defaults.
        db.execSQL("INSERT INTO rel_web_url_series(web_url_id, app_id) VALUES (1, 0)");
        db.execSQL("INSERT INTO series_channel_name(page_id) VALUES (1)");

        SeriesChannelNameSchema.runChannelNameUpgrade();

        // The upgrade's close reached the helper's shared object, so reading needs a fresh open.
        assertFalse(db.isOpen());
        SQLiteDatabase reopened = helper.getReadableDatabase();
        for (String sql : List.of("SELECT channel_app_id FROM channel WHERE channel_id = 1",
                "SELECT category_app_id FROM category_new", "SELECT category_child_app_id FROM category_child_new",
                "SELECT series_app_id FROM series", "SELECT app_id FROM rel_web_url_series",
                "SELECT target_app_id FROM series_channel_name")) {
            assertEquals(sql, 1462779533L, appId(reopened, sql));
        }
        // A non-zero id is kept: only rows at 0 are updated.
        assertEquals(42L, appId(reopened, "SELECT channel_app_id FROM channel WHERE channel_id = 2"));
        reopened.close();
    }

    @Test
    public void upgradeFailureIsLoggedAndDatabaseStillClosed() {
        // With series_channel_name absent, the upgrade meets an SQLiteException; the test expects
        // it to be logged, not thrown.
        SQLiteDatabase db = initialize(false).getWritableDatabase();

        SeriesChannelNameSchema.runChannelNameUpgrade();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ErrorLogger");
        // Exactly one ErrorLogger entry: the failure is logged once and does not escape the call.
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).throwable instanceof SQLiteException);
        assertFalse(db.isOpen());
    }

    @Test
    public void databaseStaysOpenUntilEveryOpenIsClosed() {
        initialize(true);
        DatabaseManager manager = DatabaseManager.getInstance();
        SQLiteDatabase db = manager.openDatabase().getDatabase();
        // The second open reuses the same database and raises the count to 2.
        manager.openDatabase();

        manager.closeDatabase();
        // One close leaves the count at 1, so the database stays open; the second brings it to 0
        // and closes it.
        assertTrue(db.isOpen());
        manager.closeDatabase();
        assertFalse(db.isOpen());
    }
}
