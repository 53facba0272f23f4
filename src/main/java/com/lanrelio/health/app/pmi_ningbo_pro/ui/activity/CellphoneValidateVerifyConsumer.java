/*
 * Action1 that forwards each emitted BaseResult to onForgetCodeResult on the activity it was
 * created with.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

import rx.functions.Action1;

final class CellphoneValidateVerifyConsumer implements Action1 {
    private final CellphoneValidateActivity activity;

    private CellphoneValidateVerifyConsumer(CellphoneValidateActivity cellphoneValidateActivity) {
        this.activity = cellphoneValidateActivity;
    }

    public static Action1 create(CellphoneValidateActivity cellphoneValidateActivity) {
        return new CellphoneValidateVerifyConsumer(cellphoneValidateActivity);
    }

    /**
     * The cast throws ClassCastException for an item that is not a BaseResult; null passes through
     * unchanged.
     */
    @Override
    public void call(Object obj) {
        this.activity.onForgetCodeResult((BaseResult) obj);
    }
}
