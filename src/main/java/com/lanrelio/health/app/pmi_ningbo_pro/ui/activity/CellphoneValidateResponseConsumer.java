/*
 * Action1 that forwards each emitted BaseResult to onSendCodeResult on the activity it was created
 * with.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

import rx.functions.Action1;

final class CellphoneValidateResponseConsumer implements Action1 {
    private final CellphoneValidateActivity activity;

    private CellphoneValidateResponseConsumer(CellphoneValidateActivity cellphoneValidateActivity) {
        this.activity = cellphoneValidateActivity;
    }

    public static Action1 create(CellphoneValidateActivity cellphoneValidateActivity) {
        return new CellphoneValidateResponseConsumer(cellphoneValidateActivity);
    }

    /**
     * Items arrive as Object through the raw Action1 interface; anything other than a BaseResult
     * or null makes the cast throw ClassCastException.
     */
    @Override
    public void call(Object obj) {
        this.activity.onSendCodeResult((BaseResult) obj);
    }
}
