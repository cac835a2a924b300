/*
 * Builds strings of the form "javascript: " plus a call to a named function on the web page, one
 * helper per function, so Android code can invoke page callbacks.
 */
package com.lx.bd.utils;

import com.lx.bd.entity.UploadImageInfo;
import com.socks.library.KLog;

/**
 * android调用JS
 */

public class AndroidGetJSUtils {

    private static String iframeUrl = "javascript: ";//JS前缀

    /**
     * 由安卓向web传递token
     */
    public static String mainJs(String str) {
        // Example: mainJs("abc") returns "javascript: App_Web_TransmitToken('abc')". The token is
        // placed inside single quotes as a JavaScript string.
        return iframeUrl + "App_Web_TransmitToken('" + str + "')";
    }

    /**
     * 由安卓向HTML的上传图片成功的JS
     */
    public static String App_Web_UpLoadImg_Success(UploadImageInfo imageInfo) {
        KLog.e("App_Web_UpLoadImg_Success"+imageInfo.getValue());
        // The value is inserted with no quotes, so it must already be a valid JavaScript
        // expression such as a JSON object.
        String head = iframeUrl + "App_Web_UpLoadImg_Success(" + imageInfo.getValue() + ")";
        KLog.e("App_Web_UpLoadImg_Success"+head);
        return head;
    }

    /**
     * 由安卓向HTML的上传背景图成功的JS
     */
    public static String mainBackgroudImageSuccess(UploadImageInfo imageInfo) {
        KLog.e("App_Web_UpLoadBackGroundImg_Success");
        return iframeUrl + "App_Web_UpLoadBackGroundImg_Success(" + imageInfo.getValue() + ")";
    }

    /**
     * 上传通讯录成功回调
     */
    public static String uploadAddressListSuccess() {
        // These callbacks take no arguments and only notify the page that an event happened.
        return iframeUrl + "App_Web_UploadAddressList_Success()";
    }

    /**
     * 新闻模式收到消息回调
     */
    public static String newsModeSuccess() {
        return iframeUrl + "App_Web_OpenNewsMode_ReceivedMsg()";
    }

    /**
     * 由安卓向HTML回调教师模式收到消息
     */
    public static String App_Web_OpenTeacherMode_ReceivedMsg() {
        return iframeUrl + "App_Web_OpenTeacherMode_ReceivedMsg()";
    }

}
