/*
 * Checks whether the system downloads provider package is enabled, and opens that package's
 * settings page, falling back to the list of apps. It is a lazily created singleton that keeps no
 * state, and each method takes its own context.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

/**
 * 系统下载服务的状态检查与设置入口。
 */
public class FileDownloadManager {
    private static final String DOWNLOAD_PROVIDER = "com.android.providers.downloads";
    private static FileDownloadManager instance;

    /**
     * The context passed in is not stored.
     */
    private FileDownloadManager(Context context) {
    }

    public static synchronized FileDownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloadManager(context.getApplicationContext());
        }
        return instance;
    }

    /** False when the system download service is disabled (or cannot be found). */
    public boolean canDownloadState(Context context) {
        try {
            // For a package that is not installed this call throws, and the catch below turns that
            // into false.
            int state = context.getPackageManager().getApplicationEnabledSetting(DOWNLOAD_PROVIDER);
            // Only the three disabled states block downloads; the enabled and default states both
            // allow them.
            return !(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    || state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Opens the system settings page of the download service so the user can enable it. */
    public void showDownloadSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + DOWNLOAD_PROVIDER));
        // NEW_TASK allows starting the activity from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // When no activity handles the package details page, the general app list opens; if
            // that is missing too, the exception reaches the caller.
            Intent fallback = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(fallback);
        }
    }
}
