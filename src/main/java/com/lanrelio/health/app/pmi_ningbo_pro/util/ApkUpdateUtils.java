/*
 * Queues an APK download with the system DownloadManager, showing a notification that stays after
 * completion. The file is written to the app's external Downloads folder under the given title,
 * and the returned id is stored in SDMemoryManage.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

/**
 * 通过系统下载服务下载新版本安装包。The download id is kept under "downloadId" so that
 * ApkInstallReceiver installs the file when the download completes.
 */
public class ApkUpdateUtils {

    public static void download(Context context, String url, String title) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(title);
        request.setDescription("正在下载" + title);
        request.setMimeType("application/vnd.android.package-archive");
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file is named title + ".apk", so the title must be usable as a file name.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, title + ".apk");
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // enqueue returns an id at once; the download itself runs in the system service.
        long id = downloadManager.enqueue(request);
        // Each call overwrites the stored id, so only the latest download is tracked.
        SDMemoryManage.getInstance(context).Put("downloadId", id);
    }
}
