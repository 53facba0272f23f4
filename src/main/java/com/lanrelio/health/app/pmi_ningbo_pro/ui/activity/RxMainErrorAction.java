/*
 * Hands each RxJava error item, cast to Throwable, to onSignError of the RxMainActivity captured
 * by create.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class RxMainErrorAction implements Action1 {
    private final RxMainActivity activity;

    private RxMainErrorAction(RxMainActivity rxMainActivity) {
        this.activity = rxMainActivity;
    }

    public static Action1 create(RxMainActivity rxMainActivity) {
        return new RxMainErrorAction(rxMainActivity);
    }

    @Override
    public void call(Object throwable) {
        this.activity.onSignError((Throwable) throwable);
    }
}
