/*
 * Reference-counts one SQLiteDatabase. openDatabase raises openCount and asks the helper for the
 * writable database only on the first open, while closeDatabase lowers it and closes the database
 * at zero. All three steps hold the instance lock, so the count and the field change together.
 */
package com.bravano.vvportal.database.access.connection;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Shares one open database among its users. Every openDatabase call is matched by one
 * closeDatabase call; the database is closed when the last user has closed it.
 */
public class DatabaseManager {

    private static DatabaseManager instance;

    private final SQLiteOpenHelper helper;
    private int openCount;
    private SQLiteDatabase database;

    private DatabaseManager(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    /**
     * Called once by the app with its SQLiteOpenHelper, before any getInstance call.
     */
    public static synchronized void initializeInstance(SQLiteOpenHelper helper) {
        instance = new DatabaseManager(helper);
    }

    /**
     * Returns null until initializeInstance has run; a later initializeInstance call replaces the
     * manager and its count.
     */
    public static synchronized DatabaseManager getInstance() {
        return instance;
    }

    public synchronized DatabaseConnection openDatabase() {
        if (++openCount == 1) {
            database = helper.getWritableDatabase();
        }
        return new DatabaseConnection(database);
    }

    public synchronized void closeDatabase() {
        // Once the count is back at 0, the next openDatabase fetches a database from the helper
        // again.
        if (--openCount == 0) {
            database.close();
        }
    }
}
