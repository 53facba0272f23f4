/*
 * Delivers each RxJava item, cast to UserResult, to handleUserResult of the RxMainActivity
 * captured by create; an item of another type throws ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.UserResult;

import rx.functions.Action1;

final class RxMainUserResultAction implements Action1 {
    private final RxMainActivity activity;

    private RxMainUserResultAction(RxMainActivity rxMainActivity) {
        this.activity = rxMainActivity;
    }

    public static Action1 create(RxMainActivity rxMainActivity) {
        return new RxMainUserResultAction(rxMainActivity);
    }

    @Override
    public void call(Object result) {
        this.activity.handleUserResult((UserResult) result);
    }
}
