/*
 * Describes an image upload request sent from a web page: crop type, use type and the request
 * text. parseInfo maps the JSON onto the bean. It then sets value to the whole JSON text, so after
 * parsing value holds the full request rather than a single field.
 */
package com.lx.bd.entity;

import com.lx.bd.utils.Handler_Json;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImageInfo {
	private String img_cuttype;
	private String img_usetype;
	private String value;

	public String getImg_cuttype() {
		return img_cuttype;
	}

	public void setImg_cuttype(String img_cuttype) {
		this.img_cuttype = img_cuttype;
	}

	public String getImg_usetype() {
		return img_usetype;
	}

	public void setImg_usetype(String img_usetype) {
		this.img_usetype = img_usetype;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * Returns null when the text is not a valid JSON object; both upload methods in the web bridge
	 * check for that before using the result.
	 */
	public static UploadImageInfo parseInfo(String json) {

		UploadImageInfo info = null;

		try {
			JSONObject resultObj = new JSONObject(json);
			// The text is parsed once to check that it is an object, then turned back into a
			// string for the mapper.
			info =  (UploadImageInfo) Handler_Json.JsonToBean(UploadImageInfo.class, resultObj.toString());
			info.setValue(resultObj.toString());
		} catch (JSONException e) {
			info = null;
		}

		return info;
	}

}
