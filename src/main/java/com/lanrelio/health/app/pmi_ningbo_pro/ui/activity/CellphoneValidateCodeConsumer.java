/*
 * Action1 that holds a phone number captured when the consumer is built. It hands that number,
 * with each emitted BaseResult, to onBindCodeResult on the activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

import rx.functions.Action1;

final class CellphoneValidateCodeConsumer implements Action1 {
    private final CellphoneValidateActivity activity;
    private final String phone;

    private CellphoneValidateCodeConsumer(CellphoneValidateActivity cellphoneValidateActivity, String str) {
        this.activity = cellphoneValidateActivity;
        this.phone = str;
    }

    public static Action1 create(CellphoneValidateActivity cellphoneValidateActivity, String str) {
        return new CellphoneValidateCodeConsumer(cellphoneValidateActivity, str);
    }

    /**
     * The raw Action1 passes Object, so the cast throws ClassCastException if the item is not a
     * BaseResult.
     */
    @Override
    public void call(Object obj) {
        this.activity.onBindCodeResult(this.phone, (BaseResult) obj);
    }
}
