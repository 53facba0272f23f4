/*
 * Reacts to DownloadManager completion broadcasts, and only for the download whose id was saved
 * under "downloadId". For that download it closes the app's activities and opens the system
 * package installer on the finished APK. getDownloadedFile turns the id into a local file, and if
 * that yields nothing, the content URI from DownloadManager is used instead.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.lanrelio.health.app.pmi_ningbo_pro.badger.BadgeUpdater;
import com.lanrelio.health.app.pmi_ningbo_pro.util.ActivityManagers;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;

import java.io.File;

public class ApkInstallReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			long id = SDMemoryManage.getInstance(context).getLong("downloadId");
			// Broadcasts for any other download carry a different id and are ignored.
			if (downloadId == id) {
				installApk(context, downloadId);
			}
		}
	}

	private static void installApk(Context context, long downloadApkId) {
		// Before handing off to the installer, resets the "first_pref" flag, clears the launcher
		// badge and exits the open activities.
		SDMemoryManage.getInstance(context).Put("first_pref", false);
		BadgeUpdater.clearBadge(context);
		ActivityManagers.getInstance().AppExit();
		Intent install = new Intent(Intent.ACTION_VIEW);
		File file = getDownloadedFile(context, downloadApkId);
		if(null != file) {
			// The file is exposed through the app's FileProvider, whose authority is the package
			// name plus ".fileprovider". The read-permission flag lets the installer open that
			// content URI. NEW_TASK is needed because the context belongs to a receiver, not an
			// activity.
			install.setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file), "application/vnd.android.package-archive");
			install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
			context.startActivity(install);
		} else {
			DownloadManager downloader = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
			// Fallback when no local file was resolved; if DownloadManager has no URI either,
			// nothing is launched.
			Uri uri = downloader.getUriForDownloadedFile(downloadApkId);
			if (uri != null) {
				install.setDataAndType(uri, "application/vnd.android.package-archive");
				install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(install);
			}
		}
	}

	public static File getDownloadedFile(Context context, long id) {

		File targetFile = null;
		DownloadManager mDownloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

		// An id of 0 is treated as no download and returns null without querying.
		if (id != 0) {
			DownloadManager.Query query = new DownloadManager.Query();
			query.setFilterById(id);
			// Only a successfully finished download yields a row, so a failed or still-running
			// download returns null.
			query.setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);
			Cursor cur = mDownloadManager.query(query);
			if (cur != null) {
				if (cur.moveToFirst()) {
					String uriString = cur.getString(cur.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
					if (!TextUtils.isEmpty(uriString)) {
						targetFile = new File(Uri.parse(uriString).getPath());
					}
				}
				// The cursor is closed whether or not a row was found.
				cur.close();
			}
		}
		return targetFile;
	}
}
