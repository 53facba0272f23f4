/*
 * Hands each RxJava error item, cast to Throwable, to onSetPwdError of the
 * SettlementPwdSetActivity captured by create; a non-Throwable item throws ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class SettlementPwdSetErrorAction implements Action1 {
    private final SettlementPwdSetActivity activity;

    private SettlementPwdSetErrorAction(SettlementPwdSetActivity settlementPwdSetActivity) {
        this.activity = settlementPwdSetActivity;
    }

    public static Action1 create(SettlementPwdSetActivity settlementPwdSetActivity) {
        return new SettlementPwdSetErrorAction(settlementPwdSetActivity);
    }

    @Override
    public void call(Object throwable) {
        this.activity.onSetPwdError((Throwable) throwable);
    }
}
