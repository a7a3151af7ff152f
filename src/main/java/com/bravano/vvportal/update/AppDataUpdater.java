/*
 * Stamps rows that still hold app id 0 with a given app id, one UPDATE per table in APP_ID_COLUMNS
 * order, through the connection's database.
 */
package com.bravano.vvportal.update;

import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.access.connection.DatabaseConnection;

public class AppDataUpdater {

    /**
     * Table and app id column of each table. Rows made by the full create methods, and
     * rel_web_url_series rows upgraded by addRelWebUrlSeriesColumns, hold app id 0.
     */
    private static final String[][] APP_ID_COLUMNS = {
            {"channel", "channel_app_id"},
            {"category_new", "category_app_id"},
            {"category_child_new", "category_child_app_id"},
            {"series", "series_app_id"},
            {"rel_web_url_series", "app_id"},
            {"series_channel_name", "target_app_id"},
    };

    /**
     * Sets every app id 0 to appId and leaves the other ids as they are. Throws if a table is
     * missing.
     */
    public static void updateAppData(DatabaseConnection dbConn, int appId) {
        SQLiteDatabase db = dbConn.getDatabase();
        for (String[] tableAndColumn : APP_ID_COLUMNS) {
            // Names come from the fixed array and only appId is bound; with appId 7, channel rows
            // at 0 become 7 and a row at 42 stays 42. A failure stops the loop, so later tables
            // are left unchanged.
            db.execSQL("UPDATE " + tableAndColumn[0] + " SET " + tableAndColumn[1] + " = ? WHERE " +
                    tableAndColumn[1] + " = 0", new Object[]{appId});
        }
    }
}
