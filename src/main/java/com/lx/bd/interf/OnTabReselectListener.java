/*
 * One method with no arguments, so the listener learns only that the reselect happened, not which
 * tab it was.
 */
package com.lx.bd.interf;

/**
 * 重新选择标签后所执行的操作接口
 */
public interface OnTabReselectListener {
	
	public void onTabReselect();
}
