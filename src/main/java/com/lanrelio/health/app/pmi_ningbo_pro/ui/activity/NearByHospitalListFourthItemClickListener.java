/*
 * Forwards item clicks from an AdapterView to NearByHospitalListActivity.onAreaItemClick with all
 * four arguments unchanged: the adapter view, the clicked row view, its position and its row id.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;
import android.widget.AdapterView;

final class NearByHospitalListFourthItemClickListener implements AdapterView.OnItemClickListener {
    private final NearByHospitalListActivity activity;

    private NearByHospitalListFourthItemClickListener(NearByHospitalListActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(NearByHospitalListActivity activity) {
        return new NearByHospitalListFourthItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.activity.onAreaItemClick(adapterView, view, i, j);
    }
}
