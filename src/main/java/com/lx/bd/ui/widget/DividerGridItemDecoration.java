/*
 * Draws a 1-pixel light-gray grid around RecyclerView items. It reserves one pixel on the right
 * and bottom of each item, then paints those strips in onDraw.
 */
package com.lx.bd.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 网格分割线：每一项的下方和右侧各画一条 1px 的灰线
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable mDivider;

    public DividerGridItemDecoration(Context context) {
        mDivider = new ColorDrawable(Color.LTGRAY);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = child.getLeft() - lp.leftMargin;
            int top = child.getTop() - lp.topMargin;
            int right = child.getRight() + lp.rightMargin;
            int bottom = child.getBottom() + lp.bottomMargin;
            // Draws the bottom line one pixel past the right edge so it also fills the corner
            // pixel. For example, an item spanning 0 to 100 across gets a bottom line from 0 to
            // 101.
            mDivider.setBounds(left, bottom, right + 1, bottom + 1);
            mDivider.draw(c);
            // Draws the right-hand line from the item's top to its bottom, inside the one pixel
            // reserved by getItemOffsets.
            mDivider.setBounds(right, top, right + 1, bottom);
            mDivider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Adds one pixel after each item on the right and bottom, which is where onDraw paints.
        outRect.set(0, 0, 1, 1);
    }
}
