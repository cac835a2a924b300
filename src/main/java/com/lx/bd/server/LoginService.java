/*
 * Started service that requests a fresh access token and stops itself when the reply arrives. A
 * static flag makes starts during a pending request do nothing, and it is cleared and the service
 * stopped on both success and failure. On success the reply's "result" object is converted to
 * Result with Gson and passed to RegexCheckUtil.saveTokenInfo.
 */
package com.lx.bd.server;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lx.bd.api.remote.BDApi;
import com.lx.bd.entity.Result;
import com.lx.bd.utils.ParamUtils;
import com.lx.bd.utils.RegexCheckUtil;
import com.lx.bd.utils.TLog;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 令牌失效时重新获取令牌，完成后停止
 */
public class LoginService extends Service {

    /** true while a token request is under way */
    public static boolean swich_ser_flag = false;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Extra starts while a request is pending only return; they never queue a second token
        // call.
        if (!swich_ser_flag) {
            swich_ser_flag = true;
            getToken();
        }
        // Not sticky: if the process dies mid-request the service is not recreated, and the static
        // flag begins as false in the new process.
        return START_NOT_STICKY;
    }

    private void getToken() {
        JSONObject jsonObject = new JSONObject();
        try {
            // If adding the signature fails, the error is logged and the empty object is still
            // sent.
            jsonObject.put("signature", ParamUtils.getSignature());
        } catch (JSONException e) {
            TLog.error("LoginService--getToken--");
        }
        BDApi.getToken(this, jsonObject.toString(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                try {
                    JSONObject infoObject = new JSONObject(new String(bytes)).optJSONObject("result");
                    // A reply without a "result" object saves nothing but still ends the service.
                    if (infoObject != null) {
                        RegexCheckUtil.saveTokenInfo(LoginService.this, new Gson().fromJson(infoObject.toString(), Result.class));
                    }
                } catch (JSONException e) {
                    TLog.error("LoginService--" + e.getMessage());
                }
                // Placed after the try so the flag is reset even when parsing throws a
                // JSONException.
                finishService();
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                TLog.error("LoginService--onFailure--" + i);
                finishService();
            }
        });
    }

    private void finishService() {
        // Cleared before stopSelf so a start arriving afterwards can issue a new request.
        swich_ser_flag = false;
        stopSelf();
    }
}
