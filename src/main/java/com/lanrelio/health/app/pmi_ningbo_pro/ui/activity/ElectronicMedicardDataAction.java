/*
 * Delivers each UserElectMedicardData item from an RxJava stream to the activity's
 * showMedicardData. The activity can then render card data without a subscriber class of its own.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.UserElectMedicardData;

final class ElectronicMedicardDataAction implements rx.functions.Action1 {
    private final ElectronicMedicardActivity activity;

    private ElectronicMedicardDataAction(ElectronicMedicardActivity electronicMedicardActivity) {
        this.activity = electronicMedicardActivity;
    }

    public static rx.functions.Action1 create(ElectronicMedicardActivity electronicMedicardActivity) {
        return new ElectronicMedicardDataAction(electronicMedicardActivity);
    }

    @Override
    public void call(Object obj) {
        // The cast assumes the upstream emits UserElectMedicardData; any other type throws
        // ClassCastException here.
        this.activity.showMedicardData((UserElectMedicardData) obj);
    }
}
