/*
 * Hands each BaseResult emitted by an RxJava stream to the next-step appeal activity's
 * handleUploadResult. Throwables for the same activity reach handleUploadError through
 * MedicareNoAppealNextFailureAction.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

final class MedicareNoAppealNextResultAction implements rx.functions.Action1 {
    private final MedicareNoAppealNextActivity activity;

    private MedicareNoAppealNextResultAction(MedicareNoAppealNextActivity medicareNoAppealNextActivity) {
        this.activity = medicareNoAppealNextActivity;
    }

    public static rx.functions.Action1 create(MedicareNoAppealNextActivity medicareNoAppealNextActivity) {
        return new MedicareNoAppealNextResultAction(medicareNoAppealNextActivity);
    }

    @Override
    public void call(Object obj) {
        // The cast assumes the stream emits BaseResult or a subclass of it.
        this.activity.handleUploadResult((BaseResult) obj);
    }
}
