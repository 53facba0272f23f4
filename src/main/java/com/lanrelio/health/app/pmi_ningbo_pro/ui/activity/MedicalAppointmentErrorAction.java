/*
 * Receives RxJava error values for the hospital appointment screen and passes them, cast to
 * Throwable, to the activity's handleLoadError. Hospital data for the same activity arrives
 * through MedicalAppointmentHospitalDataAction.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class MedicalAppointmentErrorAction implements rx.functions.Action1 {
    private final MedicalAppointmentHospitalActivity activity;

    private MedicalAppointmentErrorAction(MedicalAppointmentHospitalActivity medicalAppointmentHospitalActivity) {
        this.activity = medicalAppointmentHospitalActivity;
    }

    public static rx.functions.Action1 create(MedicalAppointmentHospitalActivity medicalAppointmentHospitalActivity) {
        return new MedicalAppointmentErrorAction(medicalAppointmentHospitalActivity);
    }

    @Override
    public void call(Object obj) {
        // The raw Action1 makes this cast necessary.
        this.activity.handleLoadError((Throwable) obj);
    }
}
