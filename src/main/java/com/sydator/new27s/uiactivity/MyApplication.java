/*
 * Sets up app-wide services at start: the RongIM chat client, with a listener that turns incoming
 * messages into notifications, and a Qiniu UploadManager shared through a static field. Other code
 * connects to chat later through connect(token). After a successful connection, a user info
 * provider is registered and a connected flag is saved with SPUtils. For SYSTEM messages, the
 * first searchable word is mapped to a notification text and also passed to MainActivity if it is
 * live; PRIVATE messages get a fixed notice. A static set of activities lets exit() and
 * exitNotSet() close screens in one call.
 */
package com.sydator.new27s.uiactivity;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.sydator.new27s.R;
import com.sydator.new27s.mvp_model.biz.PublishBiz;
import com.sydator.new27s.rong_custom_message.MyExtensionModule;
import com.sydator.new27s.util.NotificationUtils;
import com.sydator.new27s.util.SPUtils;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.utils.SystemUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashSet;
import java.util.List;

public class MyApplication extends Application {
	private Notification myNotification;
	private NotificationManager myManager;
	private Bitmap largeBitmap;
	public int mainThreadId;
	public Handler handler;
	public Context context;
	/**
	 * Set in onCreate, so getInstance returns null until the application has been created.
	 */
	public static MyApplication instance;

	private Gson mGson = new Gson();

	/**
	 * 七牛云上传管理对象
	 **/
	public static UploadManager uploadManager;
	private Configuration config;

	@Override public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		handler = new Handler();
		// Recorded here because onCreate runs on the main thread; handler is created on the same
		// thread.
		mainThreadId = android.os.Process.myTid();
		instance = this;

		RongIM.init(this);
		RongIM.setOnReceiveMessageListener(new MyReceiveMessageListener());
		RongIM.getInstance().enableNewComingMessageIcon(true);
		RongIM.getInstance().enableUnreadMessageIcon(true);
		setMyExtensionModule();

