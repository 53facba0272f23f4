package com.lanrelio.health.app.pmi_ningbo_pro.badger;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Shows an unread count on the app icon of one family of home launchers.
 */
public abstract class Badger {

    public abstract void applyBadge(Context context, Notification notification, int notifyId, int channelId, int count);

    /** Package names of the home launchers this badger serves. */
    public abstract List<String> getSupportedLaunchers();

    /** Posts the notification, if there is one, under the given id. */
    public void postNotification(Notification notification, int notifyId, Context context) {
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(notifyId, notification);
        }
    }

    /** The class name of this app's launcher activity, or null if it has none. */
    public String getLauncherClassName(Context context) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launchIntent == null || launchIntent.getComponent() == null) {
            return null;
        }
        return launchIntent.getComponent().getClassName();
    }
}
