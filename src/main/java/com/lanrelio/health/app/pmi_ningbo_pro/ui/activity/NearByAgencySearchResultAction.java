package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.NearByAgencyData;

/**
 * The search text is fixed at creation, so handleSearchResult gets that text, not whatever the
 * input holds when the result arrives.
 */
final class NearByAgencySearchResultAction implements rx.b.b {
    private final NearByAgencySearchActivity activity;
    private final String text;

    private NearByAgencySearchResultAction(NearByAgencySearchActivity nearByAgencySearchActivity, String str) {
        this.activity = nearByAgencySearchActivity;
        this.text = str;
    }

    public static rx.b.b create(NearByAgencySearchActivity nearByAgencySearchActivity, String str) {
        return new NearByAgencySearchResultAction(nearByAgencySearchActivity, str);
    }

    @Override
    public void call(Object obj) {
        NearByAgencySearchActivity.handleSearchResult(this.activity, this.text, (NearByAgencyData) obj);
    }
}
