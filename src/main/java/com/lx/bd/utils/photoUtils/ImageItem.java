/*
 * A mutable holder for one picture's path, its bitmap and a selected flag; the flag starts false
 * and the bitmap stays null until set.
 */
package com.lx.bd.utils.photoUtils;

import android.graphics.Bitmap;

/**
 * One picture: its path, its bitmap and whether it is selected.
 */
public class ImageItem {
	private String imagePath;
	private Bitmap bitmap;
	private boolean selected;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
