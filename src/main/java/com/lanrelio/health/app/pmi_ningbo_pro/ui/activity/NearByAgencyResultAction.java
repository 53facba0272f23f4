package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.NearByAgencyData;

/**
 * Works like MoreNearByAgencyResultAction, but forwards to NearByAgencyActivity.onAgenciesLoaded
 * with the captured activity.
 */
final class NearByAgencyResultAction implements rx.b.b {
    private final NearByAgencyActivity activity;

    private NearByAgencyResultAction(NearByAgencyActivity activity) {
        this.activity = activity;
    }

    public static rx.b.b create(NearByAgencyActivity activity) {
        return new NearByAgencyResultAction(activity);
    }

    @Override
    public void call(Object obj) {
        NearByAgencyActivity.onAgenciesLoaded(this.activity, (NearByAgencyData) obj);
    }
}
