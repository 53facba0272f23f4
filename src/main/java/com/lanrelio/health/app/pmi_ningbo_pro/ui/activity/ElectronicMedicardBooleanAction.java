/*
 * Forwards each Boolean emitted to this RxJava action into the electronic medical card activity's
 * handleCameraPermission. The activity reference is fixed when create is called.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class ElectronicMedicardBooleanAction implements rx.functions.Action1 {
    private final ElectronicMedicardActivity activity;

    private ElectronicMedicardBooleanAction(ElectronicMedicardActivity electronicMedicardActivity) {
        this.activity = electronicMedicardActivity;
    }

    public static rx.functions.Action1 create(ElectronicMedicardActivity electronicMedicardActivity) {
        return new ElectronicMedicardBooleanAction(electronicMedicardActivity);
    }

    @Override
    public void call(Object obj) {
        // A non-Boolean value fails here with ClassCastException before the activity is reached.
        this.activity.handleCameraPermission((Boolean) obj);
    }
}
