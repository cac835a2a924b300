/*
 * Shows one non-cancelable loading dialog with a looping animation and a message, then ends it
 * through delayed closing methods. creatProgressLoading builds the dialog and keeps the dialog,
 * image, tip text view and context in static fields; the closing methods read those fields later,
 * so it must run first, and calling it again replaces the references to any earlier dialog. Each
 * closing method waits 800 ms and acts only if the dialog is still showing. The result variants
 * then swap in a result icon, stop the animation and change the text 300 ms later, and dismiss
 * after another 1200 ms. Every delay uses new Handler(), which binds to the calling thread's
 * Looper, so callers need a thread that has one.
 */
package com.lx.bd.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lx.bd.R;

/**
 * 进度动画
 *
 */
public class ProgressUtils {
    /**
     * Runs the loading animation until a timeout, failure or success closer stops it and shows the
     * result drawable instead.
     */
    private static ImageView spaceshipImage;//进度动画
    private static TextView tipTextView;
    public static Dialog loadingDialog;
    /**
     * Shared by both success variants; a second call before the first callback fires replaces the
     * listener, so both callbacks reach the newer one.
     */
    private static SuccessListener mSuccessListener;
    /**
     * Kept so the timeout and failure closers can resolve string resources long after creation.
     */
    private static Context mContext;
    /**
     * 回调
     *
     */
    public interface SuccessListener {
        /**
         * Called only after the dialog has been dismissed, from the delayed runnable on the
         * Handler's thread.
         */
        void success();
    }

    /**
     * loading动画
     *
     * @param context
     */
    @SuppressLint("InflateParams")
    public static void creatProgressLoading(Context context, String msg) {
        mContext = context;
        // A fresh dialog each call; any previous one is not dismissed here, only its reference is
        // overwritten.
        loadingDialog = new Dialog(context, R.style.loading_dialog);
        // Inflated with no parent, so the layout params are supplied below when the content view
        // is set.
        View v = LayoutInflater.from(context).inflate(R.layout.view_progress_loading, null);// 得到加载view
        LinearLayout layout = (LinearLayout) v
                .findViewById(R.id.progress_loading_view);// 加载布局
        spaceshipImage = (ImageView) v.findViewById(R.id.img);
        tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                context, R.anim.loading_animation);
        spaceshipImage.startAnimation(hyperspaceJumpAnimation);
        tipTextView.setText(msg);
        loadingDialog.setCancelable(false);// 不可以用“返回键”取消
        // Only the inner LinearLayout becomes the content, sized to fill the dialog window.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
        loadingDialog.show();

    }

    /**
     * 关闭loading
     */
    public static void loadingDismiss() {
        // Keeps the dialog up at least 800 ms after this call, so a fast request does not just
        // flash it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Null if creatProgressLoading never ran; not showing if another closer already
                // dismissed it.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    try {
                        // Any exception from dismiss is ignored and the dialog reference is kept
                        // as is.
                        loadingDialog.dismiss();
                    } catch (Exception e) {
                    }
                }

            }
        }, 800);
    }

    /**
     * loading超时
     */
    public static void loadingTimeout() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    // Timeline from the call: 800 ms check, icon and text swap at 1100 ms, dismiss
                    // at 2300 ms.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spaceshipImage
                                    .setImageResource(R.drawable.ll_loading_fail);
                            spaceshipImage.clearAnimation();
                            tipTextView.setText(mContext.getResources()
                                    .getString(R.string.submit_loading_timeout));
                            // No isShowing check at this step; the dismiss is simply attempted and
                            // any exception ignored.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        loadingDialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                }
                            }, 1200);
                        }
                    }, 300);
                }
            }
        }, 800);
    }

    /**
     * loading失败
     */
    public static void loadingFailure() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Same 800 / 300 / 1200 ms timeline as loadingTimeout; only the message string
                // differs.
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spaceshipImage
                                    .setImageResource(R.drawable.ll_loading_fail);
                            spaceshipImage.clearAnimation();
                            tipTextView.setText(mContext.getResources()
                                    .getString(R.string.submit_loading_failure));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        loadingDialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                }
                            }, 1200);
                        }
                    }, 300);
                }
            }
        }, 800);
    }

    /**
     * loading成功
     */
    public static void loadingSuccessShowMessage(final String message, SuccessListener successListener) {
        // successListener must be non-null, since it is called unconditionally at the end.
        mSuccessListener = successListener;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            spaceshipImage
                                    .setImageResource(R.drawable.ll_loading_success);
                            spaceshipImage.clearAnimation();
                            // The caller's message replaces the tip text, next to the success
                            // drawable.
                            tipTextView.setText(message);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        loadingDialog.dismiss();
                                    } catch (Exception e) {
                                    }
                                    // Runs even if dismiss threw, but only when the dialog was
                                    // still showing at the 800 ms check.
                                    mSuccessListener.success();
                                }
                            }, 1200);
                        }
                    }, 300);
                }
            }
        }, 800);
    }

    /**
     * loading成功
     */
    public static void loadingSuccess(SuccessListener successListener) {
        mSuccessListener = successListener;
        // No icon or text change here: the dialog closes and the listener fires 800 + 1200 = 2000
        // ms after the call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                loadingDialog.dismiss();
                            } catch (Exception e) {
                            }
                            mSuccessListener.success();
                        }
                    }, 1200);
                }
            }
        }, 800);
    }
}
