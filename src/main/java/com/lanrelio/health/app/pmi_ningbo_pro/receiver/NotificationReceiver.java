/*
 * Receives the tap on the notification built by PushReceiver.showNotification, whose extras carry
 * the message type, title and content. If the app process is alive, it reopens the offline dialog
 * with those extras. Otherwise it wipes the saved password and user info and relaunches the app
 * from its launcher entry.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.ForceOfflineDialog_;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AppUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;

public class NotificationReceiver extends BroadcastReceiver
{
	private String message;
	private String title;
	private String content;
	private HealthCareApplication app;
	public SDMemoryManage preferences;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		message = intent.getStringExtra("messageValue");

		title = intent.getStringExtra("title");

		content = intent.getStringExtra("content");

		app = (HealthCareApplication) context.getApplicationContext();

		// Loads the stored user info into the application before either branch runs.
		app.loadUserInfo();

		preferences = SDMemoryManage.getInstance(context);

		if (AppUtil.isAppAlive(context,app.packageName))
		{
			LogUtils.e("app存活在后台。。。。。。。");
			Intent dialogIntent = new Intent(context,
					ForceOfflineDialog_.class);
			dialogIntent.putExtra("messageValue", message);
			dialogIntent.putExtra("title", title);
			dialogIntent.putExtra("content", content);
			// The MAIN action with the LAUNCHER category, plus NEW_TASK, lets the dialog start
			// from a receiver context, which has no activity task of its own.
			dialogIntent.setAction("android.intent.action.MAIN");
			dialogIntent.addCategory("android.intent.category.LAUNCHER");
			dialogIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED| Intent.FLAG_ACTIVITY_NEW_TASK);

			context.getApplicationContext().startActivity(dialogIntent);

		} else
		{
			LogUtils.e("重新启动应用"+app.packageName);
			// Forced logout: the saved password and user info are wiped before the app is
			// relaunched.
			preferences.Put("password", "");
			app.clearUserInfo();

			Intent launchIntent = context.getPackageManager()
					.getLaunchIntentForPackage(app.packageName);
			launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED|Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(launchIntent);
		}
	}
}
