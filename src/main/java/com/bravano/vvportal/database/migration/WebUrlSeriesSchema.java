/*
 * Creates the rel_web_url_series table, which links web URL ids to series ids with an order and
 * service fields, in either a full or a base shape. The base shape lacks app_id and
 * series_secondary_status, and addRelWebUrlSeriesColumns adds them. Both creates build the same
 * composite index.
 */
package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class WebUrlSeriesSchema {

    public static void createRelWebUrlSeriesTable(SQLiteDatabase db) {
        // In a fresh table app_id defaults to the fixed app id literal, but
        // addRelWebUrlSeriesColumns gives the same column a default of 0. Rows written without
        // app_id therefore differ between a new table and an upgraded one.
        db.execSQL("CREATE TABLE rel_web_url_series(" +
                "web_url_id INTEGER DEFAULT 0," +
                "series_id INTEGER DEFAULT 0," +
                "web_order INTEGER DEFAULT 0," +

                "service_type INTEGER DEFAULT 0," +
                "service_id INTEGER DEFAULT 0," +

                "series_secondary_status INTEGER DEFAULT 0," +

                "app_id INTEGER  DEFAULT 1462779533" +
                ")");

        // Index columns run web_url_id, series_id, service_id, service_type; web_order is not in
        // it.
        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON rel_web_url_series(" +
                "web_url_id," +
                "series_id," +
                "service_id," +
                "service_type" +
                ")");
    }

    public static void createBaseRelWebUrlSeriesTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE rel_web_url_series(" +
                "web_url_id INTEGER DEFAULT 0," +
                "series_id INTEGER DEFAULT 0," +
                "web_order INTEGER DEFAULT 0," +

                "service_type INTEGER DEFAULT 0," +
                "service_id INTEGER DEFAULT 0" +
                ")");

        db.execSQL("CREATE INDEX tbl_rel_web_url_series_id_ty_or_st_si ON rel_web_url_series(" +
                "web_url_id," +
                "series_id," +
                "service_id," +
                "service_type" +
                ")");
    }

    /**
     * Fits only a table from createBaseRelWebUrlSeriesTable, because the full create already has
     * both columns and SQLite rejects duplicate column names.
     */
    public static void addRelWebUrlSeriesColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE rel_web_url_series ADD " +
                "app_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE rel_web_url_series ADD " +
                "series_secondary_status INTEGER DEFAULT 0");
    }
}
