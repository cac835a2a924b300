/*
 * Pairs a share option's display name with an int image value; both are plain getters and setters.
 */
package com.lx.bd.entity;

public class ShareType {
	private String typeName;
	private int typeImage;

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public int getTypeImage() {
		return typeImage;
	}

	public void setTypeImage(int typeImage) {
		this.typeImage = typeImage;
	}
}
