/*
 * Plain holder of share content as strings: page url, image url, text, title, id and a types
 * value, each with a getter and setter and no logic.
 */
package com.lx.bd.entity;

public class ResultShareData {
	private String url;
	private String imgurl;
	private String content;
	private String title;
	private String id;
	/**
	 * Same set of values as ShareModel, but named content and imgurl here instead of text and
	 * imageUrl.
	 */
	private String types;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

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
}
