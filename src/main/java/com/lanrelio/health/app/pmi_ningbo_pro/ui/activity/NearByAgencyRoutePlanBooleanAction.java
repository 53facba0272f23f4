/*
 * Casts each emitted value to Boolean and hands it to onLocationPermissionResult on the
 * NearByAgencyRoutePlanActiviy passed to create; a value of another type throws ClassCastException
 * inside call.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class NearByAgencyRoutePlanBooleanAction implements rx.functions.Action1 {
    private final NearByAgencyRoutePlanActiviy activity;

    private NearByAgencyRoutePlanBooleanAction(NearByAgencyRoutePlanActiviy nearByAgencyRoutePlanActiviy) {
        this.activity = nearByAgencyRoutePlanActiviy;
    }

    public static rx.functions.Action1 create(NearByAgencyRoutePlanActiviy nearByAgencyRoutePlanActiviy) {
        return new NearByAgencyRoutePlanBooleanAction(nearByAgencyRoutePlanActiviy);
    }

    @Override
    public void call(Object obj) {
        this.activity.onLocationPermissionResult((Boolean) obj);
    }
}
