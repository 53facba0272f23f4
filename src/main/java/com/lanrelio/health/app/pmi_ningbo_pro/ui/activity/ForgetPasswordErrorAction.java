/*
 * Sends failures from an RxJava stream on the forget-password next step to the activity's
 * handleResetError. Each value is cast to Throwable on the way.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class ForgetPasswordErrorAction implements rx.functions.Action1 {
    private final ForgetPasswordNextActivity activity;

    private ForgetPasswordErrorAction(ForgetPasswordNextActivity forgetPasswordNextActivity) {
        this.activity = forgetPasswordNextActivity;
    }

    public static rx.functions.Action1 create(ForgetPasswordNextActivity forgetPasswordNextActivity) {
        return new ForgetPasswordErrorAction(forgetPasswordNextActivity);
    }

    @Override
    public void call(Object obj) {
        // Action1 is raw here, so a value of any other type throws ClassCastException at this
        // cast.
        this.activity.handleResetError((Throwable) obj);
    }
}
