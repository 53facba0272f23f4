/*
 * Delivers each RxJava item, cast to UserResult, to saveUserResult of the RxMainActivity captured
 * by create, rather than to handleUserResult as RxMainUserResultAction does.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.UserResult;

import rx.functions.Action1;

final class RxMainUserResultAction2 implements Action1 {
    private final RxMainActivity activity;

    private RxMainUserResultAction2(RxMainActivity rxMainActivity) {
        this.activity = rxMainActivity;
    }

    public static Action1 create(RxMainActivity rxMainActivity) {
        return new RxMainUserResultAction2(rxMainActivity);
    }

    @Override
    public void call(Object result) {
        this.activity.saveUserResult((UserResult) result);
    }
}
