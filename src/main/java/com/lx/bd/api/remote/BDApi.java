/*
 * Wraps each server endpoint as a JSON POST: every public method only names an action path and
 * delegates to post. post attaches the stored access token and, once AppContext has signing
 * values, the timestamp and nonce headers, then appends the action to the base URL. The base comes
 * from the "api_server" preference, falling back to the bundled string resource, and the reply
 * goes to the caller's handler.
 */
package com.lx.bd.api.remote;

import android.content.Context;
import android.content.SharedPreferences;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lx.bd.AppConfig;
import com.lx.bd.AppContext;
import com.lx.bd.R;

import cz.msebera.android.httpclient.entity.StringEntity;

/**
 * 服务器接口：每个请求以JSON提交，地址由设置 "api_server" 决定
 */
public class BDApi {

    /**
     * LoginService calls this with a JSON body holding a signature to get a new token.
     */
    public static void getToken(Context context, String json, AsyncHttpResponseHandler handler) {
        post(context, "token", json, handler);
    }

    public static void getSecurityCode(Context context, String json, AsyncHttpResponseHandler handler) {
        post(context, "securitycode", json, handler);
    }

    public static void register(Context context, String json, AsyncHttpResponseHandler handler) {
        post(context, "register", json, handler);
    }

    public static void login(Context context, String json, AsyncHttpResponseHandler handler) {
        post(context, "login", json, handler);
    }

    public static void resetPassword(Context context, String json, AsyncHttpResponseHandler handler) {
        post(context, "resetpassword", json, handler);
    }

    public static void getStudentList(Context context, String json, AsyncHttpResponseHandler handler) {
        post(context, "studentlist", json, handler);
    }

    public static void getStudentInfo(Context context, String json, AsyncHttpResponseHandler handler) {
        post(context, "studentinfo", json, handler);
    }

    public static void toUidGetStudent(Context context, String json, AsyncHttpResponseHandler handler) {
        post(context, "studentbyuid", json, handler);
    }

    public static void getGroupList(Context context, String json, AsyncHttpResponseHandler handler) {
        post(context, "grouplist", json, handler);
    }

    public static void upLoadImage(Context context, String json, AsyncHttpResponseHandler handler) {
        post(context, "uploadimage", json, handler);
    }

    public static void upLoadMobList(Context context, String json, AsyncHttpResponseHandler handler) {
        post(context, "uploadmoblist", json, handler);
    }

    /**
     * A new AsyncHttpClient is built for each request, so headers never carry over between calls.
     */
    private static void post(Context context, String action, String json, AsyncHttpResponseHandler handler) {
        SharedPreferences sp = AppConfig.getSharedPreferences(context);
        AsyncHttpClient client = new AsyncHttpClient();
        // With no stored token the header is still sent, with an empty value.
        client.addHeader("accesstoken", sp.getString("accesstoken", ""));
        // Both headers are sent together, keyed on appTimestamp alone being set.
        if (AppContext.appTimestamp != null) {
            client.addHeader("timestamp", AppContext.appTimestamp);
            client.addHeader("noncestr", AppContext.appNoncestr);
        }
        // The base must end with a separator, since the action is appended with no slash between;
        // a base ending in "/api/" with action "login" yields ".../api/login".
        String base = sp.getString("api_server", context.getString(R.string.api_server));
        // The caller's JSON string is sent as the UTF-8 body with content type application/json.
        client.post(context, base + action, new StringEntity(json, "UTF-8"), "application/json", handler);
    }
}
