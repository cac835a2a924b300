/*
 * Swaps two views with slide animations: one view gets an outgoing slide and is set GONE, while
 * the other gets an incoming slide from the opposite side and is set VISIBLE.
 */
package com.lx.bd.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.lx.bd.R;

public class ViewAnimitionUtils {

    /**
     * view动画从左边隐藏，右边显示
     */
    public static void viewLeftOutRightIn(Context mContext,View lOutView,View rInView) {
        //左边不显示，右边显示
        lOutView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.out_to_left));
        // Each view gets its animation before its visibility changes, so the change is paired with
        // that slide.
        lOutView.setVisibility(View.GONE);
        rInView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.in_from_right));
        rInView.setVisibility(View.VISIBLE);
    }

    /**
     * view动画从右边隐藏，左边显示
     */
    public static void viewRightOutLeftIn(Context mContext,View lInView,View rOutView) {
        //右边不显示，左边显示
        rOutView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.out_to_right));
        // This method takes the view to show first and the view to hide second, the reverse of
        // viewLeftOutRightIn.
        rOutView.setVisibility(View.GONE);
        lInView.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.in_from_left));
        lInView.setVisibility(View.VISIBLE);
    }
}
