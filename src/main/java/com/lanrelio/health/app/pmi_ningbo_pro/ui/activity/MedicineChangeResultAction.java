/*
 * Passes each BaseResult from an RxJava stream to the medicine change activity's onChangeResult.
 * MedicineChangeErrorAction reaches onChangeError for Throwables of the same activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

final class MedicineChangeResultAction implements rx.functions.Action1 {
    private final MedicineChangeActivity activity;

    private MedicineChangeResultAction(MedicineChangeActivity medicineChangeActivity) {
        this.activity = medicineChangeActivity;
    }

    public static rx.functions.Action1 create(MedicineChangeActivity medicineChangeActivity) {
        return new MedicineChangeResultAction(medicineChangeActivity);
    }

    @Override
    public void call(Object obj) {
        // The cast assumes BaseResult or a subclass of it.
        this.activity.onChangeResult((BaseResult) obj);
    }
}
