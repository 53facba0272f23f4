/*
 * Stateless error action shared as one static instance: it holds no activity and calls the static
 * NearByHospitalListActivity.logError with each Throwable.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class NearByHospitalListErrorAction implements rx.functions.Action1 {
    private static final NearByHospitalListErrorAction INSTANCE = new NearByHospitalListErrorAction();

    private NearByHospitalListErrorAction() {
    }

    public static rx.functions.Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        NearByHospitalListActivity.logError((Throwable) obj);
    }
}
