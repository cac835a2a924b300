/*
 * A full-width popup built from view_select_pic_popup. The take-photo and pick-photo buttons share
 * the caller's listener, which can tell them apart by view id. The cancel button closes the popup
 * itself.
 */
package com.lx.bd.ui.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lx.bd.R;

/**
 * 选择头像来源的底部弹出框：拍照、从相册选择、取消
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        super(context);
        View view = context.getLayoutInflater().inflate(R.layout.view_select_pic_popup, null);
        // The same listener gets both buttons, so the caller must switch on v.getId().
        view.findViewById(R.id.btn_take_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.btn_pick_photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take touch and key input, such as back, while it is shown.
        setFocusable(true);
        // 设置了背景，点击弹出框外面才会关闭
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }
}
