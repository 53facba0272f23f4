/*
 * Item click adapter bound to one NearByHospitalListActivity: each click passes the adapter view,
 * row view, position and id, unchanged and in order, to the activity's onLevelItemClick method.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;
import android.widget.AdapterView;

final class NearByHospitalListThirdItemClickListener implements AdapterView.OnItemClickListener {
    private final NearByHospitalListActivity activity;

    private NearByHospitalListThirdItemClickListener(NearByHospitalListActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(NearByHospitalListActivity activity) {
        return new NearByHospitalListThirdItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long j) {
        this.activity.onLevelItemClick(adapterView, view, i, j);
    }
}
