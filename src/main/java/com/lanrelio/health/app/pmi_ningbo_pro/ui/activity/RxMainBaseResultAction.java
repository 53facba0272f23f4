/*
 * Delivers each RxJava item, cast to BaseResult, to handleSignResult of the RxMainActivity
 * captured by create; other item types fail with ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

import rx.functions.Action1;

final class RxMainBaseResultAction implements Action1 {
    private final RxMainActivity activity;

    private RxMainBaseResultAction(RxMainActivity rxMainActivity) {
        this.activity = rxMainActivity;
    }

    public static Action1 create(RxMainActivity rxMainActivity) {
        return new RxMainBaseResultAction(rxMainActivity);
    }

    @Override
    public void call(Object result) {
        this.activity.handleSignResult((BaseResult) result);
    }
}
