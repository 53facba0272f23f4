/*
 * Delivers each RxJava item, cast to ForgetPasswordVerifyCodeResult, to handleResetResult of the
 * SettlementPwdResetActivity captured by create; an item of another type throws ClassCastException
 * before the activity sees it.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.ForgetPasswordVerifyCodeResult;

import rx.functions.Action1;

final class SettlementPwdResetVerifyAction implements Action1 {
    private final SettlementPwdResetActivity activity;

    private SettlementPwdResetVerifyAction(SettlementPwdResetActivity settlementPwdResetActivity) {
        this.activity = settlementPwdResetActivity;
    }

    public static Action1 create(SettlementPwdResetActivity settlementPwdResetActivity) {
        return new SettlementPwdResetVerifyAction(settlementPwdResetActivity);
    }

    @Override
    public void call(Object result) {
        this.activity.handleResetResult((ForgetPasswordVerifyCodeResult) result);
    }
}
