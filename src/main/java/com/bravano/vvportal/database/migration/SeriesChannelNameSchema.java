/*
 * Creates the series_channel_name table, keyed by page id and target app id, and offers a
 * background task that runs AppDataUpdater.updateAppData on a connection from the DatabaseManager
 * singleton. The create method works synchronously on the caller's database handle.
 * runChannelNameUpgrade returns at once and does its work on an RxJava io thread, and it keeps
 * each openDatabase call paired with a closeDatabase call.
 */
package com.bravano.vvportal.database.migration;

import android.annotation.SuppressLint;
import android.database.sqlite.SQLiteDatabase;

import com.bravano.vvportal.database.access.connection.DatabaseConnection;
import com.bravano.vvportal.database.access.connection.DatabaseManager;
import com.bravano.vvportal.logs.ErrorLogger;
import com.bravano.vvportal.update.AppDataUpdater;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class SeriesChannelNameSchema {

    public static void createSeriesChannelNameTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE series_channel_name(" +
                "page_id INTEGER DEFAULT 0," +
                "target_app_id INTEGER DEFAULT 0," +
                "name_text TEXT DEFAULT ''" +
                ")");

        // Index on page_id then target_app_id, suited to looking up a name by page and target app.
        db.execSQL("CREATE INDEX tbl_series_channel_name_pi_tai ON series_channel_name(" +
                "page_id," +
                "target_app_id" +
                ")");
    }

    // Runs the app data update asynchronously; the database is always released afterwards.
    @SuppressLint("CheckResult")
    public static void runChannelNameUpgrade() {
        // openDatabase sits outside the try. If it throws, closeDatabase is skipped and the
        // exception goes to the error callback below, while exceptions thrown by updateAppData are
        // logged inside and go no further.
        Completable.create(emitter -> {
                    DatabaseConnection dbConn = DatabaseManager.getInstance().openDatabase();
                    try {
                        AppDataUpdater.updateAppData(dbConn, 1462779533);
                    } catch (Exception e) {
                        ErrorLogger.logError(e);
                    } finally {
                        DatabaseManager.getInstance().closeDatabase();
                    }
                })
                .subscribeOn(Schedulers.io())
                .subscribe(
                        () -> {
                        },
                        e -> {
                            // Receives failures from the Completable body, for example one thrown
                            // by openDatabase, and logs them.
                            ErrorLogger.logError(e);
                        }
                );
    }
}
