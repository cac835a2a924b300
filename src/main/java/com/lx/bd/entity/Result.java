/*
 * Holds an access token and its expiry time as strings, both null until set. It is Serializable
 * with a fixed serialVersionUID of 1, so stored forms keep matching while the field names and
 * types are unchanged.
 */
package com.lx.bd.entity;

import java.io.Serializable;

public class Result implements Serializable {
	private static final long serialVersionUID = 1L;

	private String accesstoken;
	private String accesstoken_expiretime;

	public String getAccesstoken_expiretime() {
		return accesstoken_expiretime;
	}

	public void setAccesstoken_expiretime(String accesstoken_expiretime) {
		this.accesstoken_expiretime = accesstoken_expiretime;
	}

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

}
