/*
 * Describes the load-more behaviour for BGARefreshLayout: a fixed enabled flag and a footer view
 * built on first use and then cached.
 */
package com.lx.bd.ui.widget.bgarefreshlayout;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * BGARefreshLayout 的样式：是否可以加载更多，以及加载更多时显示的底部视图
 */
public abstract class BGARefreshViewHolder {
    /**
     * Kept as a field because the footer is built later, on the first call to
     * getLoadMoreFooterView.
     */
    protected Context mContext;
    private boolean mIsLoadingMoreEnabled;
    private View mLoadMoreFooterView;

    public BGARefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        mContext = context;
        mIsLoadingMoreEnabled = isLoadingMoreEnabled;
    }

    public boolean isLoadingMoreEnabled() {
        return mIsLoadingMoreEnabled;
    }

    public View getLoadMoreFooterView() {
        // Builds the footer once and returns the same view afterwards, so a holder's footer can be
        // attached to only one parent at a time.
        if (mLoadMoreFooterView == null) {
            LinearLayout footer = new LinearLayout(mContext);
            footer.setGravity(Gravity.CENTER);
            // Ten density-independent pixels; at a density of 2.0 the padding is 20 px.
            int padding = (int) (10 * mContext.getResources().getDisplayMetrics().density);
            footer.setPadding(padding, padding, padding, padding);
            footer.addView(new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall));
            TextView text = new TextView(mContext);
            text.setText("加载中...");
            text.setPadding(padding, 0, 0, 0);
            footer.addView(text);
            mLoadMoreFooterView = footer;
        }
        return mLoadMoreFooterView;
    }
}
