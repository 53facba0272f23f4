/*
 * Action1 error callback that passes each Throwable to onValidateError on the held activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class CellphoneValidateVerifyErrorConsumer implements Action1 {
    private final CellphoneValidateActivity activity;

    private CellphoneValidateVerifyErrorConsumer(CellphoneValidateActivity cellphoneValidateActivity) {
        this.activity = cellphoneValidateActivity;
    }

    public static Action1 create(CellphoneValidateActivity cellphoneValidateActivity) {
        return new CellphoneValidateVerifyErrorConsumer(cellphoneValidateActivity);
    }

    /**
     * A received item that is not a Throwable makes the cast throw ClassCastException before the
     * activity sees it.
     */
    @Override
    public void call(Object obj) {
        this.activity.onValidateError((Throwable) obj);
    }
}
