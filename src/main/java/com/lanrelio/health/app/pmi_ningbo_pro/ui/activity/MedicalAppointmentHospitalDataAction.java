/*
 * Passes each MedicalAppointHospitalData emitted by an RxJava stream to the hospital appointment
 * activity's handleHospitalData. MedicalAppointmentErrorAction sends Throwables for the same
 * activity to handleLoadError.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.MedicalAppointHospitalData;

final class MedicalAppointmentHospitalDataAction implements rx.functions.Action1 {
    private final MedicalAppointmentHospitalActivity activity;

    private MedicalAppointmentHospitalDataAction(MedicalAppointmentHospitalActivity medicalAppointmentHospitalActivity) {
        this.activity = medicalAppointmentHospitalActivity;
    }

    public static rx.functions.Action1 create(MedicalAppointmentHospitalActivity medicalAppointmentHospitalActivity) {
        return new MedicalAppointmentHospitalDataAction(medicalAppointmentHospitalActivity);
    }

    @Override
    public void call(Object obj) {
        // A value of another type throws ClassCastException at this cast.
        this.activity.handleHospitalData((MedicalAppointHospitalData) obj);
    }
}
