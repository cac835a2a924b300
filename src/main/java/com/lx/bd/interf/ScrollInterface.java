/*
 * A class rather than an interface, so onSChanged has an empty body. Subclasses override it as
 * needed, and a plain instance does nothing when called.
 */
package com.lx.bd.interf;

/**
 * 滚动变化监听
 */
public class ScrollInterface {
	public void onSChanged(int l, int t, int oldl, int oldt) {
	}
}
