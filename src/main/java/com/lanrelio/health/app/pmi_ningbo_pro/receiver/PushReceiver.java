/*
 * Handles push service callbacks. A pass-through message forces the logged-in user offline: it
 * clears the saved login, posts a local notification when the app is in the background, and starts
 * ForceOfflineService when the app is alive. Notification arrival and click callbacks read
 * contentTypeName and contentType from the custom JSON into fields. An arrival posts an update
 * event on RxBus, and a click opens the matching screen stack. Values travel between methods only
 * through instance fields, so a later method reads whatever an earlier callback on the same
 * instance left there.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.receiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.android.pushservice.PushMessageReceiver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.po.Message;
import com.lanrelio.health.app.pmi_ningbo_pro.po.NewsInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.service.ForceOfflineService;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MessageTypeActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NewsInfoActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.RealNameInfoActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.RxMainActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TransitionLoginActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AppUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.RxBus;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushReceiver extends PushMessageReceiver {
	/**
	 * A field keeps its last value when a later message omits its key. title, description and
	 * customContentType are written by onMessage and parseCustomContent, while newsTitle and
	 * messageTypeId are written by the notification callbacks and read by openAppPage.
	 */
	private HealthCareApplication app;
	private NewsInfo newsInfo;
	public SDMemoryManage preferences;
	private String newsTitle;
	/**
	 * The message category from the custom content's contentType. "0" routes a click to the
	 * real-name info screen; any other value, null included, routes to the news pages.
	 */
	private String messageTypeId;
	private String description;
	private String title;
	/**
	 * Set from custom_content.contentType of a JSON pass-through message and forwarded as
	 * "messageValue" to the notification and to ForceOfflineService.
	 */
	public String customContentType;

	/**
	 * 绑定请求的结果通过onBind返回。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id。errorCode非0时为null
	 * @param userId
	 *            应用user id。errorCode非0时为null
	 * @param channelId
	 *            应用channel id。errorCode非0时为null
	 * @param requestId
	 *            向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "onBind errorCode=" + errorCode + " appid="
				+ appid + " userId=" + userId + " channelId=" + channelId
				+ " requestId=" + requestId;
		LogUtils.i(responseString);

		// Only a successful bind stores the channel id, so a failed bind keeps whatever id was
		// saved before.
		if (errorCode == 0) {
			preferences = SDMemoryManage.getInstance(context);
			preferences.Put("channelId", channelId);
		}
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(Context context, String message,
			String customContentString) {
		String messageString = "透传消息 message=\"" + message
				+ "\" customContentString=" + customContentString;
		app = (HealthCareApplication) context.getApplicationContext();
		preferences = SDMemoryManage.getInstance(context);
		UserInfo user = app.loadUserInfo();
		// Acts only when the message is non-empty and a user with a user name is loaded; otherwise
		// the message is dropped with no side effect.
		if (!TextUtils.isEmpty(message) && user != null && StringUtil.isNotEmpty(user.getUserName())) {
			// A JSON message supplies title, description and contentType through
			// parseCustomContent. Plain text becomes the whole description, and title keeps its
			// previous value.
			if(StringUtil.isJson(message)) {
				parseCustomContent(message);
			} else {
				description = message;
			}

			// 清除用户信息和保存的密码
			app.clearUserInfo();
			preferences.Put("password", "");
			
			// app不在前台时，显示通知
			if (!AppUtil.isAppOnForeground(context)) {
				showNotification(title,description, context, customContentType);
				// Records that a notification is pending and caches its title and description on
				// the application object.
				preferences.Put("notification_cancel",true);
				app.cachedString1 = title;
				app.cachedString2 = description;
			}

			// app存活时启动服务强制下线用户
			if (AppUtil.isAppAlive(context,app.packageName)) {
				Intent serviceIntent = new Intent(context.getApplicationContext(), ForceOfflineService.class);
				// The message type travels under "messageValue", the same extra name that
				// ForceOfflineReceiver and NotificationReceiver read.
				serviceIntent.putExtra("messageValue", customContentType); 
				serviceIntent.putExtra("title", title);
				serviceIntent.putExtra("content", description);
				context.getApplicationContext().startService(serviceIntent);
			}
		}
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title, String description,
			String customContentString) {
		Log.e("tag", "通知点击 title=\"" + title + "\" description=\"" + description
				+ "\" customContent=" + customContentString);
		// Missing keys leave newsTitle and messageTypeId at their previous values. A JSON error is
		// only printed, and the page is still opened with the values present.
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("contentTypeName")) {
					this.newsTitle = customJson.getString("contentTypeName");
				}
				if (!customJson.isNull("contentType")) {
					messageTypeId = customJson.getString("contentType");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Routing depends on the messageTypeId and newsTitle fields just parsed.
		openAppPage(context ,newsInfo);
	}

	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		app = (HealthCareApplication) context.getApplicationContext();
		
		String notifyString = "onNotificationArrived  title=\"" + title
				+ "\" description=\"" + description + "\" customContent="
				+ customContentString;
		Log.d("tag", "消息到达：" + notifyString);
		
		// Parses the same two keys as onNotificationClicked into the shared fields, with the same
		// handling of missing keys and errors.
		if (!TextUtils.isEmpty(customContentString)) {
			JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
				if (!customJson.isNull("contentTypeName")) {
					this.newsTitle = customJson.getString("contentTypeName");
				}
				if (!customJson.isNull("contentType")) {
					messageTypeId = customJson.getString("contentType");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		// 通知订阅者更新消息
		RxBus.getInstance().post(new Message("com.lanrelio.ybt.news", "发送广播更新消息"));

		LogUtils.e("收到推送消息，发送广播。。。。。。");
	}

	/**
	 * The tag and unbind callbacks only log their results and change no state.
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onSetTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d("tag", responseString);
	}

	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> sucessTags, List<String> failTags, String requestId) {
		String responseString = "onDelTags errorCode=" + errorCode
				+ " sucessTags=" + sucessTags + " failTags=" + failTags
				+ " requestId=" + requestId;
		Log.d("tag", responseString);
	}

	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
		String responseString = "onListTags errorCode=" + errorCode + " tags="
				+ tags;
		Log.d("tag", responseString);
	}

	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "onUnbind errorCode=" + errorCode
				+ " requestId = " + requestId;
		Log.d("tag", responseString);
	}

	/**
	 * Reads title and description from the top level and contentType from the nested
	 * custom_content object. A key that is absent or null leaves its field unchanged. On a parse
	 * error, fields assigned before the failing step keep their new values and the rest stay as
	 * they were. For example, {"title":"A","custom_content":{"contentType":"2"}} sets title to A
	 * and customContentType to 2, and keeps description.
	 */
	private void parseCustomContent(String customContent) {
		try {
			JSONObject json = new JSONObject(customContent);
			if (!json.isNull("title")) {
				title = json.getString("title");
			}
			if (!json.isNull("description")) {
				description = json.getString("description");
			}
			if (!json.isNull("custom_content")) {
				// 自定义内容的json串
				JSONObject value = json.getJSONObject("custom_content");
				if (!value.isNull("contentType")) {
					customContentType = value.getString("contentType");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void openAppPage(Context context, NewsInfo newsIn) {
		app = (HealthCareApplication) context.getApplicationContext();
		
		UserInfo user = app.loadUserInfo(); 

		app.isInitialized = false;

		// app 存活时
		if (AppUtil.isAppAlive(context,app.packageName)) {
			// A logged-in user gets a back stack built with startActivities. The last intent is
			// shown, and Back returns through the earlier ones down to the main screen.
			if (user != null && StringUtil.isNotEmpty(user.getUserName())) {
				if ("0".equals(messageTypeId)) {
					Intent mainIntent = new Intent(context,
							RxMainActivity_.class);
					// Only the first intent carries NEW_TASK; startActivities starts the rest in
					// that same task.
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Intent broadCastIntent = new Intent(context,
							RealNameInfoActivity_.class);
					// For type "0", the stack is the main screen with real-name info on top.
					Intent[] intents = { mainIntent, broadCastIntent };
					context.getApplicationContext().startActivities(intents);
				} else {
					Intent mainIntent = new Intent(context,
							RxMainActivity_.class);
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Intent messageTypeIntent = new Intent(context,
							MessageTypeActivity_.class);
					Intent newsInfoIntent = new Intent(context,
							NewsInfoActivity_.class);
					newsInfoIntent.putExtra("title", newsTitle);
					newsInfoIntent.putExtra("messageTypeId", messageTypeId);
					newsInfoIntent.putExtra("userName", user.getUserName());
					// For any other type, the stack is main, then the message type list, then the
					// news info page with title, type id and user name extras.
					Intent[] intents = { mainIntent, messageTypeIntent,
							newsInfoIntent };
					context.getApplicationContext().startActivities(intents);
				}
			} else {
				// Without a logged-in user, the click opens the transition login screen, tagged
				// with sourceType "1".
				Intent loginIntent = new Intent(context,
						TransitionLoginActivity_.class);
				loginIntent.putExtra("sourceType", "1");
				loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.getApplicationContext().startActivity(loginIntent);
			}
		} else {
			// When the process is not alive, the app starts from its launcher entry and no content
			// page is opened.
			Intent intent = context.getPackageManager()
					.getLaunchIntentForPackage(app.packageName);
			intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
					| Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(intent);
		}
	}
	
	private void showNotification(String title, String description, Context context, String typeName) {
		Intent intent = new Intent(context, NotificationReceiver.class);
		intent.putExtra("messageValue", typeName);
		intent.putExtra("title", title);
		intent.putExtra("content", description);
		// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
		// extras, so a tap delivers the latest title, content and type. FLAG_IMMUTABLE stops the
		// holder from filling in other extras.
		PendingIntent contentIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
		// setAutoCancel removes the notification once tapped. Because it is posted with the fixed
		// id 1000, a newer push replaces the earlier notification instead of adding another.
		builder.setContentTitle(title)
		.setContentText(description)
		.setTicker(title)
		.setContentIntent(contentIntent)
		.setSmallIcon(R.drawable.ic_launcher)
		.setAutoCancel(true);
		
		// 获取NotificationManager实例
		NotificationManager notifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		
		// 将Notification显示在通知栏上
		notifyManager.notify(1000, builder.build());
	}
}
