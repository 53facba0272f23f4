/*
 * Action1 that passes each emitted BaseResult to clearLoginCache on the login activity it holds.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

import rx.functions.Action1;

final class TransitionLoginResultConsumer implements Action1 {
    private final TransitionLoginActivity activity;

    private TransitionLoginResultConsumer(TransitionLoginActivity transitionLoginActivity) {
        this.activity = transitionLoginActivity;
    }

    public static Action1 create(TransitionLoginActivity transitionLoginActivity) {
        return new TransitionLoginResultConsumer(transitionLoginActivity);
    }

    /**
     * An item of another type makes the cast throw ClassCastException; null reaches the activity
     * as null.
     */
    @Override
    public void call(Object obj) {
        this.activity.clearLoginCache((BaseResult) obj);
    }
}
