/*
 * Unlike the shared static error action, this one captures a NearByHospitalListActivity and routes
 * each Throwable to handleError on that instance.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class NearByHospitalListFailureAction implements rx.functions.Action1 {
    private final NearByHospitalListActivity activity;

    private NearByHospitalListFailureAction(NearByHospitalListActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(NearByHospitalListActivity activity) {
        return new NearByHospitalListFailureAction(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity.handleError((Throwable) obj);
    }
}
