/*
 * Feeds each ForgetPasswordVerifyCodeResult emitted by an RxJava stream into the activity's
 * handleResetResult. This class holds only the activity reference.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.ForgetPasswordVerifyCodeResult;

final class ForgetPasswordVerifyCodeAction implements rx.functions.Action1 {
    private final ForgetPasswordNextActivity activity;

    private ForgetPasswordVerifyCodeAction(ForgetPasswordNextActivity forgetPasswordNextActivity) {
        this.activity = forgetPasswordNextActivity;
    }

    public static rx.functions.Action1 create(ForgetPasswordNextActivity forgetPasswordNextActivity) {
        return new ForgetPasswordVerifyCodeAction(forgetPasswordNextActivity);
    }

    @Override
    public void call(Object obj) {
        // A result of another type raises ClassCastException in this cast rather than inside the
        // activity; errors reach handleResetError through ForgetPasswordErrorAction.
        this.activity.handleResetResult((ForgetPasswordVerifyCodeResult) obj);
    }
}
