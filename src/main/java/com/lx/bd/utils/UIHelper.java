/*
 * Starts the main, login and SimpleBack screens from any Context.
 */
package com.lx.bd.utils;

import android.content.Context;
import android.content.Intent;

import com.lx.bd.ui.activity.LoginActivity;
import com.lx.bd.ui.activity.MainActivity;
import com.lx.bd.ui.activity.SimpleBackActivity;
import com.lx.bd.ui.enumClass.SimpleBackPage;

/**
 * 界面跳转帮助类
 */
public class UIHelper {

    public static void showMainActivity(Context context) {
        context.startActivity(new Intent(context, MainActivity.class));
    }

    public static void showSimpleBack(Context context, SimpleBackPage page) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        // Only the page's int value is sent, and SimpleBackPage.getPageByValue maps it back to the
        // page.
        intent.putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, page.getValue());
        context.startActivity(intent);
    }

    public static void showLoginActivity(Context context, String from) {
        Intent intent = new Intent(context, LoginActivity.class);
        // Tells LoginActivity where the request came from, under the key "from".
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}
