/*
 * Stateless, shared RxJava mapper that turns each Long into the value returned by the activity's
 * static remainingSeconds.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class MedicareNoAppealLongMapper implements rx.functions.Func1 {
    private static final MedicareNoAppealLongMapper instance = new MedicareNoAppealLongMapper();

    private MedicareNoAppealLongMapper() {
    }

    public static rx.functions.Func1 create() {
        return instance;
    }

    @Override
    public Object call(Object obj) {
        // A non-Long input throws ClassCastException here.
        return MedicareNoAppealActivity.remainingSeconds((Long) obj);
    }
}
