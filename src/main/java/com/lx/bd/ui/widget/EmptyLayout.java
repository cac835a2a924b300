/*
 * A white overlay with a spinner and a text line. setErrorType switches between states, and a new
 * instance starts in the loading state. The view keeps its own click listener, which forwards
 * clicks to a retry listener only in the failed state, and then to any ordinary listener.
 */
package com.lx.bd.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载/出错/无数据时盖在内容上的提示层。
 * 类型：1 加载失败（点击重试），2 加载中，3 暂无数据，4 隐藏
 */
public class EmptyLayout extends FrameLayout {
    /**
     * Holds the last value passed to setErrorType, which is 2 right after construction.
     */
    private int mErrorType;
    private ProgressBar mProgress;
    private TextView mTextView;
    private View.OnClickListener mLayoutListener;
    private View.OnClickListener mClickListener;

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER_HORIZONTAL);
        mProgress = new ProgressBar(context);
        mTextView = new TextView(context);
        box.addView(mProgress);
        box.addView(mTextView);
        addView(box, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // 自己的点击监听一直挂着：失败状态下转给 setOnLayoutClickListener 的监听，
        // 再转给 setOnClickListener 设置的监听
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are forwarded here. In state 1, the retry listener runs first, then the
                // ordinary listener. In state 3, only the ordinary listener runs.
                if (mErrorType == 1 && mLayoutListener != null) {
                    mLayoutListener.onClick(v);
                }
                if (mClickListener != null) {
                    mClickListener.onClick(v);
                }
            }
        });
        setErrorType(2);
    }

    /**
     * The spinner shows only for type 2. Type 4 hides the whole view and leaves the text
     * unchanged. Any value other than 1 to 4 shows the view with no spinner and the previous text.
     */
    public void setErrorType(int type) {
        mErrorType = type;
        mProgress.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
        if (type == 1) {
            mTextView.setText("加载失败，点击重试");
        } else if (type == 2) {
            mTextView.setText("加载中...");
        } else if (type == 3) {
            mTextView.setText("暂无数据");
        }
        setVisibility(type == 4 ? View.GONE : View.VISIBLE);
    }

    public int getErrorType() {
        return mErrorType;
    }

    public void setOnLayoutClickListener(View.OnClickListener listener) {
        mLayoutListener = listener;
    }

    /**
     * Overridden to only store the listener, so the internal forwarding listener set in the
     * constructor stays installed.
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }
}
