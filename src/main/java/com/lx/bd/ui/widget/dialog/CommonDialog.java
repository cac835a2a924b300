/*
 * A title-less dialog from dialog_common with two buttons. Each button forwards its click to a
 * listener set by the caller, passing this dialog and the matching button constant.
 */
package com.lx.bd.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.lx.bd.R;

/**
 * 无网络提示框："设置"打开网络设置，"取消"关闭
 */
public class CommonDialog extends Dialog {
    private DialogInterface.OnClickListener mSetListener;
    private DialogInterface.OnClickListener mCancelListener;

    public CommonDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common);
        findViewById(R.id.common_dialog_set_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a click does nothing. The dialog is not dismissed here, so
                // the listener must close it if needed.
                if (mSetListener != null) {
                    mSetListener.onClick(CommonDialog.this, DialogInterface.BUTTON_POSITIVE);
                }
            }
        });
        findViewById(R.id.common_dialog_cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCancelListener != null) {
                    // The cancel button reports itself as BUTTON_NEGATIVE.
                    mCancelListener.onClick(CommonDialog.this, DialogInterface.BUTTON_NEGATIVE);
                }
            }
        });
    }

    public void setSetBtnClicck(DialogInterface.OnClickListener listener) {
        mSetListener = listener;
    }

    public void setCancleBtnClicck(DialogInterface.OnClickListener listener) {
        mCancelListener = listener;
    }
}
