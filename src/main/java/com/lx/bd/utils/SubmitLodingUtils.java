/*
 * Shows one shared progress dialog with a spinning icon and a text, then closes it later by
 * swapping the icon and text for a success, failure or timeout result before dismissing it.
 * creatSubmitLoading must run first, because it fills the static dialog, image, text and context
 * fields that every other method reads. Most result methods post a chain of delayed runnables on a
 * Handler bound to the calling thread's Looper: wait 800 ms, check that the dialog is still
 * showing, wait 300 ms, change the icon and text, then wait 1200 ms before dismissing it and
 * calling any success listener.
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
 * 显示Loading动画(例如：正在提交...成功/失败)
 *
 */
public class SubmitLodingUtils {

	/**
	 * Only one dialog is tracked at a time. Each creatSubmitLoading call replaces this reference,
	 * so every later call acts on the newest dialog.
	 */
	private static Dialog loadingDialog;

	/**
	 * Read when the last runnable of a chain runs, not when the chain is posted. A second call
	 * that stores a new listener within about 2300 ms makes the earlier chain call the new
	 * listener.
	 */
	private static SuccessListener mSuccessListener;

	private static ImageView spaceshipImage;

	private static TextView tipTextView;

	/**
	 * Used later to look up the success, failure and timeout strings, so it must still be valid
	 * when the delayed runnables run.
	 */
	private static Context mContext;

	public interface SuccessListener {
		void success();
	}

	/**
	 * 提交Loading - 显示正在提交...
	 * @param context  上下文
	 * @param loadingtext  提示文本
	 */
	@SuppressLint("InflateParams")
	public static void creatSubmitLoading(Context context, String loadingtext) {

		mContext = context;
		// A new Dialog is built on every call. The old one held in the field is not reused or
		// dismissed here.
		loadingDialog = new Dialog(context,
				R.style.loading_dialog);// 创建自定义样式dialog

		LayoutInflater inflater = LayoutInflater.from(context);
		View v = inflater.inflate(R.layout.view_progressdialog, null);// 得到加载view
		LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
		spaceshipImage = (ImageView)v.findViewById(R.id.img);// 加载动画
		tipTextView = (TextView) v.findViewById(R.id.tipTextView);

		// 加载动画
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				context, R.anim.loading_animation);
		// 使用ImageView显示动画
		spaceshipImage.startAnimation(hyperspaceJumpAnimation);
		tipTextView.setText(loadingtext);

		// The back key cannot close the dialog; only the dismiss calls in this class do. A caller
		// that never calls a result or dismiss method leaves it on screen.
		loadingDialog.setCancelable(false);// 不可以用“返回键”取消
		loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));// 设置布局
		loadingDialog.show();
	}

	/**
	 * 提交Loading - 显示提交成功(有回调)
	 * @param _SuccessListener 回调(处理提交成功之后的操作)
	 */
	public static void loadingSuccess(SuccessListener _SuccessListener) {

		mSuccessListener = _SuccessListener;

		// A Handler created with no arguments binds to the current thread's Looper, so this must
		// be called from a thread that has one, normally the main thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// The showing check happens once, 800 ms after the call. If the dialog is already
				// gone or was never created, nothing changes and the listener is never called.
				if (loadingDialog != null && loadingDialog.isShowing()) {
					// Timeline from the call: check at 800 ms, icon and text swap at 1100 ms,
					// dismiss and callback at 2300 ms.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							spaceshipImage.setImageResource(R.drawable.ll_loading_success);
							spaceshipImage.clearAnimation();
							tipTextView.setText(mContext.getResources().getString(R.string.submit_loading_success));

							// 嵌套Handler
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									// Any exception from dismiss is swallowed, so the listener
									// below still runs.
									try {
										loadingDialog.dismiss();
									} catch (Exception e) {

									}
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
	 * 提交Loading - 提交成功，显示提示信息
	 * @param message 提示信息
	 * @param _SuccessListener  回调(处理提交成功之后的操作)
	 */
	public static void loadingSuccessShowMessage(final String message, SuccessListener _SuccessListener) {

		// Unlike the listener, the message is captured as a final parameter, so each chain keeps
		// its own text.
		mSuccessListener = _SuccessListener;

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							spaceshipImage.setImageResource(R.drawable.ll_loading_success);
							spaceshipImage.clearAnimation();
							tipTextView.setText(message);

							// 嵌套Handler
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
					}, 300);
				}
			}
		}, 800);
	}

	/**
	 * 提交Loading - 显示提交成功(没有回调函数)
	 */
	public static void loadingSuccessQuckly(){

		// Same timeline as loadingSuccess but with no listener: the dialog closes about 2300 ms
		// after the call.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							spaceshipImage.setImageResource(R.drawable.ll_loading_success);
							spaceshipImage.clearAnimation();
							tipTextView.setText(mContext.getResources().getString(R.string.submit_loading_success));

							// 嵌套Handler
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
	 * 提交Loading - 提交成功，显示提示信息(没有回调函数)
	 * @param message 提示信息
	 */
	public static void loadingSuccessShowMessageQuckly(final String message){

		// Same as loadingSuccessQuckly, except that the caller's message replaces the stock
		// success text.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							spaceshipImage.setImageResource(R.drawable.ll_loading_success);
							spaceshipImage.clearAnimation();
							tipTextView.setText(message);

							// 嵌套Handler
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
	 * 提交Loading - 提交成功(其他)
	 * @param _SuccessListener 回调(处理提交成功之后的操作)
	 */
	public static void setOtherLoadingSuccess(SuccessListener _SuccessListener) {

		mSuccessListener = _SuccessListener;

		// There is no icon swap here. After 800 ms the dialog is dismissed and the listener
		// called, but only if the dialog is still showing; otherwise the listener is skipped.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					try {
						loadingDialog.dismiss();
					} catch (Exception e) {

					}
					mSuccessListener.success();
				}
			}
		}, 800);
	}

	/**
	 * 提交Loading - 显示提交超时
	 */
	public static void loadingTimeout() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Uses the fail drawable and the timeout string; the timing is the
							// same as loadingSuccessQuckly.
							spaceshipImage.setImageResource(R.drawable.ll_loading_fail);
							spaceshipImage.clearAnimation();
							tipTextView.setText(mContext.getResources().getString(R.string.submit_loading_timeout));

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
	 * 提交Loading - 显示提交失败
	 */
	public static void loadingFailure() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {

					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							// Matches loadingTimeout except that the failure string is shown.
							spaceshipImage.setImageResource(R.drawable.ll_loading_fail);
							spaceshipImage.clearAnimation();
							tipTextView.setText(mContext.getResources().getString(R.string.submit_loading_failure));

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
	 * 提交Loading - 直接让loading消失
	 */
	public static void loadingDismiss() {
		// Plain dismissal after the same 800 ms delay, with no icon or text change.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					try {
						loadingDialog.dismiss();
					} catch (Exception e) {

					}
				}
			}
		}, 800);
	}

	/**
	 * 加载loading - 立即消失,没有任何提示(没有动画，没有文字)
	 */
	public static void loadingDismissQuckly(){

		// Runs at once on the calling thread. A pending chain that has not yet reached its 800 ms
		// check will then find the dialog hidden and do nothing.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			try {
				loadingDialog.dismiss();
			} catch (Exception e) {

			}
		}

	}


}
