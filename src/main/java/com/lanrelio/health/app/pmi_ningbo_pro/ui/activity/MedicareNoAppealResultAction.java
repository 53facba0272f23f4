/*
 * Passes each BaseResult from an RxJava stream to the appeal activity's handleCodeResult.
 * Throwables for the same activity reach handleCodeError through MedicareNoAppealErrorAction.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

final class MedicareNoAppealResultAction implements rx.functions.Action1 {
    private final MedicareNoAppealActivity activity;

    private MedicareNoAppealResultAction(MedicareNoAppealActivity medicareNoAppealActivity) {
        this.activity = medicareNoAppealActivity;
    }

    public static rx.functions.Action1 create(MedicareNoAppealActivity medicareNoAppealActivity) {
        return new MedicareNoAppealResultAction(medicareNoAppealActivity);
    }

    @Override
    public void call(Object obj) {
        // A value of another type throws ClassCastException before the activity is called.
        this.activity.handleCodeResult((BaseResult) obj);
    }
}
