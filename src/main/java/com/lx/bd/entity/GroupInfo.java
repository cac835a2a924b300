/*
 * Holds one chat group from the server with every field kept as a string, and parses a reply whose
 * "result" array holds such groups. Each array element is passed as a JSON string to
 * Handler_Json.JsonToBean and cast to GroupInfo.
 */
package com.lx.bd.entity;

import com.lx.bd.utils.Handler_Json;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupInfo {
	private String groupid;
	private String groupname;
	private String grouptypeid;
	/**
	 * Kept as a string; GroupInfoActivity passes it unchanged as a fragment's "total" argument.
	 */
	private String affiliations_count;
	private String updateversion;

	public String getGroupid() {
		return groupid;
	}

	public void setGroupid(String groupid) {
		this.groupid = groupid;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

	public String getGrouptypeid() {
		return grouptypeid;
	}

	public void setGrouptypeid(String grouptypeid) {
		this.grouptypeid = grouptypeid;
	}

	public String getAffiliations_count() {
		return affiliations_count;
	}

	public void setAffiliations_count(String affiliations_count) {
		this.affiliations_count = affiliations_count;
	}

	public String getUpdateversion() {
		return updateversion;
	}

	public void setUpdateversion(String updateversion) {
		this.updateversion = updateversion;
	}

	/**
	 * Never returns null: text that is not JSON or lacks a "result" array gives an empty list, and
	 * an element that throws ends the loop with earlier groups kept. Example: with three entries
	 * where the second fails, a list of one comes back.
	 */
	public static ArrayList<GroupInfo> parse(String json) {
		ArrayList<GroupInfo> list = new ArrayList<GroupInfo>();
		try {
			JSONObject object = new JSONObject(json);
			JSONArray jsonArray = object.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				list.add((GroupInfo) Handler_Json.JsonToBean(GroupInfo.class, jsonArray.getString(i)));
			}
		} catch (Exception e) {

		}
		return list;
	}
}
