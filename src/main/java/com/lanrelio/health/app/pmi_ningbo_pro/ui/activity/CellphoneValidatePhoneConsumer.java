/*
 * Action1 that binds a phone number at creation. It passes that number, together with each emitted
 * BaseResult, to onResetCodeResult on the activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

import rx.functions.Action1;

final class CellphoneValidatePhoneConsumer implements Action1 {
    private final CellphoneValidateActivity activity;
    /**
     * Fixed when the consumer is created, so every result it handles is paired with the same
     * number.
     */
    private final String phone;

    private CellphoneValidatePhoneConsumer(CellphoneValidateActivity cellphoneValidateActivity, String str) {
        this.activity = cellphoneValidateActivity;
        this.phone = str;
    }

    public static Action1 create(CellphoneValidateActivity cellphoneValidateActivity, String str) {
        return new CellphoneValidatePhoneConsumer(cellphoneValidateActivity, str);
    }

    @Override
    public void call(Object obj) {
        this.activity.onResetCodeResult(this.phone, (BaseResult) obj);
    }
}
