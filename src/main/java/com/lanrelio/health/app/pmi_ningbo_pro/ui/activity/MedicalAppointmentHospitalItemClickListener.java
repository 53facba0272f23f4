/*
 * Adapts AdapterView item clicks to the hospital list activity. The adapter view, the clicked row
 * view, the position and the row id are forwarded unchanged to the activity's onItemClick.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;
import android.widget.AdapterView;

final class MedicalAppointmentHospitalItemClickListener implements AdapterView.OnItemClickListener {
    private final MedicalAppointmentHospitalListActivity activity;

    private MedicalAppointmentHospitalItemClickListener(MedicalAppointmentHospitalListActivity medicalAppointmentHospitalListActivity) {
        this.activity = medicalAppointmentHospitalListActivity;
    }

    public static AdapterView.OnItemClickListener create(MedicalAppointmentHospitalListActivity medicalAppointmentHospitalListActivity) {
        return new MedicalAppointmentHospitalItemClickListener(medicalAppointmentHospitalListActivity);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int i, long id) {
        // i is the row position in the adapter and id is the row id the adapter reports; both are
        // passed through so the activity can pick the item itself.
        this.activity.onItemClick(adapterView, view, i, id);
    }
}
