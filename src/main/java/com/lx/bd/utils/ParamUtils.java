/*
 * Builds a request signature as SHA1 of the hashed secret, a timestamp and a nonce.
 */
package com.lx.bd.utils;

import com.lx.bd.AppContext;

public class ParamUtils {
//	获取appsecret
	public static String getAppsecret() {
		return DecriptUtils.SHA1("YOUR_APP_SECRET");
	}
//	获取时间戳
	public static String getTimestamp() {
		return DateUtil.stringToTime();
	}
//	获取随机数
	public static String getNoncestr() {
		return DecriptUtils.SixNumberRadom();
	}
//	获取签名
	public static String getSignature(){
		// Each call makes a fresh timestamp and nonce and stores all three parts in AppContext,
		// overwriting earlier values.
		AppContext.appSecret=getAppsecret();
		AppContext.appTimestamp=getTimestamp();
		AppContext.appNoncestr=getNoncestr();
		return DecriptUtils.SHA1(AppContext.appSecret+AppContext.appTimestamp+AppContext.appNoncestr);
	}
}
