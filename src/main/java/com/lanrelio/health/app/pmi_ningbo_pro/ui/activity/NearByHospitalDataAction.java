/*
 * Relays each NearByHospitalData emission to handleHospitalData on the NearByHospitalListActivity
 * passed to create, casting the Object argument; another type throws ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.NearByHospitalData;

final class NearByHospitalDataAction implements rx.functions.Action1 {
    private final NearByHospitalListActivity activity;

    private NearByHospitalDataAction(NearByHospitalListActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(NearByHospitalListActivity activity) {
        return new NearByHospitalDataAction(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity.handleHospitalData((NearByHospitalData) obj);
    }
}
