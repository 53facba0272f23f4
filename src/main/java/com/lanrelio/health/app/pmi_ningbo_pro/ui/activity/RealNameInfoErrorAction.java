/*
 * Hands each RxJava error item, cast to Throwable, to handleError of the activity captured by
 * create; a non-Throwable item throws ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class RealNameInfoErrorAction implements Action1 {
    private final RealNameInfoActivity activity;

    private RealNameInfoErrorAction(RealNameInfoActivity realNameInfoActivity) {
        this.activity = realNameInfoActivity;
    }

    public static Action1 create(RealNameInfoActivity realNameInfoActivity) {
        return new RealNameInfoErrorAction(realNameInfoActivity);
    }

    @Override
    public void call(Object throwable) {
        this.activity.handleError((Throwable) throwable);
    }
}
