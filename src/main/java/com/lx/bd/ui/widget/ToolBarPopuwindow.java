/*
 * Shows a small popup menu next to an anchor view, with the menu content picked by the
 * constructor's from value: 1 inflates the master layout with three items and 2 the chat layout
 * with two items. Each item shares the one click listener passed in. The constructor builds the
 * PopupWindow and configures it at once, so showPopuwindow and dismissPopuwindow can be called
 * right after construction. The context is cast to Activity for inflating and for window
 * attributes, so it must be an Activity.
 */
package com.lx.bd.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lx.bd.AppContext;
import com.lx.bd.R;

/**
 * @Classname ToolBarPopuwindow
 */
public class ToolBarPopuwindow {
    private View.OnClickListener itemsOnclick;
    private Context mContext;
    private PopupWindow popWind;
    private View popView;

    private View parentView;

    public ToolBarPopuwindow(Context context, View view, int from, View.OnClickListener itemsOnClick) {
        parentView = view;
        mContext = context;
        this.itemsOnclick = itemsOnClick;
        switch (from) {
            case 1:
                initMasterView();
                break;
            case 2:
                initChatView();
                break;
        }
        // The last argument makes the popup focusable, so it takes key focus while shown.
        popWind = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popUpMyOverflow();
    }

    private void initChatView() {
        popView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.toolbar_chat_popwindow, null);
        TextView tv_master_chat_close = (TextView) popView.findViewById(R.id.chat_close);
        // The label offers the opposite of the current state: when chat message reminders are on,
        // the item reads "turn off", otherwise "turn on".
        if (AppContext.isGetChatMessage) {
            tv_master_chat_close.setText("关闭消息提醒");
        } else {
            tv_master_chat_close.setText("打开消息提醒");
        }
        tv_master_chat_close.setOnClickListener(itemsOnclick);
        popView.findViewById(R.id.chat_clear).setOnClickListener(itemsOnclick);
    }

    private void initMasterView() {
        popView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.toolbar_master_popwindow, null);
        popView.findViewById(R.id.master_student).setOnClickListener(itemsOnclick);
        popView.findViewById(R.id.master_group).setOnClickListener(itemsOnclick);
        popView.findViewById(R.id.master_jump).setOnClickListener(itemsOnclick);
    }


    /**
     * 弹出悬浮框
     */
    public void popUpMyOverflow() {
        // A non-null background drawable is set, even one wrapping no bitmap, so that touches
        // outside can dismiss the popup.
        popWind.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
        popWind.setOutsideTouchable(true);
        //设置动画的样式
        popWind.setAnimationStyle(android.R.style.Animation_Dialog);
        popWind.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Returns the host activity window to full opacity whenever the popup closes, by
                // any path.
                setWindowAlpha(1f);
            }
        });
    }

    // 显示PopupWindow，以parentView作为定位的地址
    public void showPopuwindow() {
        // Example: an anchor at screen (100, 50) that is 40 wide and 30 tall places the popup's
        // top-left at (140, 80).
        int[] location = new int[2];
        parentView.getLocationOnScreen(location);//View渲染结束后获取
        // Screen coordinates: the popup opens below parentView, starting at its right edge.
        popWind.showAtLocation(parentView, Gravity.NO_GRAVITY, location[0] + parentView.getWidth(),
                location[1] + parentView.getHeight());
    }

    public void dismissPopuwindow() {
        popWind.dismiss();
    }

    /**
     * 设置窗体透明度
     */
    private void setWindowAlpha(float param) {
        // Fails with a ClassCastException unless the context is an Activity.
        WindowManager.LayoutParams layoutParams = ((Activity) mContext).getWindow().getAttributes();
        layoutParams.alpha = param;
        //告诉系统设置参数
        ((Activity) mContext).getWindow().setAttributes(layoutParams);
    }
}
