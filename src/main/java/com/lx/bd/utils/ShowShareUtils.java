/*
 * Opens the share popup at the bottom centre of the given view's window, or shows a toast when the
 * title is empty. Every argument is logged first, and the popup is kept in a static field that
 * each call replaces.
 */
package com.lx.bd.utils;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.lx.bd.ui.widget.SharePopupWindow;

/**
 * 调用分享方法
 *
 */
public class ShowShareUtils {
    private static SharePopupWindow shareWindow;

    public static void showShareView(Context mContext, View v, String type, String shareId, String shareImage, String shareText, String shareTitle, String Id, String Types) {
        Log.e("share_", "shareId---" + shareId);
        Log.e("share_", "type----" + type);
        Log.e("share_", "shareImage---" + shareImage);
        Log.e("share_", "shareText---" + shareText);
        Log.e("share_", "shareTitle---" + shareTitle);
        Log.e("share_", "shareId---" + Id);
        Log.e("share_", "shareTypes---" + Types);
        // shareTitle must be non-null; only an empty title blocks the popup, other fields may be
        // empty.
        if (!shareTitle.equals("")) {
            shareWindow = new SharePopupWindow(mContext, type, shareId, shareImage, shareText, shareTitle, Id, Types);
            // Zero offsets keep the popup flush against the bottom edge, centred horizontally.
            shareWindow.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            Toast.makeText(mContext, "分享内容不能为空", Toast.LENGTH_SHORT).show();
        }
    }
}
