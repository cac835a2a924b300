/*
 * Builds ShareSDK share parameters from a ShareModel for WeChat, WeChat Moments, Sina Weibo,
 * QZone, QQ and SMS, and sends them through the named platform with this object as listener. The
 * constructor starts the SDK and registers WeChat developer info for both WeChat platforms, so an
 * instance is needed before any share call. Each share method does nothing when the model is null.
 * The listener callbacks pack the outcome into a Message and pass it to UIHandler, which calls
 * handleMessage here to show a result dialog with mContext.
 */
package com.lx.bd.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.lx.bd.entity.ShareModel;
import com.lx.bd.ui.widget.CustomDialog;
import com.mob.tools.utils.UIHandler;

import java.util.HashMap;

public class ShareUtil implements PlatformActionListener,Handler.Callback{
	/**
	 * Used for the SDK start and for the result dialogs, so it must be able to host a dialog.
	 */
	private Context mContext;

	public ShareUtil(Context mContext) {
		this.mContext = mContext;
		ShareSDK.initSDK(mContext);
		HashMap<String, Object> wechat = new HashMap<String, Object>();
		wechat.put("Id", "4");
		wechat.put("SortId", "4");
		wechat.put("AppId", "YOUR_WECHAT_APP_ID");
		wechat.put("BypassApproval", "false");
		wechat.put("Enable", "true");
		ShareSDK.setPlatformDevInfo(Wechat.NAME, wechat);
		// The same map serves WeChat and Moments, so both share one app registration.
		ShareSDK.setPlatformDevInfo(WechatMoments.NAME, wechat);
	}

	public void setWeChatShare(ShareModel shareModel) {
		if (shareModel != null) {
			final ShareParams sp = new ShareParams();
			sp.setShareType(Platform.SHARE_TEXT);
			// Only the last setShareType call counts, so this goes out as a web page with URL and
			// image.
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(shareModel.getTitle());
			sp.setText(shareModel.getText());
			sp.setUrl(shareModel.getUrl());
			sp.setImageUrl(shareModel.getImageUrl());

			Platform plat = ShareSDK.getPlatform(Wechat.NAME);
			plat.setPlatformActionListener(this);
			plat.share(sp);
		}
	}
	public void setWeChatShareText(ShareModel shareModel) {
		if (shareModel != null) {
			final ShareParams sp = new ShareParams();
			sp.setShareType(Platform.SHARE_TEXT);
			//标题
			sp.setText(shareModel.getTitle());
			// Unlike the web-page variant, the model's title becomes the text and its text becomes
			// the title.
			sp.setTitle(shareModel.getText());

			Platform plat = ShareSDK.getPlatform(Wechat.NAME);
			plat.setPlatformActionListener(this);
			plat.share(sp);
		}
	}

	public void setWechatMomentsShare(ShareModel shareModel) {
		if (shareModel != null) {
			final ShareParams sp = new ShareParams();
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(shareModel.getTitle());
			sp.setText(shareModel.getText());
			sp.setUrl(shareModel.getUrl());
			sp.setImageUrl(shareModel.getImageUrl());
			Platform plat = ShareSDK.getPlatform(WechatMoments.NAME);
			plat.setPlatformActionListener(this);
			plat.share(sp);
		}
	}
	public void setWeChatMomentsShareText(ShareModel shareModel) {
		if (shareModel != null) {
			final ShareParams sp = new ShareParams();
			sp.setShareType(Platform.SHARE_TEXT);
			//标题
			sp.setText(shareModel.getTitle());
			sp.setTitle(shareModel.getText());

			// Looked up by the literal name rather than WechatMoments.NAME; title and text are
			// swapped as in setWeChatShareText.
			Platform plat = ShareSDK.getPlatform("WechatMoments");
			plat.setPlatformActionListener(this);
			plat.share(sp);
		}
	}

	public void setSinaShare(ShareModel shareModel) {
		if (shareModel != null) {
			ShareParams sp = new ShareParams();
			sp.setShareType(Platform.SHARE_TEXT);
			sp.setShareType(Platform.SHARE_WEBPAGE);
			sp.setTitle(shareModel.getTitle());
			// Parts are joined with no separator: title "A", text "B", url "u" give "ABu".
			sp.setText(shareModel.getTitle() + shareModel.getText() + shareModel.getUrl());
			sp.setImageUrl(shareModel.getImageUrl());

			Platform plat = ShareSDK.getPlatform("SinaWeibo");
			plat.setPlatformActionListener(this);
			plat.share(sp);
		}
	}

