/*
 * Returns one private preferences file shared by every caller, so stored settings such as the
 * access token live in one place.
 */
package com.lx.bd;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用配置：唯一的 SharedPreferences 文件
 */
public class AppConfig {

    private static final String PREF_NAME = "bd_config";

    public static SharedPreferences getSharedPreferences(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }
}
