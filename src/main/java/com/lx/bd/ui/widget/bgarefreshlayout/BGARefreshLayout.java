/*
 * Wraps a RecyclerView in a vertical LinearLayout with a load-more footer below it. When scrolling
 * stops at the end of the list, it asks its delegate to load more and shows the footer until
 * endLoadingMore is called. setRefreshViewHolder must be called first, because it supplies both
 * the footer and the enabled flag.
 */
package com.lx.bd.ui.widget.bgarefreshlayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 包着一个 RecyclerView：滑到最后一项时请代理加载更多，加载期间在列表下方显示底部视图。
 * 本应用不使用下拉刷新。
 */
public class BGARefreshLayout extends LinearLayout {
    private BGARefreshLayoutDelegate mDelegate;
    private BGARefreshViewHolder mRefreshViewHolder;
    private RecyclerView mRecyclerView;
    private View mLoadMoreFooterView;
    /**
     * Stays true from an accepted load-more request until endLoadingMore, which blocks repeated
     * requests.
     */
    private boolean mIsLoadingMore;

    public BGARefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // If there is more than one RecyclerView child, the last one wins.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                mRecyclerView = (RecyclerView) getChildAt(i);
            }
        }
        if (mRecyclerView == null) {
            return;
        }
        // 列表占满剩余高度，给底部视图留出位置
        LayoutParams lp = (LayoutParams) mRecyclerView.getLayoutParams();
        // Height 0 with weight 1 lets the list fill the space the footer leaves, so the footer
        // stays visible when shown.
        lp.height = 0;
        lp.weight = 1;
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Each time scrolling comes to rest, beginLoadingMore checks whether the list is
                // at its end.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    beginLoadingMore();
                }
            }
        });
    }

    public void setRefreshViewHolder(BGARefreshViewHolder refreshViewHolder) {
        mRefreshViewHolder = refreshViewHolder;
        if (mLoadMoreFooterView != null) {
            // Removes the previous footer so at most one footer is ever attached.
            removeView(mLoadMoreFooterView);
        }
        mLoadMoreFooterView = refreshViewHolder.getLoadMoreFooterView();
        // The footer starts hidden and is shown only while loading more.
        mLoadMoreFooterView.setVisibility(GONE);
        addView(mLoadMoreFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * 关闭下拉刷新（本控件没有下拉刷新，无需处理）
     */
    public void setNoRefresh() {
    }

    public void setDelegate(BGARefreshLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * 列表已在最后一项、可以加载更多且没在加载时，请代理加载更多；代理同意则显示底部视图
     */
    public void beginLoadingMore() {
        // canScrollVertically(1) is false only when the list cannot scroll further down, meaning
        // it is at its last item. If any required piece is missing or a load is already running,
        // nothing happens.
        if (mDelegate == null || mRefreshViewHolder == null || !mRefreshViewHolder.isLoadingMoreEnabled()
                || mIsLoadingMore || mRecyclerView == null || mRecyclerView.canScrollVertically(1)) {
            return;
        }
        // The delegate returns false to decline. The flag and footer change only when it accepts.
        if (mDelegate.onBGARefreshLayoutBeginLoadingMore(this)) {
            mIsLoadingMore = true;
            mLoadMoreFooterView.setVisibility(VISIBLE);
        }
    }

    /**
     * 结束下拉刷新（没有下拉刷新，无需处理）
     */
    public void endRefreshing() {
    }

    /**
     * Must be called when loading finishes, or no further load-more request will be made.
     */
    public void endLoadingMore() {
        mIsLoadingMore = false;
        if (mLoadMoreFooterView != null) {
            mLoadMoreFooterView.setVisibility(GONE);
        }
    }

    /**
     * BGARefreshLayout itself calls only the load-more method; its boolean result decides whether
     * loading starts.
     */
    public interface BGARefreshLayoutDelegate {
        void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout);

        boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout);
    }
}
