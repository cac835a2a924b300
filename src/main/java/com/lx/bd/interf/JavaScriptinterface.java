/*
 * Exposes app actions to JavaScript running in a WebView. Each @JavascriptInterface method can be
 * called from page script and becomes an activity launch, an upload, a login change or a log line.
 * The constructor casts the Context to Activity, so the bridge must be built with an Activity, and
 * most methods use it to start screens or finish itself. The image upload methods set two static
 * AppContext flags before calling JSGetAndroidUtils.userHeadUpload.
 */
package com.lx.bd.interf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.lx.bd.AppContext;
import com.lx.bd.db.UserDatabase;
import com.lx.bd.entity.UploadImageInfo;
import com.lx.bd.entity.UserInfo;
import com.lx.bd.ui.activity.ChatActivity;
import com.lx.bd.ui.activity.LoginActivity;
import com.lx.bd.ui.activity.PublicWebActivity;
import com.lx.bd.ui.enumClass.SimpleBackPage;
import com.lx.bd.utils.HuanxinHelper;
import com.lx.bd.utils.JSGetAndroidUtils;
import com.lx.bd.utils.TLog;
import com.lx.bd.utils.UIHelper;
import com.socks.library.KLog;

public class JavaScriptinterface {
	private Context mContext;
	/**
	 * The same object as mContext; a Context that is not an Activity makes the constructor throw
	 * ClassCastException.
	 */
	Activity activity;

	/** Instantiate the interface and set the context */
	public JavaScriptinterface(Context c) {
		mContext = c;
		activity = (Activity) c;
	}

