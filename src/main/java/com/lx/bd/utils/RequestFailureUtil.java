/*
 * Sorts a failed request's response into one of three callbacks. A null body means timeout. A body
 * whose parsed reason is null means a generic failure. Any other reason goes to checkErrorInfo.
 * There, a reason shaped like CODE--detail yields an empty message and, for TOKEN_NOT_FOUND, also
 * starts LoginService with its switch flag cleared; USER_LOOKED yields an empty message; every
 * other reason is passed through. The callback, context and message sit in static fields set on
 * each call.
 */
package com.lx.bd.utils;

import android.content.Context;
import android.content.Intent;

import com.lx.bd.entity.ErrorMessage;
import com.lx.bd.server.LoginService;

public class RequestFailureUtil {
    private static ErrorMesCallBack mErrorMesCallBack;
    private static Context mContext;
    private static String message;

    public static void failureResolve(Context context, byte[] responseBody, ErrorMesCallBack errorMesCallBack) {
        mErrorMesCallBack = errorMesCallBack;
        mContext = context;
        if (responseBody != null) {
            // Decoded with the platform default charset before parsing.
            String errorInfo = new String(responseBody);
            TLog.error("error--" + errorInfo);
            ErrorMessage errorMessage = ErrorMessage.parseError(errorInfo);
            if (errorMessage.getResult_reason() != null) {
                message = errorMessage.getResult_reason();
                checkErrorInfo();
            } else {
                mErrorMesCallBack.failture();

            }
        } else {
            mErrorMesCallBack.timeout();
        }
    }


    private static void checkErrorInfo() {
        if (message.contains("--")) {
            // The code is everything before the last "--": "TOKEN_NOT_FOUND--x" gives
            // "TOKEN_NOT_FOUND", while "A--B--C" gives "A--B".
            String code = message.substring(0, message.lastIndexOf("--"));
            if (code.equals("TOKEN_NOT_FOUND")) {
                LoginService.swich_ser_flag = false;
                Intent intent = new Intent(mContext, LoginService.class);
                mContext.startService(intent);
            }
            // Every reason with "--" reaches the callback as an empty string, whatever its code.
            mErrorMesCallBack.errorMessage("");
        } else if (message.equals("USER_LOOKED")) {
            mErrorMesCallBack.errorMessage("");
        } else {
            mErrorMesCallBack.errorMessage(message);
        }
    }

    public interface ErrorMesCallBack {
        void failture();

        void errorMessage(String message);

        void timeout();
    }
}
