/*
 * Routes Throwables from an RxJava stream to the medicare appeal activity's handleCodeError.
 * Complaint errors go through MedicareNoAppealFailureAction to a different handler.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class MedicareNoAppealErrorAction implements rx.functions.Action1 {
    private final MedicareNoAppealActivity activity;

    private MedicareNoAppealErrorAction(MedicareNoAppealActivity medicareNoAppealActivity) {
        this.activity = medicareNoAppealActivity;
    }

    public static rx.functions.Action1 create(MedicareNoAppealActivity medicareNoAppealActivity) {
        return new MedicareNoAppealErrorAction(medicareNoAppealActivity);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Throwable throws ClassCastException here.
        this.activity.handleCodeError((Throwable) obj);
    }
}
