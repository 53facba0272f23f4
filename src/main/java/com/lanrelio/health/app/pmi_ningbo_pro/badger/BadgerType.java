package com.lanrelio.health.app.pmi_ningbo_pro.badger;

import android.app.Notification;
import android.content.Context;

import com.lanrelio.health.app.pmi_ningbo_pro.badger.impl.HtcBadger;

import java.util.Collections;
import java.util.List;

/**
 * Picks the badger for a home launcher package.
 */
public final class BadgerType {

    private BadgerType() {
    }

    /**
     * The badger that supports the launcher; for any other launcher one that only posts the
     * notification, since such launchers take their count from notifications themselves.
     */
    public static Badger getBadgerByLauncherName(String launcherName) {
        Badger htc = new HtcBadger();
        if (htc.getSupportedLaunchers().contains(launcherName)) {
            return htc;
        }
        return new Badger() {
            @Override
            public void applyBadge(Context context, Notification notification, int notifyId, int channelId, int count) {
                postNotification(notification, notifyId, context);
            }

            @Override
            public List<String> getSupportedLaunchers() {
                return Collections.emptyList();
            }
        };
    }
}
