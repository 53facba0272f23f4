/*
 * Action1 error callback that forwards each Throwable to onLoginError on the login activity
 * captured at creation.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class TransitionLoginErrorHandler implements Action1 {
    private final TransitionLoginActivity activity;

    private TransitionLoginErrorHandler(TransitionLoginActivity transitionLoginActivity) {
        this.activity = transitionLoginActivity;
    }

    public static Action1 create(TransitionLoginActivity transitionLoginActivity) {
        return new TransitionLoginErrorHandler(transitionLoginActivity);
    }

    /**
     * The cast throws ClassCastException for a non-Throwable item.
     */
    @Override
    public void call(Object obj) {
        this.activity.onLoginError((Throwable) obj);
    }
}
