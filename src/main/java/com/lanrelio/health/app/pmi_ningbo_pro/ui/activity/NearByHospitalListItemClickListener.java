/*
 * Passes each AdapterView item click, with its adapter view, row view, position and row id,
 * straight through to onHospitalItemClick on the captured NearByHospitalListActivity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;
import android.widget.AdapterView;

final class NearByHospitalListItemClickListener implements AdapterView.OnItemClickListener {
    private final NearByHospitalListActivity activity;

    private NearByHospitalListItemClickListener(NearByHospitalListActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(NearByHospitalListActivity activity) {
        return new NearByHospitalListItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.activity.onHospitalItemClick(adapterView, view, i, j);
    }
}
