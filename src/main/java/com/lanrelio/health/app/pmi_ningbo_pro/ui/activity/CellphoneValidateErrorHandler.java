/*
 * Action1 error callback that forwards each Throwable to onSendCodeError on the activity captured
 * at construction.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class CellphoneValidateErrorHandler implements Action1 {
    private final CellphoneValidateActivity activity;

    private CellphoneValidateErrorHandler(CellphoneValidateActivity cellphoneValidateActivity) {
        this.activity = cellphoneValidateActivity;
    }

    public static Action1 create(CellphoneValidateActivity cellphoneValidateActivity) {
        return new CellphoneValidateErrorHandler(cellphoneValidateActivity);
    }

    /**
     * The cast throws ClassCastException if the received item is not a Throwable; a null item
     * passes through as null.
     */
    @Override
    public void call(Object obj) {
        this.activity.onSendCodeError((Throwable) obj);
    }
}
