/*
 * Action1 error callback that routes each Throwable it receives to onForgetCodeError on the held
 * activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class CellphoneValidateSendErrorConsumer implements Action1 {
    private final CellphoneValidateActivity activity;

    private CellphoneValidateSendErrorConsumer(CellphoneValidateActivity cellphoneValidateActivity) {
        this.activity = cellphoneValidateActivity;
    }

    public static Action1 create(CellphoneValidateActivity cellphoneValidateActivity) {
        return new CellphoneValidateSendErrorConsumer(cellphoneValidateActivity);
    }

    /**
     * The cast fails with ClassCastException for a non-Throwable item, so only error items belong
     * here.
     */
    @Override
    public void call(Object obj) {
        this.activity.onForgetCodeError((Throwable) obj);
    }
}
