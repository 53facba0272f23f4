/*
 * Passes each RxJava error item, cast to Throwable, to handleAuthError of the activity captured by
 * create.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class BindRealNameAuthErrorAction implements Action1 {
    private final BindRealNameAuthActivity activity;

    private BindRealNameAuthErrorAction(BindRealNameAuthActivity bindRealNameAuthActivity) {
        this.activity = bindRealNameAuthActivity;
    }

    public static Action1 create(BindRealNameAuthActivity bindRealNameAuthActivity) {
        return new BindRealNameAuthErrorAction(bindRealNameAuthActivity);
    }

    @Override
    public void call(Object throwable) {
        // An item that is not a Throwable fails the cast with ClassCastException before the
        // activity is reached.
        this.activity.handleAuthError((Throwable) throwable);
    }
}
