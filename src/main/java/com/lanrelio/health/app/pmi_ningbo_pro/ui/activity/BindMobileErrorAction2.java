package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class BindMobileErrorAction2 implements rx.functions.Action1 {
    private final BindMobileActivity activity;

    private BindMobileErrorAction2(BindMobileActivity bindMobileActivity) {
        this.activity = bindMobileActivity;
    }

    public static rx.functions.Action1 create(BindMobileActivity bindMobileActivity) {
        return new BindMobileErrorAction2(bindMobileActivity);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Throwable throws ClassCastException; handleVerifyError receives
        // the failure on the captured activity.
        this.activity.handleVerifyError((Throwable) obj);
    }
}
