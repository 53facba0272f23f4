/*
 * Action1 that forwards each emitted BaseResult to onSmsCodeResult on the activity it holds.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

import rx.functions.Action1;

final class CellphoneValidateSubmitConsumer implements Action1 {
    private final CellphoneValidateActivity activity;

    private CellphoneValidateSubmitConsumer(CellphoneValidateActivity cellphoneValidateActivity) {
        this.activity = cellphoneValidateActivity;
    }

    public static Action1 create(CellphoneValidateActivity cellphoneValidateActivity) {
        return new CellphoneValidateSubmitConsumer(cellphoneValidateActivity);
    }

    /**
     * A null item is passed on as null; an item of another type makes the cast throw
     * ClassCastException.
     */
    @Override
    public void call(Object obj) {
        this.activity.onSmsCodeResult((BaseResult) obj);
    }
}
