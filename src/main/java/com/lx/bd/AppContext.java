/*
 * Application entry that stores itself as a static instance on creation, sets chat options, and
 * holds app-wide flags and request signing values that other classes read and flip. get reads a
 * boolean setting from the shared preferences file.
 */
package com.lx.bd;

import com.lx.bd.base.BaseApplication;
import com.lx.bd.utils.HuanxinHelper;

/**
 * 全局应用程序类
 */
public class AppContext extends BaseApplication {

    private static AppContext instance;

    public static boolean isNetWork = false;
    public static boolean isGetChatMessage = true;
    /**
     * ChatActivity sets this true in onResume and false in onPause, so it is true only while a
     * chat is on screen.
     */
    public static boolean isChatActivity = false;
    public static boolean isMessageToRead = false;
    public static boolean isUnReadChat = false;
    public static boolean isUnReadChatMessage = false;
    public static boolean sendHeadImage = false;
    public static boolean sendBackGroundImage = false;

    /**
     * BDApi adds the timestamp and noncestr headers only when appTimestamp is non-null, taking
     * appNoncestr alongside it.
     */
    public static String appSecret;
    public static String appTimestamp;
    public static String appNoncestr;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be set before get or getInstance is used; before onCreate, getInstance returns null
        // and get fails on the null context.
        instance = this;
        HuanxinHelper.getInstance().setChatOption(this);
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static boolean get(String key, boolean defValue) {
        return AppConfig.getSharedPreferences(instance).getBoolean(key, defValue);
    }
}
