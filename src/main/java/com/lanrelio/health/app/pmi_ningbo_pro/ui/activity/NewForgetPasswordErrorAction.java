/*
 * Forwards failures from an Rx stream to onRequestError on the NewForgetPasswordActivity passed to
 * create, casting each incoming Object to Throwable first.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class NewForgetPasswordErrorAction implements rx.functions.Action1 {
    private final NewForgetPasswordActivity activity;

    private NewForgetPasswordErrorAction(NewForgetPasswordActivity newForgetPasswordActivity) {
        this.activity = newForgetPasswordActivity;
    }

    public static rx.functions.Action1 create(NewForgetPasswordActivity newForgetPasswordActivity) {
        return new NewForgetPasswordErrorAction(newForgetPasswordActivity);
    }

    @Override
    public void call(Object obj) {
        this.activity.onRequestError((Throwable) obj);
    }
}
