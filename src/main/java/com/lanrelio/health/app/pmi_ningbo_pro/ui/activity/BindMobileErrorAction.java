/*
 * Adapts an RxJava error callback to the bind-mobile screen. Each emitted value is cast to
 * Throwable and passed to the activity's handleSendCodeError.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class BindMobileErrorAction implements rx.functions.Action1 {
    private final BindMobileActivity activity;

    private BindMobileErrorAction(BindMobileActivity bindMobileActivity) {
        this.activity = bindMobileActivity;
    }

    public static rx.functions.Action1 create(BindMobileActivity bindMobileActivity) {
        return new BindMobileErrorAction(bindMobileActivity);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Throwable fails with ClassCastException here, before the activity
        // is reached.
        this.activity.handleSendCodeError((Throwable) obj);
    }
}
