/*
 * Carries the ForgetPSWRSARequest that was built before a call alongside its
 * NewForgetPasswordActivity. When a ForgetPasswordVerifyCodeResult arrives, onVerifyCodeChecked
 * receives both the stored request and that result.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.ForgetPasswordVerifyCodeResult;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.ForgetPSWRSARequest;

final class NewForgetPasswordRequestAction implements rx.functions.Action1 {
    private final NewForgetPasswordActivity activity;
    private final ForgetPSWRSARequest request;

    private NewForgetPasswordRequestAction(NewForgetPasswordActivity newForgetPasswordActivity, ForgetPSWRSARequest forgetPSWRSARequest) {
        this.activity = newForgetPasswordActivity;
        this.request = forgetPSWRSARequest;
    }

    public static rx.functions.Action1 create(NewForgetPasswordActivity newForgetPasswordActivity, ForgetPSWRSARequest forgetPSWRSARequest) {
        return new NewForgetPasswordRequestAction(newForgetPasswordActivity, forgetPSWRSARequest);
    }

    @Override
    public void call(Object obj) {
        // The request is passed first and the cast result second; a value of any other type throws
        // ClassCastException before the activity is reached.
        this.activity.onVerifyCodeChecked(this.request, (ForgetPasswordVerifyCodeResult) obj);
    }
}
