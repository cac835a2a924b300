/*
 * Models a group record with an id, a type id and an owner. parse builds a list of them from a
 * JSON response whose "result" field is an array, mapping each element onto the bean through
 * Handler_Json.
 */
package com.lx.bd.entity;

import com.lx.bd.utils.Handler_Json;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupInfoModel implements Serializable {
	private String groupid;
	private String grouptypeid;
	private String owner;

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getGrouptypeid() {
		return grouptypeid;
	}

	public void setGrouptypeid(String grouptypeid) {
		this.grouptypeid = grouptypeid;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	/**
	 * For example, {"result":[{...},{...}]} gives two models. A JSONException from malformed text,
	 * or from a "result" that is missing or not an array, is swallowed. The list built so far is
	 * returned, so callers get an empty or partial list rather than an error.
	 */
	public static ArrayList<GroupInfoModel> parse(String json) {
		ArrayList<GroupInfoModel> list = new ArrayList<GroupInfoModel>();
		try {
			JSONObject object = new JSONObject(json);

			JSONArray jsonArray = object.getJSONArray("result");
			if (jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// getString(i) hands each element's JSON text to the bean mapper, one model
					// per element in array order.
					GroupInfoModel model = (GroupInfoModel) Handler_Json.JsonToBean(GroupInfoModel.class, jsonArray.getString(i));
					list.add(model);
				}
			}
		} catch (JSONException e) {

		}

		return list;
	}

	public static GroupInfoModel parseInfo(String json) {

		GroupInfoModel model = null;

		try {
			JSONObject object = new JSONObject(json);

			JSONObject jsonObject = object.getJSONObject("result");
		} catch (JSONException e) {

		}

		return model;
	}
}