	public void setSinaShareText(ShareModel shareModel) {
		if (shareModel != null) {
			ShareParams sp = new ShareParams();
			// No share type is set, unlike setSinaShare, and the same joined text is used.
			sp.setText(shareModel.getTitle() + shareModel.getText() + shareModel.getUrl());
			sp.setImageUrl(shareModel.getImageUrl());

			Platform plat = ShareSDK.getPlatform("SinaWeibo");
			plat.setPlatformActionListener(this);
			plat.share(sp);
		}
	}
	public void setQQsapce(ShareModel shareModel) {
		if (shareModel != null) {
			ShareParams qqSpace = new ShareParams();
			// The model URL serves as both title link and site link, with a fixed site label.
			qqSpace.setTitleUrl(shareModel.getUrl());
			qqSpace.setTitle(shareModel.getTitle());
			qqSpace.setText(shareModel.getText());
			qqSpace.setSite("保典");
			qqSpace.setSiteUrl(shareModel.getUrl());

			Platform plat = ShareSDK
					.getPlatform("QZone");
			plat.setPlatformActionListener(this);
			plat.share(qqSpace);
		}
	}
	public void setQQsapceText(ShareModel shareModel) {
		if (shareModel != null) {
			ShareParams qqSpace = new ShareParams();
			qqSpace.setTitleUrl(shareModel.getUrl());
			//标题
			qqSpace.setTitle(shareModel.getText());
			qqSpace.setText(shareModel.getTitle());
			qqSpace.setSite("保典");
			qqSpace.setSiteUrl(shareModel.getUrl());

			Platform plat = ShareSDK.getPlatform("QZone");
			plat.setPlatformActionListener(this);
			plat.share(qqSpace);
		}
	}
	public void setQQFriend(ShareModel shareModel) {
		if (shareModel != null) {
			ShareParams qqFriend = new ShareParams();
			qqFriend.setTitleUrl(shareModel.getUrl());
			// Here too the title comes from the model's text and the text from its title.
			qqFriend.setTitle(shareModel.getText());
			qqFriend.setText(shareModel.getTitle());
			qqFriend.setImageUrl(shareModel.getImageUrl());

			Platform plat = ShareSDK.getPlatform("QQ");
			plat.setPlatformActionListener(this);
			plat.share(qqFriend);
		}
	}

	public void setQQText(ShareModel shareModel) {
		if (shareModel != null) {
			ShareParams qqFriend = new ShareParams();
			//纯文本
			qqFriend.setText(shareModel.getTitle());
			qqFriend.setTitle(shareModel.getText());
			// The link is the model id plus a query: id X and types 7 give "X?messageId=7".
			qqFriend.setTitleUrl(shareModel.getId()+"?messageId="+shareModel.getTypes());
			// A fixed image URL is used instead of the model's image.
			qqFriend.setImageUrl("http://app.example/Img/LOGO-IOS-29@2X58.png");
			Platform plat = ShareSDK.getPlatform("QQ");
			plat.setPlatformActionListener(this);
			plat.share(qqFriend);
			TLog.error("--QQ纯文本--");
		}

	}

	//短信分享
	public void setShoreMessageShare(ShareModel shareModel){
		if (shareModel != null) {
			ShareParams shortMessage = new ShareParams();
			shortMessage.setAddress("");
			shortMessage.setTitle("");
			// Title and URL are joined directly; address and title are left empty.
			shortMessage.setText(shareModel.getTitle() + shareModel.getUrl());
			shortMessage.setImageUrl(shareModel.getImageUrl());
			Platform plat = ShareSDK.getPlatform(ShortMessage.NAME);
			plat.setPlatformActionListener(this);
			plat.share(shortMessage);
		}
	}
	@Override
	public void onComplete(Platform plat, int action,
						   HashMap<String, Object> res) {//分享完成
		Message msg = new Message();
		// arg1 codes read by handleMessage: 1 success, 2 error, 3 cancel; arg2 carries the SDK
		// action.
		msg.arg1 = 1;
		msg.arg2 = action;
		msg.obj = plat;
		Log.e("-----onComplete------", "----onComplete-------" + action);
		// The callback may come from an SDK thread; UIHandler delivers the message to
		// handleMessage on the UI thread.
		UIHandler.sendMessage(msg, this);//子线程转UI线程
	}
	@Override
	public void onCancel(Platform plat, int action) {//分享取消
		Message msg = new Message();
		msg.arg1 = 3;
		msg.arg2 = action;
		msg.obj = plat;
		Log.e("-----onCancel------", "----onError-------" + action);
		UIHandler.sendMessage(msg, this);
	}

	@Override
	public void onError(Platform plat, int action, Throwable t) {//分享失败
		t.printStackTrace();
		Log.e(t.getStackTrace() + "-----onError------", t.toString() + "----onError-------" + action);
		Message msg = new Message();
		msg.arg1 = 2;
		msg.arg2 = action;
		// For errors obj is the Throwable, not the platform; handleMessage turns it into the crash
		// report text.
		msg.obj = t;
		UIHandler.sendMessage(msg, this);//子线程转ui线程
	}
	@Override
	public boolean handleMessage(Message msg) {
		// Any other arg1 value falls through the switch and shows nothing.
		switch (msg.arg1) {
			case 1 : {
				// 成功
				CustomDialog.showErrorMsgDialog(mContext, "分享成功");
			}
			break;
			case 2 : {
				// 失败
				CustomDialog.showErrorMsgDialog(mContext, "分享失败");
				// Also reports the failure text through CrashHandler.
				CrashHandler.getInstance().sendException("分享失败: " + msg.obj.toString());
			}
			break;
			case 3 : {
				// 取消
				CustomDialog.showErrorMsgDialog(mContext, "分享取消");
			}
			break;
		}
		return false;
	}
}
