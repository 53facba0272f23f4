/*
 * Click listener that stores a list position and a hospital when it is created. On click it calls
 * the activity's onInfoWindowConfirm with both values and the clicked view. Because the values are
 * captured per listener, each view needs its own instance from create, and the position reported
 * stays the one passed to create even if the list changes later.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

import com.lanrelio.health.app.pmi_ningbo_pro.po.MedicalAppointHospital;

final class MedicalAppointmentHospitalClickListener implements View.OnClickListener {
    private final MedicalAppointmentHospitalActivity activity;
    /**
     * Stored as given; nothing here checks it against any list bounds.
     */
    private final int position;
    /**
     * The same reference passed to create is forwarded on click; it is not copied.
     */
    private final MedicalAppointHospital hospital;

    private MedicalAppointmentHospitalClickListener(MedicalAppointmentHospitalActivity medicalAppointmentHospitalActivity, int i, MedicalAppointHospital medicalAppointHospital) {
        this.activity = medicalAppointmentHospitalActivity;
        this.position = i;
        this.hospital = medicalAppointHospital;
    }

    public static View.OnClickListener create(MedicalAppointmentHospitalActivity medicalAppointmentHospitalActivity, int i, MedicalAppointHospital medicalAppointHospital) {
        return new MedicalAppointmentHospitalClickListener(medicalAppointmentHospitalActivity, i, medicalAppointHospital);
    }

    @Override
    public void onClick(View view) {
        this.activity.onInfoWindowConfirm(this.position, this.hospital, view);
    }
}
