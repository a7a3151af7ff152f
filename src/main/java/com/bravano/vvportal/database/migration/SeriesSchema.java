/*
 * Creates the series table with two indexes and provides ALTER TABLE steps that bring an older
 * series table up to the same columns. createSeriesTable builds the series_id index and, through
 * createSeriesPageIndex, the series_page_id index. That page index can also be built on its own,
 * which requires series_page_id to exist, for example after addSeriesIntroAndPageIdColumns. Each
 * add method targets a column the full create already has, so it fits only tables that lack it.
 */
package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class SeriesSchema {

    public static void createSeriesTable(SQLiteDatabase db) {
        // The two price columns are REAL and default to 0; every other numeric column here is
        // INTEGER.
        db.execSQL("CREATE TABLE series(" +
                "series_id INTEGER DEFAULT 0," +
                "series_app_id INTEGER DEFAULT 0," +
                "series_identifier TEXT DEFAULT ''," +
                "series_company_id INTEGER DEFAULT 0," +
                "series_company_identifier TEXT DEFAULT ''," +
                "series_name TEXT DEFAULT ''," +
                "series_short_name TEXT DEFAULT ''," +
                "series_type INTEGER DEFAULT 0," +
                "series_cover TEXT DEFAULT ''," +
                "series_book_id TEXT DEFAULT ''," +
                "series_sell_status INTEGER DEFAULT 0," +
                "series_current_price REAL DEFAULT 0," +
                "series_original_price REAL DEFAULT 0," +
                "series_url TEXT DEFAULT ''," +
                "series_channel_cover TEXT DEFAULT ''," +
                "series_thumb TEXT DEFAULT ''," +
                "update_time INTEGER DEFAULT 0," +
                "series_valid_period INTEGER DEFAULT 0," +
                "series_intro TEXT DEFAULT ''," +
                "series_page_id INTEGER DEFAULT 0," +

                "secondary_status INTEGER DEFAULT 0" +
                ")");

        db.execSQL("CREATE INDEX tbl_series_si ON series(" +
                "series_id" +
                ")");

        // Runs last because the index needs the table just created. Calling createSeriesPageIndex
        // again on the same database fails, because tbl_series_pi would already exist.
        createSeriesPageIndex(db);
    }

    public static void createSeriesPageIndex(SQLiteDatabase db) {
        db.execSQL("CREATE INDEX tbl_series_pi ON series(" +
                "series_page_id" +
                ")");
    }

    /**
     * Old rows read 0 for series_valid_period.
     */
    public static void addSeriesValidPeriodColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD " +
                "series_valid_period INTEGER DEFAULT 0");
    }

    public static void addSeriesSecondaryStatusColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD " +
                "secondary_status INTEGER DEFAULT 0");
    }

    /**
     * Adds series_page_id, which createSeriesPageIndex needs before it can run on an upgraded
     * table.
     */
    public static void addSeriesIntroAndPageIdColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD " +
                "series_intro TEXT DEFAULT ''");

        db.execSQL("ALTER TABLE series ADD " +
                "series_page_id INTEGER DEFAULT 0");
    }

    public static void addSeriesShortNameColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD " +
                "series_short_name TEXT DEFAULT ''");
    }

    /**
     * Unlike the other add steps in this class, old rows receive the fixed app id literal here
     * rather than 0 or an empty string.
     */
    public static void addSeriesAppIdColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE series ADD " +
                "series_app_id INTEGER  DEFAULT 1462779533");
    }
}
