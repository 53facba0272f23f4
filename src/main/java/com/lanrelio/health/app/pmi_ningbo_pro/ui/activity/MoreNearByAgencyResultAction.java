package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.NearByAgencyData;

/**
 * Holds the activity because onAgenciesLoaded is static and needs it as its first argument.
 */
final class MoreNearByAgencyResultAction implements rx.b.b {
    private final MoreNearByAgencyActivity activity;

    private MoreNearByAgencyResultAction(MoreNearByAgencyActivity activity) {
        this.activity = activity;
    }

    public static rx.b.b create(MoreNearByAgencyActivity activity) {
        return new MoreNearByAgencyResultAction(activity);
    }

    @Override
    public void call(Object obj) {
        MoreNearByAgencyActivity.onAgenciesLoaded(this.activity, (NearByAgencyData) obj);
    }
}
