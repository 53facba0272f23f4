package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class NearByAgencyRoutePlanBooleanAction implements rx.b.b {
    private final NearByAgencyRoutePlanActiviy activity;

    private NearByAgencyRoutePlanBooleanAction(NearByAgencyRoutePlanActiviy nearByAgencyRoutePlanActiviy) {
        this.activity = nearByAgencyRoutePlanActiviy;
    }

    public static rx.b.b create(NearByAgencyRoutePlanActiviy nearByAgencyRoutePlanActiviy) {
        return new NearByAgencyRoutePlanBooleanAction(nearByAgencyRoutePlanActiviy);
    }

    @Override
    public void call(Object obj) {
        // Casts to Boolean before calling the static onPermissionResult; a value of another type
        // throws ClassCastException.
        NearByAgencyRoutePlanActiviy.onPermissionResult(this.activity, (Boolean) obj);
    }
}
