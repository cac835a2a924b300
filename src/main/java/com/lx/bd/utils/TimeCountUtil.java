/*
 * Turns a button into a countdown: each tick disables it and shows the whole seconds left, and
 * finishing re-enables it with a retry label.
 */
package com.lx.bd.utils;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;

/**
 * 倒计时按钮：内部继承了CountDownTimer，可以设置button点击后的倒计时效果。
 *
 */
public class TimeCountUtil extends CountDownTimer {
	private Button checking;// 按钮

	public TimeCountUtil(long millisInFuture, long countDownInterval,
			View checking) {
		super(millisInFuture, countDownInterval);
		// The passed View must be a Button, or this cast throws ClassCastException.
		this.checking = (Button) checking;
	}

	@Override
	public void onFinish() {// 计时完毕时触发
		checking.setText("重新验证");
		checking.setClickable(true);// 设置按钮为可点击
	}

	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		checking.setClickable(false);// 设置按钮不可点击
		// Integer division drops the fraction, so 59400 ms left shows "59s".
		checking.setText(millisUntilFinished / 1000 + "s");
	}
}
