/*
 * Stores a View with its NewForgetPasswordActivity, so that when a ForgetPasswordVerifyCodeResult
 * arrives, onVerifyCodeSent receives that view together with the result.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

import com.lanrelio.health.app.pmi_ningbo_pro.po.ForgetPasswordVerifyCodeResult;

final class NewForgetPasswordVerifyAction implements rx.functions.Action1 {
    private final NewForgetPasswordActivity activity;
    private final View view;

    private NewForgetPasswordVerifyAction(NewForgetPasswordActivity newForgetPasswordActivity, View view) {
        this.activity = newForgetPasswordActivity;
        this.view = view;
    }

    public static rx.functions.Action1 create(NewForgetPasswordActivity newForgetPasswordActivity, View view) {
        return new NewForgetPasswordVerifyAction(newForgetPasswordActivity, view);
    }

    @Override
    public void call(Object obj) {
        // The view is the one captured at creation, and the Object is cast to
        // ForgetPasswordVerifyCodeResult; any other type throws ClassCastException.
        this.activity.onVerifyCodeSent(this.view, (ForgetPasswordVerifyCodeResult) obj);
    }
}
