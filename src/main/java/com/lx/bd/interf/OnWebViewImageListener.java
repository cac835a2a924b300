/*
 * One callback method that takes the image's path as a string; the implementer decides how to show
 * it.
 */
package com.lx.bd.interf;

/**
 * 查看图片地址
 */
public interface OnWebViewImageListener {

	public void showImagePreview(String imagePath);

}
