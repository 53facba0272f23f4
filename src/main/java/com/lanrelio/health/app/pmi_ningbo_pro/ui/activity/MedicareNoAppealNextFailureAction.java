/*
 * Delivers Throwables emitted by an RxJava stream on the next-step appeal screen to
 * handleUploadError. MedicareNoAppealNextResultAction delivers BaseResult values to
 * handleUploadResult.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class MedicareNoAppealNextFailureAction implements rx.functions.Action1 {
    private final MedicareNoAppealNextActivity activity;

    private MedicareNoAppealNextFailureAction(MedicareNoAppealNextActivity medicareNoAppealNextActivity) {
        this.activity = medicareNoAppealNextActivity;
    }

    public static rx.functions.Action1 create(MedicareNoAppealNextActivity medicareNoAppealNextActivity) {
        return new MedicareNoAppealNextFailureAction(medicareNoAppealNextActivity);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Throwable fails at this cast.
        this.activity.handleUploadError((Throwable) obj);
    }
}
