/*
 * Hands each RxJava error item, cast to Throwable, to handleError of the
 * SettlementPwdResetActivity captured by create; a non-Throwable item throws ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class SettlementPwdResetErrorAction implements Action1 {
    private final SettlementPwdResetActivity activity;

    private SettlementPwdResetErrorAction(SettlementPwdResetActivity settlementPwdResetActivity) {
        this.activity = settlementPwdResetActivity;
    }

    public static Action1 create(SettlementPwdResetActivity settlementPwdResetActivity) {
        return new SettlementPwdResetErrorAction(settlementPwdResetActivity);
    }

    @Override
    public void call(Object throwable) {
        this.activity.handleError((Throwable) throwable);
    }
}
