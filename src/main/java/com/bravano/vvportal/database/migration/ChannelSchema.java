/*
 * Defines the channel table and a set of ALTER TABLE steps that bring an older channel table up to
 * the same columns. The CREATE and index SQL come from two private builders, so the plain Android
 * overload and the SQLCipher overload of createChannelTable produce identical schemas. Each add
 * method is one upgrade step for columns the full create already includes, so it fits only a table
 * that lacks them; SQLite rejects adding a name twice. The org, background and logo columns have
 * one add method per database class, and both run the same three statements.
 */
package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class ChannelSchema {

    /**
     * Table first, then index, because the CREATE INDEX statement needs the channel table to
     * exist.
     */
    public static void createChannelTable(SQLiteDatabase db) {
        db.execSQL(channelTableSql());
        db.execSQL(channelLocationIndexSql());
    }

    /**
     * Parameter order differs from the category add methods: app tag, company tag, then company
     * id. The company id lands in a column named channel_company, with no _id suffix. Old rows
     * take these values as the defaults of the new columns, and each tag is concatenated into the
     * SQL as given.
     */
    public static void addChannelCompanyAndAppColumns(SQLiteDatabase db, String previousAppTag, String previousCompanyTag, int previousCompanyId) {
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_company INTEGER  DEFAULT " + previousCompanyId);
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_company_identifier TEXT  DEFAULT " + previousCompanyTag);
        // Fixed app id literal as the default, shared with the other schema classes in this
        // package.
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_app_id INTEGER  DEFAULT 1462779533");
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_app_identifier TEXT  DEFAULT " + previousAppTag);
    }

    /**
     * Runs the same two statements as the Android overload, but through the SQLCipher database
     * class, so a channel table in an encrypted database matches one in a plain database.
     */
    public static void createChannelTable(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL(channelTableSql());
        db.execSQL(channelLocationIndexSql());
    }

    /**
     * Full column list for a newly created channel table. Any column that one of the add methods
     * below introduces must also appear here, or a fresh table and an upgraded table would differ.
     */
    private static String channelTableSql() {
        return "CREATE TABLE channel(" +
                "channel_id INTEGER DEFAULT 0," +
                "channel_company INTEGER DEFAULT 0," +
                "channel_app_id INTEGER DEFAULT 0," +
                "channel_app_identifier TEXT DEFAULT ''," +
                "channel_company_identifier TEXT DEFAULT ''," +
                "channel_name TEXT DEFAULT ''," +
                "channel_show_type INTEGER DEFAULT 0," +
                "channel_show_in_client INTEGER DEFAULT 0," +
                "channel_type INTEGER DEFAULT 0," +
                "channel_order INTEGER DEFAULT 0," +
                "channel_series_id TEXT DEFAULT ''," +
                "channel_location INTEGER DEFAULT 0," +
                "channel_identifier TEXT DEFAULT ''," +
                "channel_page_line_count INTEGER DEFAULT 0," +
                "channel_second_name TEXT DEFAULT ''," +
                "channel_inside_split INTEGER DEFAULT 0," +
                "channel_top_split_phone INTEGER DEFAULT 0," +
                "channel_top_split_pad INTEGER DEFAULT 0," +
                "channel_top_split_pad_land INTEGER DEFAULT 0," +

                "channel_inside_split_phone INTEGER DEFAULT 0," +
                "channel_inside_split_pad INTEGER DEFAULT 0," +
                "channel_inside_split_pad_land INTEGER DEFAULT 0," +
                "view_count INTEGER DEFAULT 0," +
                "view_count_status INTEGER DEFAULT 0," +
                "channel_show_style INTEGER DEFAULT 0," +

                "in_page INTEGER DEFAULT 0," +
                "top_split INTEGER DEFAULT 0," +
                "model_pc INTEGER DEFAULT 0," +
                "model_phone INTEGER DEFAULT 0," +
                "color_phone INTEGER DEFAULT 0," +
                "picture_position INTEGER DEFAULT 0," +
                "logo_phone TEXT DEFAULT ''," +

                "channel_org_id INTEGER DEFAULT 0," +
                "channel_bg_img TEXT DEFAULT ''," +
                "channel_logo TEXT DEFAULT ''" +
                ")";
    }

    /**
     * Index ordered location, order, id, which fits queries that filter on channel_location and
     * sort by channel_order.
     */
    private static String channelLocationIndexSql() {
        return "CREATE INDEX tbl_channel_l_o_ci ON channel(" +
                "channel_location," +
                "channel_order," +
                "channel_id" +
                ")";
    }

    /**
     * Single-column step; every existing row reads 0 for channel_page_line_count.
     */
    public static void addChannelPageLineCountColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_page_line_count INTEGER DEFAULT 0");
    }

    /**
     * SQLCipher counterpart of addChannelOrgAndLogoColumns, adding the same three columns with the
     * same defaults.
     */
    public static void addChannelOrgAndBackgroundColumns(net.sqlcipher.database.SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_logo TEXT DEFAULT ''");
    }

    /**
     * Adds six layout columns. picture_position sits among them in the full create but gets its
     * own step in addChannelPicturePositionColumn.
     */
    public static void addChannelPageLayoutColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD " +
                "in_page INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD " +
                "top_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD " +
                "model_pc INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD " +
                "model_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD " +
                "color_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD " +
                "logo_phone TEXT DEFAULT ''");
    }

    public static void addChannelPicturePositionColumn(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD " +
                "picture_position INTEGER DEFAULT 0");
    }

    /**
     * Android-database version of the org, background and logo step. Running it after
     * addChannelOrgAndBackgroundColumns on the same table fails on duplicate column names.
     */
    public static void addChannelOrgAndLogoColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_org_id INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_bg_img TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_logo TEXT DEFAULT ''");
    }

    /**
     * Adds the second name and the first five split columns. The inside-split phone, pad and
     * pad_land columns come later, in addChannelViewAndStyleColumns.
     */
    public static void addChannelSplitColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_second_name TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_inside_split INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_top_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_top_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_top_split_pad_land INTEGER DEFAULT 0");
    }

    /**
     * Adds six columns, all integers defaulting to 0, so old rows read as zero view count and zero
     * style.
     */
    public static void addChannelViewAndStyleColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_inside_split_phone INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_inside_split_pad INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_inside_split_pad_land INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD " +
                "view_count INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD " +
                "view_count_status INTEGER DEFAULT 0");
        db.execSQL("ALTER TABLE channel ADD " +
                "channel_show_style INTEGER DEFAULT 0");
    }
}
