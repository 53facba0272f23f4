/*
 * Action1 error callback that forwards each Throwable to onSettlementError on the activity
 * captured at creation.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class CellphoneValidateSubmitErrorConsumer implements Action1 {
    private final CellphoneValidateActivity activity;

    private CellphoneValidateSubmitErrorConsumer(CellphoneValidateActivity cellphoneValidateActivity) {
        this.activity = cellphoneValidateActivity;
    }

    public static Action1 create(CellphoneValidateActivity cellphoneValidateActivity) {
        return new CellphoneValidateSubmitErrorConsumer(cellphoneValidateActivity);
    }

    /**
     * The cast throws ClassCastException if the item is not a Throwable, before the activity is
     * called.
     */
    @Override
    public void call(Object obj) {
        this.activity.onSettlementError((Throwable) obj);
    }
}
