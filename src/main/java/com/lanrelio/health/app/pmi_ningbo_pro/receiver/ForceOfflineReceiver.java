/*
 * Handles a forced-offline broadcast. It stops ForceOfflineService, then shows the offline dialog
 * with the broadcast's message, title and content when the app is both alive and in the
 * foreground. Otherwise it only sets the application's isInitialized flag.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.service.ForceOfflineService;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.ForceOfflineDialog_;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AppUtil;

public class ForceOfflineReceiver extends BroadcastReceiver
{
	private String message;
	private String title;
	private String content;
	private HealthCareApplication app;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		message = intent.getStringExtra("messageValue");
		title = intent.getStringExtra("title");
		content = intent.getStringExtra("content");
		app = (HealthCareApplication) context.getApplicationContext();
		// The service is stopped before the branch, so it ends whichever path is taken.
		context.stopService(new Intent(context, ForceOfflineService.class));
		if(AppUtil.isAppOnForeground(context) && AppUtil.isAppAlive(context,app.packageName))
		{//app存活在前台启动对话框
			Intent dialogIntent = new Intent(context.getApplicationContext(),ForceOfflineDialog_.class);
			dialogIntent.putExtra("messageValue", message);
			dialogIntent.putExtra("title", title);
			dialogIntent.putExtra("content", content);
			// NEW_TASK is required to start an activity from a receiver's context.
			dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.getApplicationContext().startActivity(dialogIntent);
		}else
		{
			app.isInitialized = true;
		}
	}

}
