package com.lanrelio.health.app.pmi_ningbo_pro.badger;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BadgeUpdater {

    private static final String tag = BadgeUpdater.class.getSimpleName();
    /**
     * The badger for the current launcher
     */
    private static Badger badger;

    private static List<Integer> badgeCounts = new ArrayList<>();


    /**
     * Updates the badge with the specified count and {@link Notification} object.
     * The count is limited to the range 0..99.
     *
     * @param notification The {@link Notification} object
     * @param count        unread number
     * @param context      Context
     */
    public static void updateBadge(Notification notification, int NOTIFY_ID, Context context, int CHANNEL_ID, int count) {
        // Clamps the count to 0..99, e.g. 150 becomes 99 and -3 becomes 0.
        count = count > 0 ? Math.max(0, Math.min(count, 99)) : 0;
        String currentHomePackage = getLauncherPackage(context);
        Log.d(tag, "currentHomePackage:" + currentHomePackage);
        // The badger is chosen once, from the first launcher seen, and reused on later calls even
        // if the home launcher changes.
        if (badger == null) {
            badger = BadgerType.getBadgerByLauncherName(currentHomePackage);
        }
        badger.applyBadge(context, notification, NOTIFY_ID, CHANNEL_ID, count);
    }

    /**
     * Clears the unread number from the badge
     *
     * @param context Context
     */
    public static void clearBadge(Context context) {
        // Clears the badge by sending a count of 0 with no notification and both IDs set to 0.
        updateBadge(null, 0, context, 0, 0);
    }

    /**
     * Returns the package name of the current home launcher, or an empty string if none is found.
     *
     * @param context Context
     */
    private static String getLauncherPackage(Context context) {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);

        ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(
                homeIntent, PackageManager.MATCH_DEFAULT_ONLY);

        // Returns an empty string when no home activity resolves.
        return (resolveInfo != null) ? resolveInfo.activityInfo.packageName : "";
    }

}