	/**
	 * 跳转淘宝界面
	 */
	@JavascriptInterface
	public void showBaseActivity() {
		// Opens a fixed address in PublicWebActivity under the same "str_url" extra key that the
		// overload below uses.
		Intent intent = new Intent();
		intent.putExtra("str_url", "https://m.taobao.com/?sprefer=sypc00#index");// 地址
		intent.setClass(mContext, PublicWebActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * 跳转网页界面
	 */
	@JavascriptInterface
	public void showBaseActivity(String url) {
		// Only http and https URLs are opened, and isWebUrl compares the scheme ignoring case. Any
		// other scheme, or null, returns without effect.
		if (!isWebUrl(url)) {
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("str_url", url);// 地址
		intent.setClass(mContext, PublicWebActivity.class);
		activity.startActivity(intent);
	}

	// 上传图片处理
	@JavascriptInterface
	public void Web_App_UpLoadImg(final String value) {
		TLog.error("Web_App_UpLoadHeadImg----" + value);
        LoginActivity.verifyStoragePermissions(activity);
		UploadImageInfo info = UploadImageInfo.parseInfo(value);

		// A value that is not a JSON object, or that has no "img_usetype", stops here before any
		// flag changes.
		if (info == null || info.getImg_usetype() == null) {
			return;
		}

		// Both flags are cleared first so a flag from an earlier call cannot carry over. Calls
		// from page script arrive on the WebView's bridge thread, not the main thread. For
		// example, "headimg" leaves only sendHeadImage true, and an unknown use type leaves both
		// flags false while the upload still runs.
		AppContext.sendBackGroundImage = false;
		AppContext.sendHeadImage = false;

		if (info.getImg_usetype().equals("backgroundimg")) {
			AppContext.sendBackGroundImage = true;
		} else if (info.getImg_usetype().equals("headimg")) {
			AppContext.sendHeadImage = true;
		} else {// 不合法
			AppContext.sendBackGroundImage = false;
		}
		JSGetAndroidUtils.userHeadUpload(activity, info);
	}

	// 上传图片处理
	@JavascriptInterface
	public void Web_App_UpLoadBackGroundImg(final String value) {
		TLog.error("Web_App_UpLoadBackGroundImg()----" + value);
		// Unlike Web_App_UpLoadImg, img_usetype is not checked here: any parsable value is sent
		// with only the background flag set.
		UploadImageInfo info = UploadImageInfo.parseInfo(value);
		if (info != null) {
			AppContext.sendHeadImage = false;
			AppContext.sendBackGroundImage = true;
			JSGetAndroidUtils.userHeadUpload(activity, info);
		}
	}

	// 打开消息模式
	@JavascriptInterface
	public void Web_App_OpenNewsMode() {
        TLog.error("Web_App_OpenNewsMode----");

		// Each db.query() call reads the table again, and only the first row is used.
		UserDatabase db = new UserDatabase(activity);

		// Nothing opens when the table is empty or its first row is null.
		if (db.query().size() <= 0 || db.query().get(0) == null) {
			return;
		}
        TLog.error("消息功能----");
		UserInfo info = db.query().get(0);

		// A missing or empty service contact id also stops here. Otherwise the unread flag is
		// cleared and ChatActivity opens with that id as the "username" extra.
		if (info.getServicepeople_uid() == null || "".equals(info.getServicepeople_uid())) {
			return;
		}
		AppContext.isMessageToRead = false;
		// 打开聊天界面
		Intent intent = new Intent(activity, ChatActivity.class);
		String username = db.query().get(0).getServicepeople_uid();
		intent.putExtra("username", username);
		activity.startActivity(intent);
	}

	// web发起分享调用安卓分享
	@JavascriptInterface
	public void Web_App_Share(String json_data) {
		TLog.error("Web_App_Share----" + json_data);
		// Null, empty text and the literal string "null" are all ignored.
		if (json_data == null || json_data.length() <= 0 || json_data.equals("null")) {
			return;
		}
		JSGetAndroidUtils.shareUtil(activity, json_data);
	}

	@JavascriptInterface
	public void Web_App_UploadAddressList() {
		TLog.error("Web_App_UploadAddressList----");
		// Opens the MOBLINK page through UIHelper.showSimpleBack, using the stored Context.
		UIHelper.showSimpleBack(mContext, SimpleBackPage.MOBLINK);

	}

	// 老师打开消息模式
	@JavascriptInterface
	public void Web_App_OpenTeacherMode() {
		TLog.error("Web_App_OpenTeacherMode----");
		// Starts the chat login through HuanxinHelper's shared instance; this method opens no
		// screen itself.
		HuanxinHelper.getInstance().loginChat(mContext);
	}

	// 打开网页
	@JavascriptInterface
	public void Web_App_OpenBrowser(String url) {
		TLog.error("Web_App_OpenBrowser----" + url);
		// Only null is rejected. Any other text becomes an ACTION_VIEW intent with
		// CATEGORY_BROWSABLE, and the system picks the app that handles it.
		if (url == null) {
			return;
		}
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addCategory(Intent.CATEGORY_BROWSABLE);
		// Clearing the component and the selector keeps the intent implicit, so it is resolved
		// only by action, category and data.
		intent.setComponent(null);
		intent.setSelector(null);
		activity.startActivity(intent);
	}

	/**
	 * Uri.parse gives a null scheme for text with no colon, such as "example", and a null scheme
	 * fails both comparisons.
	 */
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	// 退出登录并跳转登录页
	@JavascriptInterface
	public void Web_App_GoToLoginPage() {
		// Logout runs first, then the login screen opens with the "loginout" tag. The current
		// activity finishes last, which removes this page from the back stack.
		JSGetAndroidUtils.loginOut(activity);
		UIHelper.showLoginActivity(mContext, "loginout");
		activity.finish();
	}

	// 返回app
	@JavascriptInterface
	public void Web_App_BackApp() {
        KLog.e( "Web_App_BackApp----");
		activity.finish();

	}

	// 强制下线
	@JavascriptInterface
	public void Web_App_ForceOffLine(String content) {
		TLog.error("Web_App_ForceOffLine----" + content);
		// Passes the page's text on to JSGetAndroidUtils.loginOutNotification together with the
		// activity.
		JSGetAndroidUtils.loginOutNotification(activity, content);
	}

	@JavascriptInterface
	public void App_Web_ForceOffLine_Success() {
        // Only logs the call.
        TLog.error( "App_Web_ForceOffLine_Success----");
	}

}
