/*
 * Holds the SQLiteDatabase that DatabaseManager shares among callers; the package-private
 * constructor lets only this package create connections.
 */
package com.bravano.vvportal.database.access.connection;

import android.database.sqlite.SQLiteDatabase;

/**
 * The open database that DatabaseManager hands to one user between openDatabase and
 * closeDatabase.
 */
public class DatabaseConnection {

    private final SQLiteDatabase database;

    DatabaseConnection(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }
}
