/*
 * A lazily created process-wide singleton that writes reported text to the error log and keeps the
 * latest report in memory.
 */
package com.lx.bd.utils;

import android.util.Log;

/**
 * 异常上报：记录到日志，并保留最后一次上报内容
 */
public class CrashHandler {

    private static CrashHandler instance;
    private String mLastReport;

    private CrashHandler() {
    }

    /**
     * synchronized so two threads calling this at the same time still get the same single
     * instance.
     */
    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void sendException(String text) {
        // Concatenating with "" turns a null text into "null" instead of passing null to the log
        // call.
        Log.e("CrashHandler", "" + text);
        mLastReport = text;
    }

    public String getLastReport() {
        return mLastReport;
    }
}
