/*
 * Passes each error item, cast to Throwable, to the static RxMainActivity.logDownloadError;
 * needing no activity, one shared instance is reused.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class RxMainErrorLogAction implements Action1 {
    private static final RxMainErrorLogAction instance = new RxMainErrorLogAction();

    private RxMainErrorLogAction() {
    }

    public static Action1 getInstance() {
        return instance;
    }

    @Override
    public void call(Object throwable) {
        RxMainActivity.logDownloadError((Throwable) throwable);
    }
}
