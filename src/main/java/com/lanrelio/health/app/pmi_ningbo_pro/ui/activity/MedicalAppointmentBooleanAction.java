/*
 * Forwards each Boolean from an RxJava stream to the hospital appointment activity's
 * onLocationPermissionResult. Permission outcomes thus reach the activity through a typed call
 * instead of a raw Action1.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class MedicalAppointmentBooleanAction implements rx.functions.Action1 {
    private final MedicalAppointmentHospitalActivity activity;

    private MedicalAppointmentBooleanAction(MedicalAppointmentHospitalActivity medicalAppointmentHospitalActivity) {
        this.activity = medicalAppointmentHospitalActivity;
    }

    public static rx.functions.Action1 create(MedicalAppointmentHospitalActivity medicalAppointmentHospitalActivity) {
        return new MedicalAppointmentBooleanAction(medicalAppointmentHospitalActivity);
    }

    @Override
    public void call(Object obj) {
        // A value of another type throws ClassCastException here.
        this.activity.onLocationPermissionResult((Boolean) obj);
    }
}
