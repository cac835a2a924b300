/*
 * Wraps the Easemob chat SDK in a lazily created singleton. setChatOption sets up the SDK only in
 * the main app process. The login methods sign in with the uid kept in shared preferences, then
 * load groups and conversations, and loginChat opens the screen chosen by the stored user's
 * identity. registerEventListener handles new messages: it copies group messages into the
 * teacher's conversation, raises unread flags, posts an EventBus event and builds a notice whose
 * sender name comes from the user table, the student table or a server lookup. Steps that reach
 * the UI thread cast the Context to Activity, and those that read users need at least one user
 * row.
 */
package com.lx.bd.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;

import com.easemob.EMCallBack;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.EMLog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.lx.bd.AppConfig;
import com.lx.bd.AppContext;
import com.lx.bd.R;
import com.lx.bd.api.remote.BDApi;
import com.lx.bd.db.StudentInfoDatabase;
import com.lx.bd.db.UserDatabase;
import com.lx.bd.entity.EventChatMessage;
import com.lx.bd.entity.StudentInfoModel;
import com.lx.bd.entity.UserInfo;
import com.lx.bd.ui.activity.ChatActivity;
import com.lx.bd.ui.activity.GroupInfoActivity;
import com.lx.bd.ui.widget.CustomDialog;
import com.socks.library.KLog;

import cz.msebera.android.httpclient.Header;

import de.greenrobot.event.EventBus;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 环信登录帮助类
 */
public class HuanxinHelper {
	/**
	 * Set by setFromName from the first user row and overwritten on each notice.
	 */
	private UserInfo userInfo;
	public static HuanxinHelper huanxinHelper;
	/**
	 * Student table handle, assigned in setFromName's lookup branch; getPersonInfo's response
	 * handler saves into it, so it must be set before that request is sent.
	 */
	private StudentInfoDatabase db;
	private String TAG = HuanxinHelper.class.getSimpleName();

	private UserDatabase userDb;
	/**
	 * EventListener
	 */
	EMEventListener eventListener;//环信消息监听
	/**
	 * 震动和声音
	 */
	private Vibrator vibrator;
	/**
	 * Cached notification ringtone; setVibratorSound fetches it when null and clears it after
	 * playing, so each notice looks the default sound up again.
	 */
	private Ringtone ringtone;

	/**
	 * 获取单例
	 * 
	 * @return
	 */
	public static synchronized HuanxinHelper getInstance() {
		// getInstance is synchronized, so concurrent first calls still create only one instance.
		if (huanxinHelper == null) {
			huanxinHelper = new HuanxinHelper();
		}

		return huanxinHelper;
	}
	/**
	 * Read by MyConnectionListener, which casts it to Activity when the connection drops; set by
	 * setChatOption and setConnectionStatus.
	 */
	private Context mContext;
	/**
	 * 初始化环信sdk
	 * 
	 * @param mContext
	 */
	public void setChatOption(Context mContext) {
		this.mContext=mContext;
		int pid = android.os.Process.myPid();
		// getAppName returns null when the pid's process name is not an installed package name, as
		// with a secondary process such as "com.lx.bd:push". Such processes return before touching
		// the SDK, so setup runs in the main process only.
		String processAppName = getAppName(mContext,pid);

		// 只在主进程中初始化SDK
		if (processAppName == null || !processAppName.equalsIgnoreCase("com.lx.bd")) {
			TLog.error(
					TAG + "enter the service process!");
			return;
		}
		 // 初始化环信SDK，一定要先调用init()
        EMChat.getInstance().init(mContext);
        EMChatManager.getInstance().getChatOptions().setUseRoster(true);
        //获取环信默认的options
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
        // 设置为：自动同意好友请求
        options.setAcceptInvitationAlways(true);
        //设置为：接受到消息提示
        options.setNotificationEnable(true);
        options.setShowNotificationInBackgroud(true);
        // 设置提示音开
        options.setNotifyBySoundAndVibrate(true);
        //开启提示音提醒
        options.setNoticeBySound(true);
        //开启震动提醒
        options.setNoticedByVibrate(true);
        EMChat.getInstance().setAutoLogin(true);
        options.setShowNotificationInBackgroud(false);
        //取消调试模式
        EMChat.getInstance().setDebugMode(false);
	}

