/*
 * Binds an Intent to a NearByAgencyDetailActivity ahead of time, so that when a Boolean arrives,
 * startCallIfGranted receives both the stored Intent and that value.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;

final class NearByAgencyDetailBooleanAction implements rx.functions.Action1 {
    private final NearByAgencyDetailActivity activity;
    private final Intent intent;

    private NearByAgencyDetailBooleanAction(NearByAgencyDetailActivity nearByAgencyDetailActivity, Intent intent) {
        this.activity = nearByAgencyDetailActivity;
        this.intent = intent;
    }

    public static rx.functions.Action1 create(NearByAgencyDetailActivity nearByAgencyDetailActivity, Intent intent) {
        return new NearByAgencyDetailBooleanAction(nearByAgencyDetailActivity, intent);
    }

    @Override
    public void call(Object obj) {
        // The Intent comes from the field set in create, so every emission reuses that same
        // instance.
        this.activity.startCallIfGranted(this.intent, (Boolean) obj);
    }
}
