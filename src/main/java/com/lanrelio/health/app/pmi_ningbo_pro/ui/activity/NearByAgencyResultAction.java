/*
 * Feeds each NearByAgencyData emission to NearByAgencyActivity.onAgenciesLoaded. It has the same
 * shape as MoreNearByAgencyResultAction, but it is bound to NearByAgencyActivity rather than
 * MoreNearByAgencyActivity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.NearByAgencyData;

final class NearByAgencyResultAction implements rx.functions.Action1 {
    private final NearByAgencyActivity activity;

    private NearByAgencyResultAction(NearByAgencyActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(NearByAgencyActivity activity) {
        return new NearByAgencyResultAction(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity.onAgenciesLoaded((NearByAgencyData) obj);
    }
}
