/*
 * Stateless Func1 whose one shared instance maps each Long item through the activity's static
 * invertTick and emits that method's result.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Func1;

final class CellphoneValidateStartMapper implements Func1 {
    private static final CellphoneValidateStartMapper INSTANCE = new CellphoneValidateStartMapper();

    private CellphoneValidateStartMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return CellphoneValidateActivity.invertTick((Long) obj);
    }
}
