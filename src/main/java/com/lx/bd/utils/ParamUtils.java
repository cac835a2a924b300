package com.lx.bd.utils;

import com.lx.bd.AppContext;

public class ParamUtils {
//	获取appsecret
	public static String getAppsecret() {
		String secret=DecriptUtils.SHA1("YOUR_APP_SECRET");
		return secret;
	}
//	获取时间戳
	public static String getTimestamp() {
		String timestamp= DateUtil.stringToTime();
		return timestamp;
	}
//	获取随机数
	public static String getNoncestr() {
		String nonce= DecriptUtils.SixNumberRadom();
		return nonce;
	}
//	获取签名
	public static String getSignature(){
		AppContext.appSecret=getAppsecret();
		AppContext.appTimestamp=getTimestamp();
		AppContext.appNoncestr=getNoncestr();
		String signature=DecriptUtils.SHA1(AppContext.appSecret+AppContext.appTimestamp+AppContext.appNoncestr);
		return signature;
	}
}
