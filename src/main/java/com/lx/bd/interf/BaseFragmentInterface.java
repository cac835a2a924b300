/*
 * Declares a fragment's setup: binding controls from its content view and loading its data.
 */
package com.lx.bd.interf;

import android.view.View;

public interface BaseFragmentInterface {
	// 初始化Fragment控件
	public void initView(View contentView);
	
	// 初始化数据
	public void initData();
}
