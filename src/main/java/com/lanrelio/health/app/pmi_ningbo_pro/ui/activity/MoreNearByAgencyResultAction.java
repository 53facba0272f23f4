/*
 * Delivers each NearByAgencyData emission to onAgenciesLoaded on the MoreNearByAgencyActivity
 * given to create. The constructor is private, so the static factory is the only way to build one.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.NearByAgencyData;

final class MoreNearByAgencyResultAction implements rx.functions.Action1 {
    private final MoreNearByAgencyActivity activity;

    private MoreNearByAgencyResultAction(MoreNearByAgencyActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(MoreNearByAgencyActivity activity) {
        return new MoreNearByAgencyResultAction(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity.onAgenciesLoaded((NearByAgencyData) obj);
    }
}
