/*
 * Plain holder of a user's profile and linked ids as strings: own uid and identity, the broadcast,
 * service and teacher uids, the server version id and text, and name, avatar URL and signature
 * text. Getters and setters only, with no parsing or checks.
 */
package com.lx.bd.entity;

public class UserInfo {
	private String uid;
	private String identity;
	/**
	 * These linked uids stay null until set; nothing here fills in defaults.
	 */
	private String broadcast_uid;
	private String servicepeople_uid;
	private String teacher_uid;
	private String app_serverversion_id;
	private String app_serverversion_content;
	private String name;
	private String headimgurl;
	private String signdesc;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getBroadcast_uid() {
		return broadcast_uid;
	}

	public void setBroadcast_uid(String broadcast_uid) {
		this.broadcast_uid = broadcast_uid;
	}

	public String getServicepeople_uid() {
		return servicepeople_uid;
	}

	public void setServicepeople_uid(String servicepeople_uid) {
		this.servicepeople_uid = servicepeople_uid;
	}

	public String getTeacher_uid() {
		return teacher_uid;
	}

	public void setTeacher_uid(String teacher_uid) {
		this.teacher_uid = teacher_uid;
	}

	public String getApp_serverversion_id() {
		return app_serverversion_id;
	}

	public void setApp_serverversion_id(String app_serverversion_id) {
		this.app_serverversion_id = app_serverversion_id;
	}

	public String getApp_serverversion_content() {
		return app_serverversion_content;
	}

	public void setApp_serverversion_content(String app_serverversion_content) {
		this.app_serverversion_content = app_serverversion_content;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadimgurl() {
		return headimgurl;
	}

	public void setHeadimgurl(String headimgurl) {
		this.headimgurl = headimgurl;
	}

	public String getSigndesc() {
		return signdesc;
	}

	public void setSigndesc(String signdesc) {
		this.signdesc = signdesc;
	}
}
