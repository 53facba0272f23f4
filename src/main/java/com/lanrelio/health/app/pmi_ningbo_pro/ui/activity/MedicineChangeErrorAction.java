/*
 * Routes Throwables emitted by an RxJava stream to the medicine change activity's onChangeError,
 * casting each value first.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class MedicineChangeErrorAction implements rx.functions.Action1 {
    private final MedicineChangeActivity activity;

    private MedicineChangeErrorAction(MedicineChangeActivity medicineChangeActivity) {
        this.activity = medicineChangeActivity;
    }

    public static rx.functions.Action1 create(MedicineChangeActivity medicineChangeActivity) {
        return new MedicineChangeErrorAction(medicineChangeActivity);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Throwable throws ClassCastException here.
        this.activity.onChangeError((Throwable) obj);
    }
}
