/*
 * Declares the setup for a screen that needs no passed-in view: preparing its views and loading
 * what they show.
 */
package com.lx.bd.interf;

public interface BaseViewInterface {
	/**
	 * 初始化view
	 */
	public void initView();

	/**
	 * 初始化要展示的数据
	 */
	public void initData();

}
