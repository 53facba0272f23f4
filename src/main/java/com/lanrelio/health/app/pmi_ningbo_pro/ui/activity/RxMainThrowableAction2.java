/*
 * Hands each RxJava error item, cast to Throwable, to onUserHandleFailed of the RxMainActivity
 * captured by create; a non-Throwable item throws ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class RxMainThrowableAction2 implements Action1 {
    private final RxMainActivity activity;

    private RxMainThrowableAction2(RxMainActivity rxMainActivity) {
        this.activity = rxMainActivity;
    }

    public static Action1 create(RxMainActivity rxMainActivity) {
        return new RxMainThrowableAction2(rxMainActivity);
    }

    @Override
    public void call(Object throwable) {
        this.activity.onUserHandleFailed((Throwable) throwable);
    }
}
