/*
 * Action1 that captures an account and a password when built. It passes both, with each emitted
 * LoginResult, to onLoginSuccess on the login activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.LoginResult;

import rx.functions.Action1;

final class TransitionLoginSuccessConsumer implements Action1 {
    private final TransitionLoginActivity activity;
    private final String account;
    /**
     * Kept for the consumer's whole life, alongside the account.
     */
    private final String password;

    private TransitionLoginSuccessConsumer(TransitionLoginActivity transitionLoginActivity, String str, String str2) {
        this.activity = transitionLoginActivity;
        this.account = str;
        this.password = str2;
    }

    public static Action1 create(TransitionLoginActivity transitionLoginActivity, String str, String str2) {
        return new TransitionLoginSuccessConsumer(transitionLoginActivity, str, str2);
    }

    /**
     * The cast throws ClassCastException if the item is not a LoginResult.
     */
    @Override
    public void call(Object obj) {
        this.activity.onLoginSuccess(this.account, this.password, (LoginResult) obj);
    }
}
