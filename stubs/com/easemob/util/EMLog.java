// Stand-in for the Easemob chat SDK: in-memory, no network. Its logger, over android.util.Log.
package com.easemob.util;

import android.util.Log;

public class EMLog {
    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
