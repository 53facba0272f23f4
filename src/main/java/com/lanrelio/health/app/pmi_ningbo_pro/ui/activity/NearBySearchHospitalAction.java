/*
 * Keeps the query text with its NearBySearchActivity, so that when NearByHospitalData arrives,
 * onSearchResult receives the text captured at creation followed by the cast result.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.NearByHospitalData;

final class NearBySearchHospitalAction implements rx.functions.Action1 {
    private final NearBySearchActivity activity;
    private final String text;

    private NearBySearchHospitalAction(NearBySearchActivity nearBySearchActivity, String str) {
        this.activity = nearBySearchActivity;
        this.text = str;
    }

    public static rx.functions.Action1 create(NearBySearchActivity nearBySearchActivity, String str) {
        return new NearBySearchHospitalAction(nearBySearchActivity, str);
    }

    @Override
    public void call(Object obj) {
        // A value that is not NearByHospitalData throws ClassCastException here, so onSearchResult
        // only ever receives that type or null.
        this.activity.onSearchResult(this.text, (NearByHospitalData) obj);
    }
}
