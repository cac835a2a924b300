/*
 * Stores and removes login-related values in AppConfig's SharedPreferences. Each method opens its
 * own editor and commits synchronously, so values written in pairs are saved together.
 */
package com.lx.bd.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lx.bd.AppConfig;
import com.lx.bd.entity.Result;

/**
 * 登录相关信息保存在 AppConfig 的 SharedPreferences 中
 */
public class RegexCheckUtil {

    /**
     * A new editor for each call; nothing is saved until that call's commit.
     */
    private static SharedPreferences.Editor edit(Context context) {
        return AppConfig.getSharedPreferences(context).edit();
    }

    public static void saveTokenInfo(Context context, Result result) {
        // The access token saved here is what HomeFragment reads under "accesstoken" after each
        // page load.
        edit(context).putString("accesstoken", result.getAccesstoken())
                .putString("accesstoken_expiretime", result.getAccesstoken_expiretime()).commit();
    }

    public static void saveUserUid(Context context, String uid) {
        edit(context).putString("uid", uid).commit();
    }

    public static void deletUserUid(Context context) {
        // Called by CustomDialog's forced-logout flow.
        edit(context).remove("uid").commit();
    }

    public static void savePassword(Context context, String user, String pwd) {
        edit(context).putString("userId", user).putString("password", pwd).commit();
    }

    public static void deletUserNamePassword(Context context) {
        edit(context).remove("userId").remove("password").commit();
    }

    public static void saveRecordPassword(Context context, String record) {
        edit(context).putString("recordName", record).commit();
    }

    public static void deletRecordPassword(Context context) {
        edit(context).remove("recordName").commit();
    }

    public static void saveSecurityCode(Context context, String account, String code) {
        edit(context).putString("useraccount", account).putString("identifyingCode", code).commit();
    }

    public static void deleteSecurityCode(Context context) {
        edit(context).remove("useraccount").remove("identifyingCode").commit();
    }

    public static void saveHeadImageInfo(Context context, String name, String path) {
        edit(context).putString("headImageName", name).putString("headImagePath", path).commit();
    }
}
