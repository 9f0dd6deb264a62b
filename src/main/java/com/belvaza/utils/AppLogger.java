/*
 * Thin wrapper over android.util.Log that sends every level under one fixed tag.
 */
package com.belvaza.utils;

import android.util.Log;

public class AppLogger {

    private static final String TAG = "campus";

    public static void log(String message) {
        // String.valueOf turns a null message into the text "null" instead of passing null to Log.
        Log.v(TAG, String.valueOf(message));
    }

    public static void debug(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void info(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
