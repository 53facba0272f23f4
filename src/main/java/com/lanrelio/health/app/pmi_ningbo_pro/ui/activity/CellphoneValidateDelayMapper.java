/*
 * Stateless Func1 that maps each Long item through the activity's static invertSeconds and emits
 * its result. It has no fields, so one shared instance serves every caller.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Func1;

final class CellphoneValidateDelayMapper implements Func1 {
    private static final CellphoneValidateDelayMapper INSTANCE = new CellphoneValidateDelayMapper();

    private CellphoneValidateDelayMapper() {
    }

    public static Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return CellphoneValidateActivity.invertSeconds((Long) obj);
    }
}
