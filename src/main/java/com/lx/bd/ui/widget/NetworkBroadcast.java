/*
 * Listens for connectivity broadcasts. When the device has both Wi-Fi and mobile networks and
 * neither is connected, it shows a system-alert dialog that offers the wireless settings screen.
 * The dialog appears only while this app's task is on top and its top activity is not
 * com.lx.bd.AppStart. AppContext.isNetWork is set while the dialog is shown, so a second one is
 * not raised, and either button clears it. isRunningForeground stores the top activity's class
 * name in a static field that checkNetInfo reads right after the call.
 */
package com.lx.bd.ui.widget;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.lx.bd.AppContext;
import com.lx.bd.ui.widget.dialog.CommonDialog;

/**
 * 网络状态的BroadcastReceiver广播接收器
 */
public class NetworkBroadcast extends BroadcastReceiver {
    private CommonDialog myDialog;
    private static String className;

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //设备可能没有某种网络，此时取不到对应的NetworkInfo
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // A null state fails the checks below, so a device without a mobile network never reaches
        // the no-network branch.
        State wifiState = wifiInfo != null ? wifiInfo.getState() : null;
        State mobileState = mobileInfo != null ? mobileInfo.getState() : null;
        // Only the no-network case acts; the two connected cases do nothing.
        if (wifiState != null && mobileState != null
                && State.CONNECTED != wifiState
                && State.CONNECTED == mobileState) {
            //手机网络连接成功
        } else if (wifiState != null && mobileState != null
                && State.CONNECTED != wifiState
                && State.CONNECTED != mobileState) {
            //手机没有任何的网络
            checkNetInfo(context);

        } else if (wifiState != null && State.CONNECTED == wifiState) {
            //无线网络连接成功
        }
    }

    /**
     * 检查网络设置界面
     */
    private void checkNetInfo(final Context context) {
        // myDialog is never reset to null, so one receiver instance shows the dialog at most once.
        if (myDialog == null) {
            // The isNetWork check comes first, so isRunningForeground, and with it the className
            // update, runs only while no dialog is flagged.
            if (!AppContext.isNetWork && isRunningForeground(context)) {
                if (className != null && !className.equals("com.lx.bd.AppStart")) {
                    myDialog = new CommonDialog(context);
                    // TYPE_SYSTEM_ALERT lets the dialog appear from a receiver context that has no
                    // activity window; it needs the system-alert-window permission.
                    myDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                    myDialog.setSetBtnClicck(new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppContext.isNetWork = false;
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                            // NEW_TASK is required because the context here is not an activity.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    });

                    myDialog.setCancleBtnClicck(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            AppContext.isNetWork = false;
                        }
                    });
                    myDialog.show();
                    // Set after show, so later broadcasts skip the dialog until a button clears
                    // the flag.
                    AppContext.isNetWork = true;
                }
            }
        }
    }

    /**
     * 判断程序运行到前台还是后台，在做弹出提示框的时候使用到
     *
     * @param context 上下文
     * @return 运行到前台的时候，返回true，否则返回false
     */
    private static boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Takes the top activity of the first running task, and get(0) needs the list to be
        // non-empty; the class name is stored before the package comparison.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        className = cn.getClassName();
        // Foreground means the top activity's package equals this app's package.
        if (!TextUtils.isEmpty(currentPackageName)
                && currentPackageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }
}
