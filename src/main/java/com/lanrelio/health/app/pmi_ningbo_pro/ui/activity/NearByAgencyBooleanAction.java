/*
 * Relays each value from an Rx stream to NearByAgencyActivity.onPermissionResult as a Boolean,
 * casting the Object argument; a value of any other type throws ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class NearByAgencyBooleanAction implements rx.functions.Action1 {
    private final NearByAgencyActivity activity;

    private NearByAgencyBooleanAction(NearByAgencyActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(NearByAgencyActivity activity) {
        return new NearByAgencyBooleanAction(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity.onPermissionResult((Boolean) obj);
    }
}
