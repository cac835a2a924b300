/*
 * Turns raw server response bytes into an ErrorMessage and reports it to a listener, as success
 * when result_code is "10000" and as failure otherwise.
 */
package com.lx.bd.utils;

import android.content.Context;

import com.lx.bd.entity.ErrorMessage;

public class DataResultUtils {

    private static DataResultListener mDataResultListener;

    /**
     * 服务器返回数据解析
     */
    public static void resovleDataToCode(Context mContext, byte[] responseBody, DataResultListener dataResultListener) {
        // The listener is kept in a static field, so each call replaces the one from the previous
        // call.
        mDataResultListener = dataResultListener;
        // Decodes with the platform default charset, which is UTF-8 on Android.
        String str = new String(responseBody);
        TLog.error("resovleDataToCode---" + str);
        ErrorMessage errorMessage = ErrorMessage.parse(str);
        if (errorMessage.getResult_code().equals("10000")) {
            //成功，直接通知数据
            mDataResultListener.dataResultSuccess(errorMessage);
        } else {
            //result_code不等于10000，给出信息
            mDataResultListener.dataResultFailure(errorMessage);
        }
    }

    /**
     * Follows the same flow as the other overload but parses with ErrorMessage.parsex; passing the
     * boolean is what selects this overload.
     */
    public static void resovleDataToCode(Context mContext, byte[] responseBody, DataResultListener dataResultListener, boolean isGroup) {
        mDataResultListener = dataResultListener;
        String str = new String(responseBody);
        TLog.error("resovleDataToCode---" + str);
        ErrorMessage errorMessage = ErrorMessage.parsex(str);
        if (errorMessage.getResult_code().equals("10000")) {
            //成功，直接通知数据
            mDataResultListener.dataResultSuccess(errorMessage);
        } else {
            //result_code不等于10000，给出信息
            mDataResultListener.dataResultFailure(errorMessage);
        }
    }

    /**
     * Exactly one of the two methods runs per parse call, synchronously on the caller's thread.
     */
    public static interface DataResultListener {
        void dataResultSuccess(ErrorMessage errorMessage);

        void dataResultFailure(ErrorMessage errorMessage);
    }

}
