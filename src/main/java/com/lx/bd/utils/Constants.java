/*
 * Holds the broadcast intent action names for notices, comments, logout and user changes, plus app
 * id and secret strings shared across the app.
 */
package com.lx.bd.utils;

/**
 * @Classname Constants
 * @Description 常量标记
 */
public class Constants {
    /**
     * 消息通知
     */

    public final static String INTENT_ACTION_NOTICE = "com.bd.action.APPWIDGET_UPDATE";
    /**
     * 消息评论
     */
    public final static String INTENT_ACTION_COMMENT_CHANGED = "com.bd.action.COMMENT_CHANGED";

    /**
     * 退出登录
     */
    public final static String INTENT_ACTION_LOGOUT = "com.bd.action.LOGOUT";

    public static final String SECRET_ANDROID = "YOUR_APP_SECRET";
    public static final String APPID_ABDROID = "YOUR_APP_ID";

    /**
     * 用户登录状态改变
     */
    public static final String INTENT_ACTION_USER_CHANGE = "com.bd.action.USER_CHANGE";

}
