/*
 * Pushes an unread count to the HTC launcher. It first posts the notification through the
 * inherited postNotification. Then, when getLauncherClassName resolves a class, it sends two
 * broadcasts carrying the count: one keyed by this app's launcher component and one keyed by its
 * package name.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.badger.impl;

import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.lanrelio.health.app.pmi_ningbo_pro.badger.Badger;

import java.util.Arrays;
import java.util.List;

public class HtcBadger extends Badger {

	@Override
	public void applyBadge(Context context, Notification notification,int NOTIFY_ID, int CHANNEL_ID, int count) {
		postNotification(notification, NOTIFY_ID, context);

		// Nothing is broadcast when no launcher class is resolved, but the notification has
		// already been posted.
		if (getLauncherClassName(context) != null) {
			// Create component name
			ComponentName localComponentName = new ComponentName(
					context.getPackageName(), getLauncherClassName(context));
			// The component travels in short form, e.g. package p.q with class p.q.Main becomes
			// "p.q/.Main".
			Intent badgeChanged = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
			
			// contain the package and class name
			badgeChanged.putExtra("com.htc.launcher.extra.COMPONENT",
					localComponentName.flattenToShortString());
			badgeChanged.putExtra("com.htc.launcher.extra.COUNT", count);
			
			//update
			context.sendBroadcast(badgeChanged);

			// shortcut count broadcast
			Intent updateShortcut = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
			updateShortcut.putExtra("packagename", context.getPackageName());
			updateShortcut.putExtra("count", count);
			context.sendBroadcast(updateShortcut);
		}

	}
	
	@Override
	public List<String> getSupportedLaunchers() {
		return Arrays.asList("com.htc.launcher");
	}

}
