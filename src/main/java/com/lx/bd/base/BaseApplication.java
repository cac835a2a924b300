/*
 * Stores the application context statically on creation so code without a Context can reach it
 * through context(); it is null before onCreate.
 */
package com.lx.bd.base;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    private static Context _context;

    @Override
    public void onCreate() {
        super.onCreate();
        _context = getApplicationContext();
    }

    public static Context context() {
        return _context;
    }
}
