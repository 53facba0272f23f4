/*
 * Passes errors emitted by an RxJava stream to the appeal activity's handleComplaintError. This
 * keeps them apart from the errors that MedicareNoAppealErrorAction sends to handleCodeError.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class MedicareNoAppealFailureAction implements rx.functions.Action1 {
    private final MedicareNoAppealActivity activity;

    private MedicareNoAppealFailureAction(MedicareNoAppealActivity medicareNoAppealActivity) {
        this.activity = medicareNoAppealActivity;
    }

    public static rx.functions.Action1 create(MedicareNoAppealActivity medicareNoAppealActivity) {
        return new MedicareNoAppealFailureAction(medicareNoAppealActivity);
    }

    @Override
    public void call(Object obj) {
        // The raw Action1 type makes this Throwable cast necessary.
        this.activity.handleComplaintError((Throwable) obj);
    }
}