	/**
	 * Finds the running process whose pid matches and returns its name, but only if
	 * getApplicationInfo accepts that name as a package; otherwise the exception is swallowed, the
	 * loop goes on and null comes back.
	 */
	private String getAppName(Context mContext, int pID) {
		String processName = null;
		ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
		List l = am.getRunningAppProcesses();
		Iterator i = l.iterator();
		PackageManager pm = mContext.getPackageManager();
		while (i.hasNext()) {
			ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
			try {
				if (info.pid == pID) {
					// The label is not kept; the call's only effect here is to throw
					// NameNotFoundException when the process name is not a package name.
					pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
					processName = info.processName;
					return processName;
				}
			} catch (Exception e) {
			}
		}
		return processName;
	}

	// 登陆环信
	public void login(final Context mContext, final StudentInfoModel model) {
		SharedPreferences pre=AppConfig.getSharedPreferences(mContext);
		// User name and password are both read from the stored "uid" entry; a missing or empty
		// value skips login with no callback at all.
		final String userName = pre.getString("uid", "");
		final String passWord = pre.getString("uid", "") ;
		TLog.error("login"+userName + passWord);
		if (!"".equals(userName) && !"".equals(passWord)) {
			// onSuccess posts its work to the UI thread through the Context cast to Activity, so
			// mContext must be an Activity.
			EMChatManager.getInstance().login(userName, passWord, new EMCallBack() {

				@Override
				public void onSuccess() {
					((Activity) mContext).runOnUiThread(new Runnable() {
						public void run() {
							EMGroupManager.getInstance().loadAllGroups(); // 需异步处理
							EMChatManager.getInstance().loadAllConversations();// 需异步处理
							Intent intent=new Intent(mContext, ChatActivity.class);
							// The chat screen opens for the given model's uid, not for the
							// signed-in user.
							intent.putExtra("username",model.getUid());
							mContext.startActivity(intent);
						}
					});
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(final int code, final String message) {
					// 可以在登录页面提示error参数
					TLog.error("s===" + message);
				}
			});
		}
	}

	// 登陆环信
	public void login(final Context mContext) {
		// Same sign-in as the other overload, but on success it only loads groups and
		// conversations and opens no screen.
		SharedPreferences pre=AppConfig.getSharedPreferences(mContext);
		final String userName = pre.getString("uid", "");
		final String passWord = pre.getString("uid", "") ;
		TLog.error("login"+userName + passWord);
		if (!"".equals(userName) && !"".equals(passWord)) {
			EMChatManager.getInstance().login(userName, passWord, new EMCallBack() {

				@Override
				public void onSuccess() {
					TLog.error("登录成功");
						((Activity) mContext).runOnUiThread(new Runnable() {
							public void run() {
								EMGroupManager.getInstance().loadAllGroups(); // 需异步处理
								EMChatManager.getInstance().loadAllConversations();// 需异步处理
							}
						});
				}

				@Override
				public void onProgress(int progress, String status) {

				}

				@Override
				public void onError(final int code, final String message) {
					// 可以在登录页面提示error参数
					TLog.error("s===" + message);
				}
			});
	}
	}
	// 登陆环信聊天
	public void loginChat(final Context mContext) {
		SharedPreferences pre=AppConfig.getSharedPreferences(mContext);
		// Unlike login, missing keys fall back to non-empty defaults, so the empty check below
		// only rejects a stored empty string.
		final String userName = pre.getString("uid", "10000000000");
		String passWord = pre.getString("uid", "1");
		final UserDatabase db = new UserDatabase(mContext);
		db.createTable();
		KLog.e("loginChat",db.query().size());
		// get(0) needs at least one saved user row; an empty table throws
		// IndexOutOfBoundsException.
		final UserInfo userInfo= db.query().get(0);

		// An existing session skips the network login and goes straight to routing.
		if(EMChat.getInstance().isLoggedIn()){
			//登录成功加载最近聊天列表
			EMChatToChat( mContext,userInfo);
		}else {
			if (!"".equals(userName) && !"".equals(passWord)) {
				EMChatManager.getInstance().login(userName, passWord, new EMCallBack() {

					@Override
					public void onSuccess() {
						TLog.error("登录成功");
						EMChatToChat( mContext,userInfo);
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(final int code, final String message) {
						// 可以在登录页面提示error参数
						TLog.error("s===" + message);
					}
				});
			}

		}
	}

	/**
	 * Runs on the UI thread through the Activity cast; groups and conversations are loaded before
	 * toChat starts a screen.
	 */
	private static void EMChatToChat(final Context mContext, final UserInfo userInfo) {
		((Activity) mContext).runOnUiThread(new Runnable() {
			public void run() {
				EMGroupManager.getInstance().loadAllGroups(); // 需异步处理
				EMChatManager.getInstance().loadAllConversations();// 需异步处理
				toChat(mContext,userInfo);
							}
						});
	}

	/**
	 * 判断身份
	 * 跳转到聊天页面
	 */
	private static void toChat(Context mContext,UserInfo userInfo) {
		// Registered and paid users open a one-to-one chat with their teacher uid; agent and
		// service users open the group info screen; a null or any other identity starts nothing.
		if (userInfo.getIdentity() != null) {
			if ("registereduser".equals(userInfo.getIdentity()) || "paieduser".equals(userInfo.getIdentity())) {
				Intent intent=new Intent(mContext, ChatActivity.class);
				intent.putExtra("username",userInfo.getTeacher_uid());
				mContext.startActivity(intent);
			} else if ("agentuser".equals(userInfo.getIdentity()) || "serviceuser".equals(userInfo.getIdentity())) {
				Intent intent=new Intent(mContext, GroupInfoActivity.class);
				mContext.startActivity(intent);
			}
		}

	}

	/**
	 * 有新的消息，和跟红点显示
	 * @param mContext
	 */
	public void registerEventListener(final Context mContext) {
		// Each call builds a new listener, stores it in the field and registers it with the SDK.
		eventListener = new EMEventListener() {

			@Override
			public void onEvent(EMNotifierEvent event) {
				EMMessage message = null;
				// message stays null when the event data is not an EMMessage.
				if (event.getData() instanceof EMMessage) {
					message = (EMMessage) event.getData();
					EMLog.d(TAG, "receive the event : " + event.getEvent() + ",id : " + message.getMsgId());
					TLog.error("测试--000--===================" + event.toString() + ",id===" + message.getMsgId() +
									"message==" + message.getStringAttribute("imgurl", ""));
					TLog.error("测试--1---"+message.getStringAttribute("imgurl", ""));
					TLog.error("测试--2---"+message.getStringAttribute("url", ""));
					TLog.error("测试--3---"+message.getStringAttribute("content", ""));
					TLog.error("测试--4---"+message.getStringAttribute("action", ""));
					TLog.error("测试--5---"+message.getChatType());
					TLog.error("测试--6--"+message.getBody());
				}
				TLog.error("测试--11111--===================" + event.getEvent());
				switch (event.getEvent()) {
				case EventNewMessage:
					TLog.error("到这里了EventNewMessage");
					UserDatabase userDb =new UserDatabase(mContext);
					userDb.createTable();
					// Needs at least one user row, as in loginChat.
					final UserInfo userInfo= userDb.query().get(0);

					// When AppContext.isGetChatMessage is false, new messages get no handling
					// here.
					if(AppContext.isGetChatMessage) {
						TLog.error("测试--6---"+userInfo.getTeacher_uid() );
						// A group message is also added, marked as received, to the conversation
						// keyed by the teacher uid. Example: with teacher uid "t1", a group
						// message is appended to conversation "t1".
						if (message.getChatType().equals(EMMessage.ChatType.GroupChat) && userInfo.getTeacher_uid()!=null && (!("").equals(userInfo.getTeacher_uid()))) {
							EMConversation conversation = EMChatManager.getInstance().getConversation(userInfo.getTeacher_uid());
							TLog.error("message=222="+userInfo.getTeacher_uid());
							message.direct = EMMessage.Direct.RECEIVE;
							conversation.addMessage(message);
						}
						// Outside the chat screen the user gets a notice, an unread flag and an
						// EventChatMessage on EventBus. Messages from the service person set
						// isUnReadChatMessage; all others set isUnReadChat.
						if(!AppContext.isChatActivity) {
							sendNotice(message, mContext);
							if(message.getFrom().equals(userInfo.getServicepeople_uid())){
								AppContext.isUnReadChatMessage=true;
							}else {
								AppContext.isUnReadChat=true;
							}
							EventBus.getDefault().post(new EventChatMessage());
						}
					}
					break;
				case EventNewCMDMessage:
					EMLog.d(TAG, "收到透传消息");
					break;
				case EventDeliveryAck:
					message.setDelivered(true);
					break;
				case EventReadAck:
					message.setAcked(true);
					break;
				// add other events in case you are interested in
				case EventConversationListChanged:
					TLog.error("到这里了EventConversationListChanged");
					break;
				default:
					break;
				}

			}
		};
		KLog.e("EMChatManager.getInstance()"+EMChatManager.getInstance());
		KLog.e("EMChatManager.getInstance()"+eventListener);
		KLog.e("EMChatManager.getInstance()"+mContext);
		EMChatManager.getInstance().registerEventListener(eventListener);
	}
	/**
	 * 设置震动和声音提示
	 * @param mContext
	 */
	private void setVibratorSound(Context mContext) {
		vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
		try {
			// Android pattern: wait 0 ms, vibrate 180 ms, pause 80 ms, vibrate 120 ms; repeat
			// index -1 plays it once.
			long pattern[] = { 0, 180, 80, 120 };
			vibrator.vibrate(pattern, -1);
			// Sound is tried only when no ringtone is cached; a missing default notification sound
			// leaves just the vibration.
			if (ringtone == null) {
				Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
				ringtone = RingtoneManager.getRingtone(mContext, notificationUri);
				if (ringtone == null) {
					EMLog.d(TAG, "cant find ringtone at:" + notificationUri.getPath());
					return;
				} else {
					TLog.error("righttone" + ringtone.isPlaying());
					if (!ringtone.isPlaying()) {
						String vendor = Build.MANUFACTURER;

						ringtone.play();
						// on samsung devices the ringtone may keep playing,
						// so stop it after 3s if needed
						if (vendor != null && vendor.toLowerCase().contains("samsung")) {
							Thread ctlThread = new Thread() {
								public void run() {
									try {
										Thread.sleep(3000);
										if (ringtone.isPlaying()) {
											ringtone.stop();
										}
									} catch (Exception e) {
									}
								}
							};
							ctlThread.run();
						}
						// Clearing the cache makes the next notice fetch the default sound again.
						ringtone = null;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 发出提示
	 *
	 * @param message
	 * @param mContext
	 */
	public void sendNotice(final EMMessage message, final Context mContext) {
		NotificationManager m_Manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		final NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mContext);
		// An image or voice message has no text body: the notice names it instead.
		String text = message.getBody() instanceof TextMessageBody
				? ((TextMessageBody) message.getBody()).getMessage() : "[非文字消息]";
		mBuilder.setTicker(message.getFrom() + ":" +
				text);
		// 设置图标
		mBuilder.setSmallIcon(R.mipmap.ic_launcher);
		mBuilder.setContentText(text);
		// 根据发送者设置提示并通知
		setFromName(mContext, message.getFrom(), mBuilder, text, m_Manager);
	}
	/**
	 * 数据对比并提示
	 * @param mContext
	 * @param id
	 * @param mBuilder
	 * @param txtBody
	 * @param m_Manager
	 */
	private void setFromName(final Context mContext, final String id, NotificationCompat.Builder mBuilder, final String txtBody, NotificationManager m_Manager) {
		// Sender naming follows a fixed order. The service person uid gets "小助手"; otherwise, for a
		// registered or paid user, any sender gets "师傅"; then comes the local student table, and
		// last a server lookup.
		userDb = new UserDatabase(mContext);
		userDb.createTable();
		userInfo = userDb.query().get(0);
		KLog.e("id", id+"userinfo=="+userInfo.getServicepeople_uid());
		if (userInfo.getServicepeople_uid()!=null && id.equals(userInfo.getServicepeople_uid())) {
			mBuilder.setTicker("小助手"+":"+txtBody);
			// Every notice uses id 0 and is cancelled right after it is posted, so none stays
			// listed; vibration and sound follow.
			m_Manager.notify(0, mBuilder.build());
			m_Manager.cancel(0);
			//震动和声音提示
			setVibratorSound(mContext);
		} else if(userInfo.getIdentity()!=null && (userInfo.getIdentity().equals("registereduser") || userInfo.getIdentity().equals("paieduser"))) {
			mBuilder.setTicker("师傅"+":"+txtBody);
			m_Manager.notify(0, mBuilder.build());
			m_Manager.cancel(0);
			//震动和声音提示
			setVibratorSound(mContext);
		}else{

			db = new StudentInfoDatabase(mContext);
			db.createTable();
			StudentInfoModel info= db.queryExport(id);
			TLog.error("info "+info);

			// A saved student with a non-empty name supplies the ticker; otherwise the server is
			// asked.
			if(info!=null && info.getName()!=null && !"".equals(info.getName())){
				String	name=info.getName();
				TLog.error("info "+info.getName());
				// 设置显示内容
				mBuilder.setTicker(name+":"+txtBody);
				m_Manager.notify(0, mBuilder.build());
				m_Manager.cancel(0);
				//震动和声音提示
				setVibratorSound(mContext);
			}else {
				((Activity) mContext).runOnUiThread(new Runnable() {
					// The request is started on the UI thread through the Activity cast.
					public void run() {
						TLog.error("responseBody1");
						getPersonInfo( mContext, id,  mBuilder,  txtBody,  m_Manager);
					}
				});
			}
		}
	}
	/**
	 * Sends {"uid": id} to the server, parses the reply as a StudentInfoModel and stores it, so
	 * later notices from the same sender are named from the local table. It relies on the db field
	 * that setFromName sets.
	 */
	private void getPersonInfo(final Context mContext, final String id, final NotificationCompat.Builder mBuilder, final String txtBody, final NotificationManager m_Manager) {
		TLog.error("responseBody=1=");
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("uid",id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		TLog.error("responseBody=2="+jsonObject.toString());
		BDApi.toUidGetStudent(mContext, jsonObject.toString(), new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String data=new String(responseBody);
				TLog.error("getInfo" + data);
				StudentInfoModel model = StudentInfoModel.parseInfo(data);
				// 保存在数据库
				db.save(model);
				mBuilder.setTicker(model.getName()+":"+txtBody);
				m_Manager.notify(0, mBuilder.build());
				m_Manager.cancel(0);
				//震动和声音提示
				setVibratorSound(mContext);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// On failure no notice is posted and no vibration or sound plays.
				TLog.error("responseBody" + responseBody+statusCode);
			}
		});
	}

	/**
	 * 监听网络变化
	 * @param mContext
	 */
	public void setConnectionStatus(Context mContext) {
		this.mContext=mContext;
		// Adds a new listener on every call; that listener reads mContext when the connection
		// drops.
		EMChatManager.getInstance().addConnectionListener(new MyConnectionListener());
	}
	private class MyConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {

		}

		@Override
		public void onDisconnected(final int error) {
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only error code -1014 shows the unlogin dialog, and only while the stored
					// Activity is not finishing.
					if (error != -1023 && error == -1014 && !((Activity) mContext).isFinishing()) {
						CustomDialog.showUnloginDialog(mContext, "");
					}
				}
			});
		}
	}

}
