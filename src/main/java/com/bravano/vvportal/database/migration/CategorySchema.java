/*
 * Creates the category_new table and its index, either whole or in a base shape that later ALTER
 * TABLE steps extend. createCategoryTable builds all thirteen columns at once.
 * createBaseCategoryTable builds seven, addCategoryCompanyAndAppColumns adds four and
 * addCategoryCoverColumns adds two, which gives the same column set. Each add step needs a table
 * that lacks its columns, because SQLite refuses to add a name twice. Both creates use the same
 * index name, so only one of them can succeed on a given database.
 */
package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class CategorySchema {

    public static void createCategoryTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_new(" +
                "category_id INTEGER DEFAULT 0," +
                "category_company_id INTEGER DEFAULT 0," +
                "category_company_identifier TEXT DEFAULT ''," +
                "category_app_id INTEGER DEFAULT 0," +
                "category_app_identifier TEXT DEFAULT ''," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''," +

                "category_cover_pad TEXT DEFAULT ''," +
                "category_cover_phone TEXT DEFAULT ''" +
                ")");

        // Index on id, channel and order, in that sequence, which serves lookups by category id or
        // by id together with channel.
        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON category_new(" +
                "category_id," +
                "category_channel_id," +
                "category_order" +
                ")");
    }

    /**
     * Existing rows receive the passed company id, company tag and app tag as the values of the
     * new columns, because SQLite fills added columns in old rows from the DEFAULT. The tags are
     * concatenated into the statement as given.
     */
    public static void addCategoryCompanyAndAppColumns(SQLiteDatabase db, int previousCompanyId, String previousCompanyTag, String currentAppTag) {
        db.execSQL("ALTER TABLE category_new ADD " +
                "category_company_id INTEGER  DEFAULT " + previousCompanyId);
        db.execSQL("ALTER TABLE category_new ADD " +
                "category_company_identifier TEXT  DEFAULT " + previousCompanyTag);
        // Old rows get the fixed app id literal rather than a caller-supplied value.
        db.execSQL("ALTER TABLE category_new ADD " +
                "category_app_id INTEGER  DEFAULT 1462779533");
        db.execSQL("ALTER TABLE category_new ADD " +
                "category_app_identifier TEXT  DEFAULT " + currentAppTag);
    }

    /**
     * Seven-column starting shape, without the company, app and pad/phone cover columns that the
     * add methods below supply.
     */
    public static void createBaseCategoryTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_new(" +
                "category_id INTEGER DEFAULT 0," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''" +
                ")");

        db.execSQL("CREATE INDEX tbl_category_new_id_ci_or ON category_new(" +
                "category_id," +
                "category_channel_id," +
                "category_order" +
                ")");
    }

    /**
     * Empty-string defaults leave every existing row with blank pad and phone cover values until
     * those rows are written again.
     */
    public static void addCategoryCoverColumns(SQLiteDatabase db) {
        db.execSQL("ALTER TABLE category_new ADD " +
                "category_cover_pad TEXT DEFAULT ''");
        db.execSQL("ALTER TABLE category_new ADD " +
                "category_cover_phone TEXT DEFAULT ''");
    }
}
