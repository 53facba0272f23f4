/*
 * Action1 that passes each emitted BaseResult to onOpenCardResult on the activity captured when it
 * was built.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

import rx.functions.Action1;

final class CellphoneValidateStatusConsumer implements Action1 {
    private final CellphoneValidateActivity activity;

    private CellphoneValidateStatusConsumer(CellphoneValidateActivity cellphoneValidateActivity) {
        this.activity = cellphoneValidateActivity;
    }

    public static Action1 create(CellphoneValidateActivity cellphoneValidateActivity) {
        return new CellphoneValidateStatusConsumer(cellphoneValidateActivity);
    }

    /**
     * The raw interface hands over Object; the cast throws ClassCastException if the item is not a
     * BaseResult.
     */
    @Override
    public void call(Object obj) {
        this.activity.onOpenCardResult((BaseResult) obj);
    }
}
