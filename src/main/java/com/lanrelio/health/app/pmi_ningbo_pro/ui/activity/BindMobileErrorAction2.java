package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class BindMobileErrorAction2 implements rx.b.b {
    private final BindMobileActivity activity;

    private BindMobileErrorAction2(BindMobileActivity bindMobileActivity) {
        this.activity = bindMobileActivity;
    }

    public static rx.b.b create(BindMobileActivity bindMobileActivity) {
        return new BindMobileErrorAction2(bindMobileActivity);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Throwable throws ClassCastException; handleVerifyError receives
        // the failure and the captured activity.
        BindMobileActivity.handleVerifyError(this.activity, (Throwable) obj);
    }
}
