/*
 * Rx success callback bound to one JS bridge request: create captures the activity and that
 * request's response callback, and call casts the emitted item to BaseResult and hands callback
 * and result to respondWithResult; ErrorCallbackWithBridge is the matching error-side callback.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.ResponseCallback;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

import rx.functions.Action1;

final class ResultCallbackWithBridge
    implements Action1
{

    private final CustomYbtWebViewActivity activity;
    private final ResponseCallback callback;

    private ResultCallbackWithBridge(CustomYbtWebViewActivity activity, ResponseCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public static Action1 create(CustomYbtWebViewActivity activity, ResponseCallback callback) {
        return new ResultCallbackWithBridge(activity, callback);
    }

    @Override
    public void call(Object result) {
        activity.respondWithResult(callback, ((BaseResult) result));
    }

}
