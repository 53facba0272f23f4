package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.NearByHospitalData;

final class NearByHospitalDataAction implements rx.b.b {
    private final NearByHospitalListActivity activity;

    private NearByHospitalDataAction(NearByHospitalListActivity activity) {
        this.activity = activity;
    }

    public static rx.b.b create(NearByHospitalListActivity activity) {
        return new NearByHospitalDataAction(activity);
    }

    @Override
    public void call(Object obj) {
        // A value that is not NearByHospitalData throws ClassCastException before
        // handleHospitalData runs.
        NearByHospitalListActivity.handleHospitalData(this.activity, (NearByHospitalData) obj);
    }
}
