/*
 * Downloads and prepares an app update when it receives an intent with the action
 * "com.try.update". onHandleIntent reads the url and username extras and posts an ongoing
 * notification at 0 of 100 progress. It then makes an "update" folder under the cache directory,
 * names the target apk file, and runs a DownloadTask, which was built with this service, on the
 * worker thread. installApk sets first_pref to false, broadcasts app_exit, clears the badge, and
 * opens the package installer through a FileProvider URI.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.receiver;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.badger.BadgeUpdater;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;

import java.io.File;

public class UpdateService extends IntentService {

	public static String downloadDir = "app/download/";
	/**
	 * The task is built with this service, and its run method is called directly, never posted, so
	 * it runs on the IntentService worker thread.
	 */
	private Runnable downloadRunnable = new DownloadTask(this);

	Notification.Builder notificationBuilder;
	NotificationManager notificationManager;
	PendingIntent pendingIntent;
	Intent intent;
	File apkFile;
	String url;
	String username;
	public HealthCareApplication app;

	public UpdateService() {
		super("UpdateService");
	}

	@Override
	protected void onHandleIntent(Intent workIntent) {
		app = (HealthCareApplication) this.getApplication();
		// The action is compared without regard to case, and intents with any other action are
		// ignored.
		if (workIntent.getAction().equalsIgnoreCase("com.try.update")) {
			url = workIntent.getStringExtra("url");
			username = workIntent.getStringExtra("username");
			// the URL carries the download token, so it is not logged
			LogUtils.i("username:" + username);
			// A missing or empty url ends handling before any notification or file is created.
			if (url == null || url.isEmpty()) {
				return;
			}
			String[] urlParts = url.split("\\?");
			if (urlParts.length != 0) {
				for (String s : urlParts) {
					if (s.contains("download_token")) {
						s = s.replace("download_token=", "");
					}
				}
			}
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			intent = new Intent();
			pendingIntent = PendingIntent.getActivity(this, 536, intent, PendingIntent.FLAG_IMMUTABLE);

			notificationBuilder = new Notification.Builder(getBaseContext())
					.setAutoCancel(false).setOngoing(true).setContentTitle("医保通")
					.setContentText("开始下载").setContentIntent(pendingIntent)
					.setSmallIcon(R.drawable.ic_launcher)
					.setWhen(System.currentTimeMillis()).setProgress(100, 0, false);
			// Notification id 0 is used, so a later notify with the same id replaces this
			// notification instead of adding another.
			notificationManager.notify(0, notificationBuilder.getNotification());

			File file = new File(getCacheDir(), "update");
			if (!file.exists()) {
				// mkdir creates only this one level, which is enough because the cache directory
				// already exists.
				file.mkdir();
			}
			apkFile = new File(file, "ybt_ningbo.apk");
			// This call comes last so that the notification fields and apkFile are set before the
			// task, which holds this service, starts.
			downloadRunnable.run();
		}
	}

	/**
	 * 下载APK后安装
	 *
	 * @param file 安装包文件
	 */
	void installApk(final File file) {
		SDMemoryManage.getInstance(UpdateService.this).Put("first_pref", false);
		sendBroadcast(new Intent("app_exit"));
		BadgeUpdater.clearBadge(UpdateService.this);

		Intent intent = new Intent();
		// The read-grant flag lets the installer open the content URI, and the new-task flag is
		// needed because the call starts an activity from a service context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		intent.setAction(Intent.ACTION_VIEW);
		// The authority is the package name plus ".fileprovider", so it must match the provider
		// declared for the app.
		intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
