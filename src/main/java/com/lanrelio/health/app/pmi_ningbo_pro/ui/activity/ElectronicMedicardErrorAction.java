/*
 * Routes RxJava error notifications for the electronic medical card screen into the activity's
 * handleError. Each create call binds one new instance to the given activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class ElectronicMedicardErrorAction implements rx.functions.Action1 {
    private final ElectronicMedicardActivity activity;

    private ElectronicMedicardErrorAction(ElectronicMedicardActivity electronicMedicardActivity) {
        this.activity = electronicMedicardActivity;
    }

    public static rx.functions.Action1 create(ElectronicMedicardActivity electronicMedicardActivity) {
        return new ElectronicMedicardErrorAction(electronicMedicardActivity);
    }

    @Override
    public void call(Object obj) {
        // Values arrive as Object because Action1 is used raw, so this cast restores the Throwable
        // type.
        this.activity.handleError((Throwable) obj);
    }
}
