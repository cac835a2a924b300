/*
 * A refresh style that adds nothing of its own; it inherits the load-more flag and the default
 * footer.
 */
package com.lx.bd.ui.widget.bgarefreshlayout;

import android.content.Context;

/**
 * 慕课网风格的刷新样式（本应用只用到加载更多的底部视图）
 */
public class BGAMoocStyleRefreshViewHolder extends BGARefreshViewHolder {

    public BGAMoocStyleRefreshViewHolder(Context context, boolean isLoadingMoreEnabled) {
        super(context, isLoadingMoreEnabled);
    }
}
