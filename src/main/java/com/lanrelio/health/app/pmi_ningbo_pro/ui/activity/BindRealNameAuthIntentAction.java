/*
 * Forwards each Boolean item of an RxJava stream to the activity's startFaceRecognition, together
 * with the Intent fixed at creation, so every emitted value reuses that same Intent.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;

import rx.functions.Action1;

final class BindRealNameAuthIntentAction implements Action1 {
    private final BindRealNameAuthActivity activity;
    private final Intent intent;

    private BindRealNameAuthIntentAction(BindRealNameAuthActivity bindRealNameAuthActivity, Intent intent) {
        this.activity = bindRealNameAuthActivity;
        this.intent = intent;
    }

    public static Action1 create(BindRealNameAuthActivity bindRealNameAuthActivity, Intent intent) {
        return new BindRealNameAuthIntentAction(bindRealNameAuthActivity, intent);
    }

    @Override
    public void call(Object granted) {
        // The cast fails with ClassCastException if the item is not a Boolean.
        this.activity.startFaceRecognition(this.intent, (Boolean) granted);
    }
}