		//七牛云上传初始化
		Configuration.Builder builder = new Configuration.Builder().chunkSize(512 * 1024).putThreshhold(1024 * 1024).connectTimeout(10).
				useHttps(true).responseTimeout(60);
		// 设置 new27s.uploadUrl（host:port）时上传到该地址
		String uploadUrl = System.getProperty("new27s.uploadUrl");
		if (uploadUrl != null) {
			builder.zone(new FixedZone(new String[]{uploadUrl}));
		}
		config = builder.build();
		// Built from the config above: files over 1 MiB (1,048,576 bytes) go up in 512 KiB
		// (524,288-byte) chunks over HTTPS, with a 10 second connect timeout and a 60 second
		// response timeout.
		uploadManager = new UploadManager(config);
	}

	public static MyApplication getInstance() {
		return instance;
	}


	/**
	 * Connects only when the current process name equals the package name, that is, in the main
	 * process; in any other process the call does nothing.
	 */
	public void connect(String token) {
		//仅在主进程中连接
		if (getApplicationInfo().packageName.equals(SystemUtils.getCurProcessName(getApplicationContext()))) {
			/**
			 * IMKit SDK调用第二步,建立与服务器的连接
			 */
			RongIM.connect(token, new RongIMClient.ConnectCallback() {

				/**
				 * Token 错误，在线上环境下主要是因为 Token 已经过期，您需要向 App Server 重新请求一个新的 Token
				 */
				@Override public void onTokenIncorrect() {
					Log.e("rong", "");
				}

				/**
				 * 连接融云成功
				 * @param userid 当前 token 对应的用户 id
				 */
				@Override public void onSuccess(String userid) {
					// Saves the connection state under ISCONNECTED_RONGIM, the same key that
					// onTrimMemory sets to false.
					SPUtils.put(context, "ISCONNECTED_RONGIM", true);

					// Registered only after a successful connection, with caching turned on.
					// getUserInfo starts PublishBiz.getUserInfo for the id and returns null at
					// once.
					RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {
						@Override public UserInfo getUserInfo(String userId) {
							PublishBiz.getUserInfo(userId);
							return null;
						}
					}, true);

				}

				/**
				 * 连接融云失败
				 * @param errorCode 错误码，可到官网 查看错误码对应的注释
				 */
				@Override public void onError(RongIMClient.ErrorCode errorCode) {
					Log.e("rong", errorCode.getMessage());
				}
			});
		}
	}

	public void setMyExtensionModule() {
		// Replaces only the first DefaultExtensionModule found with MyExtensionModule. If the list
		// is null or holds no default module, the custom module is not registered at all.
		List<IExtensionModule> moduleList = RongExtensionManager.getInstance().getExtensionModules();
		IExtensionModule defaultModule = null;
		if (moduleList != null) {
			for (IExtensionModule module : moduleList) {
				if (module instanceof DefaultExtensionModule) {
					defaultModule = module;
					break;
				}
			}
			if (defaultModule != null) {
				RongExtensionManager.getInstance().unregisterExtensionModule(defaultModule);
				RongExtensionManager.getInstance().registerExtensionModule(new MyExtensionModule());
			}
		}
	}

	@Override public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		if (RongIM.getInstance() == null) {
			SPUtils.put(context, "ISCONNECTED_RONGIM", false);
			RongIM.getInstance().disconnect();
		}
	}

	private class MyReceiveMessageListener implements RongIMClient.OnReceiveMessageListener {

		/**
		 * Returns true only for SYSTEM and PRIVATE messages, each of which raises a notification;
		 * other types return false. left is not read.
		 */
		@Override public boolean onReceived(Message message, int left) {//接收到消息进行处理
			boolean result = false;
			String showText = "向您发送了一条信息";
			// Falls back to the generic text when there are no searchable words. Otherwise the
			// first word, such as "赞了你的动态", becomes the key that showSystemNotification maps.
			if (message.getContent().getSearchableWord() != null && message.getContent().getSearchableWord().size() > 0) {
				showText = message.getContent().getSearchableWord().get(0);
			}

			if (message.getConversationType() == Conversation.ConversationType.SYSTEM) {
				//显示系统通知
				showSystemNotification(message.getSenderUserId(), showText);
				Log.i("TAG", "收到新消息:" + message.getSenderUserId());
				result = true;
			} else if (message.getConversationType() == Conversation.ConversationType.PRIVATE) {
				//显示通知
				showMessageNotification(message.getSenderUserId(), "向您发送了一条信息");
				result = true;
			}
			return result;
		}
	}

	/**
	 * 显示聊天消息通知
	 */
	public void showMessageNotification(String senderUserId, String showText) {
		// senderUserId and showText are not used; both the extra and the text are fixed. Request
		// code 100 is the same one the system notification uses.
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("message", "向您发送了一条信息");
		PendingIntent pi = PendingIntent.getActivity(context, 100, intent, Intent.FLAG_ACTIVITY_NEW_TASK);
		new NotificationUtils(this).sendNotification("YES!", "您收到一条新消息", pi);

		largeBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.newlogo);
		myManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}


	public void showSystemNotification(String senderUserId, String showText) {
		String showSystemText = "您收到一条新消息";
		// Maps the incoming word to the notification body. For example, "给你留言了" becomes
		// "收到一条新的留言"; unmatched words keep the generic text.
		switch (showText) {
			case "给你留言了":
				showSystemText = "收到一条新的留言";
				break;
			case "给你带来了一条温馨提示":
				showSystemText = "收到一条温馨提示";
				break;
			case "赞了你的动态":
				showSystemText = "您收到一条动态点赞";
				break;
			case "通过了你的好友请求":
				showSystemText = "同意了你的好友请求";
				break;
			case "收到来自TA的YES":
				showSystemText = "您收到一条YES";
				break;
			case "给你打招呼了":
				showSystemText = "收到一条打招呼";
				break;
			case "向您发送了一条信息":
			default:
				break;
		}

		// The static instance may be null when that screen is not alive. It receives the raw
		// showText, not the mapped text.
		if (MainActivity.instance != null) {
			MainActivity.instance.onMessageReceived(showText);
		}

		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("message", showText);
		PendingIntent pi = PendingIntent.getActivity(context, 100, intent, Intent.FLAG_ACTIVITY_NEW_TASK);

		new NotificationUtils(this).sendNotification("YES!", showSystemText, pi);
	}

	/****************************************管理activity********************************************************/

	private static HashSet<Activity> activitySet = new HashSet<Activity>();
	// 添加Activity

	public void addActivity(Activity activity) {
		// The set is static, and adding an activity that is already present leaves a single entry.
		try {
			activitySet.add(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// 移除Activity

	public void removeActivity(Activity activity) {
		try {
			activitySet.remove(activity);
		} catch (Exception e) {
			e.printStackTrace();
		}// HashSet不会出现重复活动，如果是List，要判断contains

	}
	// 关闭所有Activity

	public void exit() {
		// Finishes every tracked activity. System.exit(0) sits in finally, so the process ends
		// even if finishing one of them throws.
		try {
			for (Activity activity : activitySet) {
				if (activity != null)
					activity.finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			System.exit(0);
		}
	}

	//不关闭 SetActivity
	public void exitNotSet() {
		try {
			// Works like exit, but keeps any SetActivity open and leaves the process running.
			for (Activity activity : activitySet) {
				if (activity != null) {
					if (!(activity instanceof SetActivity)) {
						activity.finish();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
