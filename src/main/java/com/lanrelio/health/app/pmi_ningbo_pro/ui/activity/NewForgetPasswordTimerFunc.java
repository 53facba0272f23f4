/*
 * Shared, stateless Func1 that maps each Long emission to whatever the static
 * NewForgetPasswordActivity.remainingSeconds returns for it.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class NewForgetPasswordTimerFunc implements rx.functions.Func1 {
    private static final NewForgetPasswordTimerFunc INSTANCE = new NewForgetPasswordTimerFunc();

    private NewForgetPasswordTimerFunc() {
    }

    public static rx.functions.Func1 getInstance() {
        return INSTANCE;
    }

    @Override
    public Object call(Object obj) {
        return NewForgetPasswordActivity.remainingSeconds((Long) obj);
    }
}
