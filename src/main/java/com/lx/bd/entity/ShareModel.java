/*
 * Plain holder of what is shared: id, types, title, text, link and image address, all strings
 * exposed through getters and setters.
 */
package com.lx.bd.entity;

public class ShareModel {
	private String id;
	private String types;
	private String title;
	private String text;
	private String url;
	/**
	 * Named imageUrl here and imgurl in ResultShareData, so copying between the two classes maps
	 * each field by hand.
	 */
	private String imageUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
