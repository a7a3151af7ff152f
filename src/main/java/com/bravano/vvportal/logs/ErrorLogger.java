/*
 * Writes a throwable and its stack trace to logcat at error level.
 */
package com.bravano.vvportal.logs;

import android.util.Log;

public class ErrorLogger {

    private static final String TAG = "ErrorLogger";

    public static void logError(Throwable error) {
        Log.e(TAG, error.toString(), error);
    }
}
