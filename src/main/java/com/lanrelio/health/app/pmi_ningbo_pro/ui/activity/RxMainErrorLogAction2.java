/*
 * Passes each error item, cast to Throwable, to the static RxMainActivity.logUnreadError; holding
 * no state, a single shared instance serves all callers.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class RxMainErrorLogAction2 implements Action1 {
    private static final RxMainErrorLogAction2 instance = new RxMainErrorLogAction2();

    private RxMainErrorLogAction2() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object throwable) {
        RxMainActivity.logUnreadError((Throwable) throwable);
    }
}
