/*
 * Sends each error item, cast to Throwable, to the static RxMainActivity.logVersionError; it keeps
 * no state, so getInstance always returns the same object.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class RxMainErrorLogAction3 implements Action1 {
    private static final RxMainErrorLogAction3 instance = new RxMainErrorLogAction3();

    private RxMainErrorLogAction3() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object throwable) {
        RxMainActivity.logVersionError((Throwable) throwable);
    }
}
