/*
 * Describes one student record from the server with every field as a string, and is Serializable
 * so it can be passed between screens. parse reads a list from a "result" array and parseInfo a
 * single record from a "result" object; both map through Handler_Json.JsonToBean and swallow any
 * error.
 */
package com.lx.bd.entity;

import com.lx.bd.utils.Handler_Json;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentInfoModel implements Serializable {
	private String groupid;
	private String uid;
	private String name;
	private String mob;
	private String company;
	private String sign;
	private String headimgurl;
	/**
	 * Kept as the raw server string; no value is checked here.
	 */
	private String status;

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMob() {
		return mob;
	}

	public void setMob(String mob) {
		this.mob = mob;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	/**
	 * Never returns null: bad JSON or a missing "result" array gives an empty list, and an element
	 * that throws ends the loop with earlier students kept.
	 */
	public static ArrayList<StudentInfoModel> parse(String json) {
		ArrayList<StudentInfoModel> list = new ArrayList<StudentInfoModel>();
		try {
			JSONObject object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add((StudentInfoModel) Handler_Json.JsonToBean(StudentInfoModel.class, jsonArray.getString(i)));
			}
		} catch (Exception e) {

		}
		return list;
	}

	/**
	 * Returns null when the text is not JSON, "result" is missing or not an object, or mapping
	 * throws, so callers must check. Example: a reply whose "result" is an array makes
	 * getJSONObject throw, and null comes back.
	 */
	public static StudentInfoModel parseInfo(String json) {
		StudentInfoModel model = null;
		try {
			JSONObject object = new JSONObject(json);
			JSONObject jsonObject = object.getJSONObject("result");
			model = (StudentInfoModel) Handler_Json.JsonToBean(StudentInfoModel.class, jsonObject.toString());
		} catch (Exception e) {

		}
		return model;
	}
}
