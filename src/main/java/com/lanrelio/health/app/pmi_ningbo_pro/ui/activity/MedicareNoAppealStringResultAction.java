/*
 * Captures a complaint string at creation and, for each BaseResult emitted by an RxJava stream,
 * calls the appeal activity's handleComplaintResult with that string and the result. The handler
 * therefore sees the text passed to create, not any later input.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

final class MedicareNoAppealStringResultAction implements rx.functions.Action1 {
    private final MedicareNoAppealActivity activity;
    /**
     * Set once in create; every result delivered to this instance is paired with the same text.
     */
    private final String complaintText;

    private MedicareNoAppealStringResultAction(MedicareNoAppealActivity medicareNoAppealActivity, String str) {
        this.activity = medicareNoAppealActivity;
        this.complaintText = str;
    }

    public static rx.functions.Action1 create(MedicareNoAppealActivity medicareNoAppealActivity, String str) {
        return new MedicareNoAppealStringResultAction(medicareNoAppealActivity, str);
    }

    @Override
    public void call(Object obj) {
        this.activity.handleComplaintResult(this.complaintText, (BaseResult) obj);
    }
}
