/*
 * Delivers each DictionaryListData emission to handleDictionaryData on the
 * NearByHospitalListActivity given to create; the cast in call throws ClassCastException for a
 * value of any other type.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.DictionaryListData;

final class NearByHospitalListResultAction implements rx.functions.Action1 {
    private final NearByHospitalListActivity activity;

    private NearByHospitalListResultAction(NearByHospitalListActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(NearByHospitalListActivity activity) {
        return new NearByHospitalListResultAction(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity.handleDictionaryData((DictionaryListData) obj);
    }
}
