/*
 * Writes error lines to the log under one fixed tag.
 */
package com.lx.bd.utils;

import android.util.Log;

public class TLog {

    private static final String LOG_TAG = "BD_LOG";

    public static void error(String log) {
        // Concatenating with "" logs a null message as "null".
        Log.e(LOG_TAG, "" + log);
    }
}
