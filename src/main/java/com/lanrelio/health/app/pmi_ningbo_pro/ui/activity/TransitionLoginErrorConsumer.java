/*
 * Stateless Action1 whose one shared instance casts each received item to Throwable and passes it
 * to the static TransitionLoginActivity.logError. It holds no activity instance.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class TransitionLoginErrorConsumer implements Action1 {
    private static final TransitionLoginErrorConsumer INSTANCE = new TransitionLoginErrorConsumer();

    private TransitionLoginErrorConsumer() {
    }

    public static Action1 getInstance() {
        return INSTANCE;
    }

    @Override
    public void call(Object obj) {
        TransitionLoginActivity.logError((Throwable) obj);
    }
}
