/*
 * Stateless Func1 that maps each Long item through the activity's static invertCountdown and emits
 * the result. It has no fields, so a single shared instance is reused.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Func1;

final class CellphoneValidateTickMapper implements Func1 {
    private static final CellphoneValidateTickMapper INSTANCE = new CellphoneValidateTickMapper();

    private CellphoneValidateTickMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return CellphoneValidateActivity.invertCountdown((Long) obj);
    }
}
