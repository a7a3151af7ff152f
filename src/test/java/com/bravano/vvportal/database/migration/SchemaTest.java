package com.bravano.vvportal.database.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class SchemaTest {

    /**
     * The channel table as an older install has it, with nine columns and no index; tests upgrade
     * it with the add methods.
     */
    private static final String OLD_CHANNEL_TABLE = "CREATE TABLE channel(channel_id INTEGER DEFAULT 0," +
            "channel_name TEXT DEFAULT '',channel_show_type INTEGER DEFAULT 0," +
            "channel_show_in_client INTEGER DEFAULT 0,channel_type INTEGER DEFAULT 0," +
            "channel_order INTEGER DEFAULT 0,channel_series_id TEXT DEFAULT ''," +
            "channel_location INTEGER DEFAULT 0,channel_identifier TEXT DEFAULT '')";

    /**
     * Gives each test its own directory for database files, deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static SQLiteDatabase newDatabase() {
        // A null path gives an in-memory database that is lost when closed; tests never close
        // these, so each lasts for its test.
        return SQLiteDatabase.create(null);
    }

    private static Set<String> columns(SQLiteDatabase db, String table) {
        // A TreeSet keeps names sorted and unique, so set equality ignores column order, which
        // differs between created and altered tables.
        Set<String> names = new TreeSet<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (c.moveToNext()) {
                names.add(c.getString(c.getColumnIndexOrThrow("name")));
            }
        }
        return names;
    }

    private static Set<String> indexes(SQLiteDatabase db, String table) {
        Set<String> names = new TreeSet<>();
        // Only index names are compared, not the columns they cover.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'index' AND tbl_name = ?",
                new String[]{table})) {
            while (c.moveToNext()) {
                names.add(c.getString(0));
            }
        }
        return names;
    }

    private static List<String> row(SQLiteDatabase db, String sql) {
        List<String> values = new ArrayList<>();
        try (Cursor c = db.rawQuery(sql, null)) {
            // Reads only the first row and fails the test if there is none; values come back as
            // strings, so numbers compare as text such as "3".
            assertTrue(c.moveToFirst());
            for (int i = 0; i < c.getColumnCount(); i++) {
                values.add(c.getString(i));
            }
        }
        return values;
    }

    /**
     * Column set of a freshly created channel table, the target that every upgrade path must
     * reach.
     */
    private static Set<String> fullChannelColumns() {
        SQLiteDatabase db = newDatabase();
        ChannelSchema.createChannelTable(db);
        return columns(db, "channel");
    }

    @Test
    public void channelTableIsCreatedOnPlatformAndSqlCipherDatabases() {
        SQLiteDatabase db = newDatabase();
        ChannelSchema.createChannelTable(db);
        // 35 columns and the single index tbl_channel_l_o_ci define the current full channel
        // layout.
        assertEquals(35, columns(db, "channel").size());
        assertTrue(columns(db, "channel").containsAll(Arrays.asList("channel_id", "channel_org_id", "channel_logo")));
        assertEquals(Set.of("tbl_channel_l_o_ci"), indexes(db, "channel"));

        String path = new File(folder.getRoot(), "cipher.db").getPath();
        // The same create method, called with the SQLCipher database type instead of the platform
        // one.
        net.sqlcipher.database.SQLiteDatabase cipher = net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(path, "secret");
        ChannelSchema.createChannelTable(cipher);
        cipher.close();
        // Reopened read-only with the platform class to compare what the SQLCipher path wrote.
        SQLiteDatabase written = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        assertEquals(columns(db, "channel"), columns(written, "channel"));
        assertEquals(Set.of("tbl_channel_l_o_ci"), indexes(written, "channel"));
        written.close();
    }

    @Test
    public void channelUpgradeReachesNewColumnsAndStampsOldRows() {
        SQLiteDatabase db = newDatabase();
        db.execSQL(OLD_CHANNEL_TABLE);
        db.execSQL("INSERT INTO channel(channel_id) VALUES (9)");
        // Arguments are SQL literals with their quotes: 'shop' ends in channel_app_identifier,
        // 'acme' in channel_company_identifier and 3 in channel_company, as the row check below
        // shows.
        ChannelSchema.addChannelCompanyAndAppColumns(db, "'shop'", "'acme'", 3);
        // Each add method may run only once on a table, since adding a column it already has
        // throws, as addMethodFailsOnTableThatHasItsColumns shows.
        ChannelSchema.addChannelPageLineCountColumn(db);
        ChannelSchema.addChannelPageLayoutColumns(db);
        ChannelSchema.addChannelPicturePositionColumn(db);
        ChannelSchema.addChannelOrgAndLogoColumns(db);
        ChannelSchema.addChannelSplitColumns(db);
        ChannelSchema.addChannelViewAndStyleColumns(db);

        assertEquals(fullChannelColumns(), columns(db, "channel"));
        // The row inserted before the upgrade now holds the passed values and app id 1462779533.
        assertEquals(Arrays.asList("3", "acme", "1462779533", "shop"), row(db, "SELECT channel_company," +
                "channel_company_identifier, channel_app_id, channel_app_identifier FROM channel"));
    }

    @Test
    public void channelUpgradeOnSqlCipherDatabaseAddsOrgAndBackgroundColumns() {
        String path = new File(folder.getRoot(), "cipher.db").getPath();
        net.sqlcipher.database.SQLiteDatabase cipher = net.sqlcipher.database.SQLiteDatabase.openOrCreateDatabase(path, "secret");
        cipher.execSQL(OLD_CHANNEL_TABLE);
        // No full-layout comparison is made on this path; only three added columns are checked.
        ChannelSchema.addChannelOrgAndBackgroundColumns(cipher);
        cipher.close();

        SQLiteDatabase written = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
        assertTrue(columns(written, "channel").containsAll(Arrays.asList("channel_org_id", "channel_bg_img", "channel_logo")));
        written.close();
    }

    @Test
    public void addMethodFailsOnTableThatHasItsColumns() {
        SQLiteDatabase db = newDatabase();
        ChannelSchema.createChannelTable(db);
        // ALTER TABLE ADD COLUMN fails on a duplicate column name, so add methods cannot be rerun
        // on a table that has their columns.
        assertThrows(SQLiteException.class, () -> ChannelSchema.addChannelOrgAndLogoColumns(db));
    }

    @Test
    public void categoryTablesUpgradeToFullColumnsAndStampOldRows() {
        SQLiteDatabase full = newDatabase();
        CategorySchema.createCategoryTable(full);
        CategoryChildSchema.createCategoryChildTable(full);

        SQLiteDatabase db = newDatabase();
        // The base create methods give the older category layouts that the add methods then
        // extend.
        CategorySchema.createBaseCategoryTable(db);
        CategoryChildSchema.createBaseCategoryChildTable(db);
        db.execSQL("INSERT INTO category_new(category_id) VALUES (1)");
        db.execSQL("INSERT INTO category_child_new(category_child_id) VALUES (2)");
        // Argument order differs from the channel method: the int company id comes first, then the
        // company identifier literal, then the app identifier literal.
        CategorySchema.addCategoryCompanyAndAppColumns(db, 7, "'acme'", "'shop'");
        CategorySchema.addCategoryCoverColumns(db);
        CategoryChildSchema.addCategoryChildCompanyAndAppColumns(db, 5, "'beta'", "'mall'");

        for (String table : Arrays.asList("category_new", "category_child_new")) {
            assertEquals(columns(full, table), columns(db, table));
            // Comparing index sets means the upgrade path must end with the same named indexes as
            // a full create.
            assertEquals(indexes(full, table), indexes(db, table));
        }
        assertEquals(Set.of("tbl_category_new_id_ci_or"), indexes(full, "category_new"));
        assertEquals(Arrays.asList("7", "acme", "1462779533", "shop"), row(db, "SELECT category_company_id," +
                "category_company_identifier, category_app_id, category_app_identifier FROM category_new"));
        assertEquals(Arrays.asList("5", "beta", "1462779533", "mall"), row(db, "SELECT category_child_company_id," +
                "category_child_company_identifier, category_child_app_id, category_child_app_identifier" +
                " FROM category_child_new"));
    }

    @Test
    public void seriesTableUpgradesToFullColumnsAndIndexes() {
        SQLiteDatabase full = newDatabase();
        SeriesSchema.createSeriesTable(full);
        assertEquals(Set.of("tbl_series_si", "tbl_series_pi"), indexes(full, "series"));

        SQLiteDatabase db = newDatabase();
        db.execSQL("CREATE TABLE series(series_id INTEGER DEFAULT 0,series_identifier TEXT DEFAULT ''," +
                "series_company_id INTEGER DEFAULT 0,series_company_identifier TEXT DEFAULT ''," +
                "series_name TEXT DEFAULT '',series_type INTEGER DEFAULT 0,series_cover TEXT DEFAULT ''," +
                "series_book_id TEXT DEFAULT '',series_sell_status INTEGER DEFAULT 0," +
                "series_current_price REAL DEFAULT 0,series_original_price REAL DEFAULT 0," +
                "series_url TEXT DEFAULT '',series_channel_cover TEXT DEFAULT '',series_thumb TEXT DEFAULT ''," +
                "update_time INTEGER DEFAULT 0)");
        // The old layout already has tbl_series_si; the createSeriesPageIndex call below must
        // supply tbl_series_pi.
        db.execSQL("CREATE INDEX tbl_series_si ON series(series_id)");
        db.execSQL("INSERT INTO series(series_id) VALUES (4)");
        SeriesSchema.addSeriesValidPeriodColumn(db);
        SeriesSchema.addSeriesSecondaryStatusColumn(db);
        SeriesSchema.addSeriesIntroAndPageIdColumns(db);
        SeriesSchema.addSeriesShortNameColumn(db);
        SeriesSchema.addSeriesAppIdColumn(db);
        SeriesSchema.createSeriesPageIndex(db);

        assertEquals(columns(full, "series"), columns(db, "series"));
        assertEquals(indexes(full, "series"), indexes(db, "series"));
        // Only series_app_id is checked; the pre-existing row holds 1462779533.
        assertEquals(Arrays.asList("1462779533"), row(db, "SELECT series_app_id FROM series"));
    }

    @Test
    public void relWebUrlSeriesDefaultsNewRowsToAppIdAndUpgradedRowsToZero() {
        SQLiteDatabase full = newDatabase();
        WebUrlSeriesSchema.createRelWebUrlSeriesTable(full);
        // Inserted with no app_id, so the full table's column default applies: 1462779533, per the
        // check below.
        full.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES (1)");

        SQLiteDatabase db = newDatabase();
        WebUrlSeriesSchema.createBaseRelWebUrlSeriesTable(db);
        db.execSQL("INSERT INTO rel_web_url_series(web_url_id) VALUES (1)");
        // Rows that exist when the columns are added end at app id 0, while new rows in a full
        // table get 1462779533; AppDataUpdater later rewrites such zeros.
        WebUrlSeriesSchema.addRelWebUrlSeriesColumns(db);

        assertEquals(columns(full, "rel_web_url_series"), columns(db, "rel_web_url_series"));
        assertEquals(indexes(full, "rel_web_url_series"), indexes(db, "rel_web_url_series"));
        assertEquals(Arrays.asList("1462779533"), row(full, "SELECT app_id FROM rel_web_url_series"));
        assertEquals(Arrays.asList("0"), row(db, "SELECT app_id FROM rel_web_url_series"));
    }

    @Test
    public void seriesChannelNameTableHasItsColumnsAndIndex() {
        SQLiteDatabase db = newDatabase();
        SeriesChannelNameSchema.createSeriesChannelNameTable(db);
        // Set.of with exactly these three names, so any extra column fails the test.
        assertEquals(Set.of("page_id", "target_app_id", "name_text"), columns(db, "series_channel_name"));
        assertEquals(Set.of("tbl_series_channel_name_pi_tai"), indexes(db, "series_channel_name"));
    }
}
