/*
 * Keeps a process-wide stack of the activities that register in onCreate, so finishAllActivity or
 * AppExit can close them all at once. The singleton is created lazily under a lock.
 */
package com.lx.bd;

import android.app.Activity;
import android.content.Context;

import java.util.Stack;

/**
 * Activity 栈管理，用于退出应用
 */
public class AppManager {

    private static AppManager instance;
    /**
     * Entries are never removed one at a time; the stack only empties in finishAllActivity.
     */
    private final Stack<Activity> mActivityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    public void finishAllActivity() {
        for (Activity activity : mActivityStack) {
            // Skips activities already finishing so finish is not called on them twice.
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        mActivityStack.clear();
    }

    /** 退出应用 */
    public void AppExit(Context context) {
        finishAllActivity();
    }
}
