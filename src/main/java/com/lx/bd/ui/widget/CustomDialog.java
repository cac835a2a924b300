/*
 * Builds and shows AlertDialogs for a plain message, a login prompt and a forced logout. Each
 * method creates a fresh dialog from the given Context. Only the forced-logout dialog clears
 * stored login state.
 */
package com.lx.bd.ui.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.easemob.chat.EMChatManager;
import com.lx.bd.db.UserDatabase;
import com.lx.bd.ui.activity.LoginActivity;
import com.lx.bd.utils.RegexCheckUtil;

/**
 * 公用的提示对话框
 */
public class CustomDialog {

    /**
     * 显示一条提示信息，点击"确定"关闭
     */
    public static void showErrorMsgDialog(Context context, String msg) {
        // Passing a null listener means the button just dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(msg).setPositiveButton("确定", null).show();
    }

    /**
     * 提示先登录，点击"登录"打开登录界面
     */
    public static void showLoginDialog(final Context context) {
        new AlertDialog.Builder(context).setMessage("请先登录")
                .setPositiveButton("登录", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * 被迫下线：清除登录信息，退出聊天，回到登录界面
     */
    public static void showUnloginDialog(final Context context, String msg) {
        // The dialog cannot be cancelled, so the user must press the button and run the cleanup. A
        // null or empty msg falls back to the default text.
        new AlertDialog.Builder(context).setCancelable(false)
                .setMessage(TextUtils.isEmpty(msg) ? "您的账号在其他设备登录，请重新登录" : msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears local state in order: drops the user table, logs out of EMChat,
                        // then removes the saved uid, before the login screen opens.
                        new UserDatabase(context).dropTable();
                        EMChatManager.getInstance().logout();
                        RegexCheckUtil.deletUserUid(context);
                        Intent intent = new Intent(context, LoginActivity.class);
                        // CLEAR_TASK together with NEW_TASK replaces the whole back stack with the
                        // login screen. NEW_TASK also lets a non-Activity context start it.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(intent);
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    }
                }).show();
    }
}
