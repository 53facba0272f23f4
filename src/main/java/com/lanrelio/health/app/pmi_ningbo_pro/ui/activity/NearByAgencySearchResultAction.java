/*
 * Keeps the search text alongside its NearByAgencySearchActivity, so that when NearByAgencyData
 * arrives, handleSearchResult receives both the result and that text.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.NearByAgencyData;

final class NearByAgencySearchResultAction implements rx.functions.Action1 {
    private final NearByAgencySearchActivity activity;
    private final String text;

    private NearByAgencySearchResultAction(NearByAgencySearchActivity nearByAgencySearchActivity, String str) {
        this.activity = nearByAgencySearchActivity;
        this.text = str;
    }

    public static rx.functions.Action1 create(NearByAgencySearchActivity nearByAgencySearchActivity, String str) {
        return new NearByAgencySearchResultAction(nearByAgencySearchActivity, str);
    }

    @Override
    public void call(Object obj) {
        // text was fixed when this action was built, so the result is paired with the string
        // captured then, not with any text entered later.
        this.activity.handleSearchResult(this.text, (NearByAgencyData) obj);
    }
}
