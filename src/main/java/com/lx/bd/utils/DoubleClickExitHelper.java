/*
 * Turns the back key into exit-on-second-press: the first press shows a toast, and a second press
 * within two seconds exits the app through AppManager.
 */
package com.lx.bd.utils;

import android.app.Activity;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lx.bd.AppManager;

/**
 * 双击返回键退出程序
 */
public class DoubleClickExitHelper {

    private final Activity mActivity;
    /**
     * -1 means no recent press; uptime is never negative, so it cannot be mistaken for a real
     * time.
     */
    private long mLastBackTime = -1;

    public DoubleClickExitHelper(Activity activity) {
        mActivity = activity;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        long now = SystemClock.uptimeMillis();
        // A press at 5000 ms followed by one at 6500 ms is 1500 ms apart, so the app exits. If the
        // second press is at 7100 ms, the gap is 2100 ms and a new two-second window starts.
        if (mLastBackTime >= 0 && now - mLastBackTime <= 2000) {
            mLastBackTime = -1;
            AppManager.getAppManager().AppExit(mActivity);
        } else {
            mLastBackTime = now;
            Toast.makeText(mActivity, "再按一次退出程序", Toast.LENGTH_SHORT).show();
        }
        // Every back press is consumed, so the caller should not run its own back handling after
        // this returns.
        return true;
    }
}
