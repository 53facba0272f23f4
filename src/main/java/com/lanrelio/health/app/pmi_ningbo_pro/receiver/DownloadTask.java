/*
 * Streams the file at the service's url into its apkFile in 8 KB chunks and updates the progress
 * bar of notification 0 each time the whole percentage changes. On success it removes the
 * notification and calls installApk; on any exception it turns the same notification into a
 * dismissible failure message.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.receiver;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the update service's APK into its apkFile, shows the progress in its ongoing
 * notification and hands the finished file to installApk.
 */
class DownloadTask implements Runnable {

    private final UpdateService service;

    DownloadTask(UpdateService service) {
        this.service = service;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(service.url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            // getContentLength returns -1 when the length is unknown; the total > 0 check below
            // then skips every progress update.
            int total = connection.getContentLength();
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(service.apkFile);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // done is a long, so done * 100 cannot overflow for large files; 1,048,576
                        // of 10,485,760 bytes gives 10.
                        int percent = (int) (done * 100 / total);
                        // Notifying only on a new percent keeps updates to about one hundred per
                        // download instead of one per chunk.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            service.notificationBuilder.setProgress(100, percent, false)
                                    .setContentText("已下载" + percent + "%");
                            service.notificationManager.notify(0, service.notificationBuilder.getNotification());
                        }
                    }
                }
            } finally {
                // Closed in finally so a failed read still releases the file and stream before the
                // catch reports the failure.
                out.close();
                in.close();
            }
            // The progress notification is removed before the install starts.
            service.notificationManager.cancel(0);
            service.installApk(service.apkFile);
        } catch (Exception e) {
            e.printStackTrace();
            // No longer ongoing and set to auto-cancel, so the user can dismiss the failure
            // message.
            service.notificationBuilder.setOngoing(false).setAutoCancel(true)
                    .setProgress(0, 0, false).setContentText("下载失败");
            service.notificationManager.notify(0, service.notificationBuilder.getNotification());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
