/*
 * Maps each Long tick of an RxJava stream through ReBindMobileActivity.reverseCountdown; one
 * stateless shared instance serves every caller.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Func1;

final class ReBindMobileLongFunc implements Func1 {
    private static final ReBindMobileLongFunc instance = new ReBindMobileLongFunc();

    private ReBindMobileLongFunc() {
    }

    public static Func1 getInstance() {
        return instance;
    }

    @Override
    public Object call(Object tick) {
        return ReBindMobileActivity.reverseCountdown((Long) tick);
    }
}
