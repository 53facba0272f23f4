/*
 * Action1 error callback that casts each received item to Throwable and hands it to onBindError on
 * the held activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class CellphoneValidateStatusErrorConsumer implements Action1 {
    private final CellphoneValidateActivity activity;

    private CellphoneValidateStatusErrorConsumer(CellphoneValidateActivity cellphoneValidateActivity) {
        this.activity = cellphoneValidateActivity;
    }

    public static Action1 create(CellphoneValidateActivity cellphoneValidateActivity) {
        return new CellphoneValidateStatusErrorConsumer(cellphoneValidateActivity);
    }

    /**
     * Any non-Throwable item makes the cast throw ClassCastException.
     */
    @Override
    public void call(Object obj) {
        this.activity.onBindError((Throwable) obj);
    }
}
