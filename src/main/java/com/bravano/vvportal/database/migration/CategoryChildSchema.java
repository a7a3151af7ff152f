/*
 * Creates the category_child_new table and its lookup index in one of two shapes, and adds the
 * company and app columns that make up the difference between them. createCategoryChildTable
 * builds the full twelve-column table in one step. createBaseCategoryChildTable builds an
 * eight-column table, and addCategoryChildCompanyAndAppColumns then adds the other four. The add
 * step fits only after the base create, because SQLite rejects ALTER TABLE ADD for a column name
 * that already exists. Both creates build the same named index, so neither can run against a
 * database that already has it.
 */
package com.bravano.vvportal.database.migration;

import android.database.sqlite.SQLiteDatabase;

public class CategoryChildSchema {

    public static void createCategoryChildTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_child_new(" +
                "category_child_id INTEGER DEFAULT 0," +
                "category_child_app_id INTEGER DEFAULT 0," +
                "category_child_app_identifier TEXT DEFAULT ''," +
                "category_child_company_id INTEGER DEFAULT 0," +
                "category_child_company_identifier TEXT DEFAULT ''," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_parent_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''" +
                ")");

        // Composite index led by category_child_id, so it serves lookups by child id alone, or by
        // child id followed by channel, parent and order in that prefix order.
        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(" +
                "category_child_id," +
                "category_channel_id," +
                "category_parent_id," +
                "category_order" +
                ")");
    }

    /**
     * SQLite gives rows that already exist the DEFAULT value of a newly added column. So old rows
     * take the passed company id, company tag and current app tag, and each tag is joined into the
     * SQL text exactly as given.
     */
    public static void addCategoryChildCompanyAndAppColumns(SQLiteDatabase db, int previousCompanyId, String previousCompanyTag, String currentAppTag) {
        db.execSQL("ALTER TABLE category_child_new ADD " +
                "category_child_company_id INTEGER  DEFAULT " + previousCompanyId);
        db.execSQL("ALTER TABLE category_child_new ADD " +
                "category_child_company_identifier TEXT  DEFAULT " + previousCompanyTag);
        // The app id default is a fixed literal, not a parameter; the category, channel, series
        // and rel_web_url_series code in this package uses the same literal.
        db.execSQL("ALTER TABLE category_child_new ADD " +
                "category_child_app_id INTEGER  DEFAULT 1462779533");
        db.execSQL("ALTER TABLE category_child_new ADD " +
                "category_child_app_identifier TEXT  DEFAULT " + currentAppTag);
    }

    /**
     * Eight-column starting shape that has no company or app columns. Follow it with
     * addCategoryChildCompanyAndAppColumns to reach the same columns as createCategoryChildTable.
     */
    public static void createBaseCategoryChildTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category_child_new(" +
                "category_child_id INTEGER DEFAULT 0," +
                "category_channel_id INTEGER DEFAULT 0," +
                "category_parent_id INTEGER DEFAULT 0," +
                "category_name TEXT DEFAULT ''," +
                "category_book_count INTEGER DEFAULT 0," +
                "category_open_book_count INTEGER DEFAULT 0," +
                "category_order INTEGER DEFAULT 0," +
                "category_cover_url TEXT DEFAULT ''" +
                ")");

        db.execSQL("CREATE INDEX tbl_category_child_new_id_ci_pi_or ON category_child_new(" +
                "category_child_id," +
                "category_channel_id," +
                "category_parent_id," +
                "category_order" +
                ")");
    }
}
