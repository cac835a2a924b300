/*
 * Wraps View.postOnAnimation, which runs the action on the next animation frame, for API 16 and
 * up.
 */
package com.lx.bd.ui.view.phoneView;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class SDK16 {

    public static void postOnAnimation(View view, Runnable action) {
        view.postOnAnimation(action);
    }
}
