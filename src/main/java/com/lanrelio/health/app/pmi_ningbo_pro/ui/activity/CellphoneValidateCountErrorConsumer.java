/*
 * Action1 error callback that casts each received item to Throwable and forwards it to
 * onRebindCodeError on the held activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class CellphoneValidateCountErrorConsumer implements Action1 {
    private final CellphoneValidateActivity activity;

    private CellphoneValidateCountErrorConsumer(CellphoneValidateActivity cellphoneValidateActivity) {
        this.activity = cellphoneValidateActivity;
    }

    public static Action1 create(CellphoneValidateActivity cellphoneValidateActivity) {
        return new CellphoneValidateCountErrorConsumer(cellphoneValidateActivity);
    }

    /**
     * A non-Throwable item makes the cast throw ClassCastException before the activity is reached.
     */
    @Override
    public void call(Object obj) {
        this.activity.onRebindCodeError((Throwable) obj);
    }
}
