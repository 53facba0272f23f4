/*
 * Delivers each RxJava item, cast to BaseResult, to onSetPwdResult of the SettlementPwdSetActivity
 * captured by create; an item of another type throws ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

import rx.functions.Action1;

final class SettlementPwdSetResultAction implements Action1 {
    private final SettlementPwdSetActivity activity;

    private SettlementPwdSetResultAction(SettlementPwdSetActivity settlementPwdSetActivity) {
        this.activity = settlementPwdSetActivity;
    }

    public static Action1 create(SettlementPwdSetActivity settlementPwdSetActivity) {
        return new SettlementPwdSetResultAction(settlementPwdSetActivity);
    }

    @Override
    public void call(Object result) {
        this.activity.onSetPwdResult((BaseResult) result);
    }
}
