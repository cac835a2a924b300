// Stand-in for the KLog logging library: writes to android.util.Log.
package com.socks.library;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

public class KLog {
    private static final String TAG = "KLog";

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void json(String json) {
        json(TAG, json);
    }

    /**
     * This stub logs pretty-printed JSON at debug level as one entry, without the framed,
     * line-split output KLog prints.
     */
    public static void json(String tag, String json) {
        String out = json;
        try {
            String t = json.trim();
            out = t.startsWith("[") ? new JSONArray(t).toString(4) : new JSONObject(t).toString(4);
        } catch (Exception e) {
            // not JSON: logged as is
        }
        Log.d(tag, String.valueOf(out));
    }
}
