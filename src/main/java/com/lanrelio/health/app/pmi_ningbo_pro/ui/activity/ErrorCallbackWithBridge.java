/*
 * Rx error callback bound to one JS bridge request: create captures the activity and that
 * request's response callback, and call casts the emitted error to Throwable and passes both to
 * respondWithError, so the handler gets the callback of the request that failed.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.ResponseCallback;

import rx.functions.Action1;

final class ErrorCallbackWithBridge
    implements Action1
{

    private final CustomYbtWebViewActivity activity;
    private final ResponseCallback callback;

    private ErrorCallbackWithBridge(CustomYbtWebViewActivity activity, ResponseCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static Action1 create(CustomYbtWebViewActivity activity, ResponseCallback callback) {
        return new ErrorCallbackWithBridge(activity, callback);
    }

    @Override
    public void call(Object error) {
        activity.respondWithError(callback, ((Throwable) error));
    }

}
