/*
 * Rx callback that holds one payment request until a Boolean arrives: create captures the
 * activity, the bridge data string and its response callback, and call forwards all three, with
 * the cast Boolean last, to startYbtPay so the later result still answers the original request.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.ResponseCallback;

import rx.functions.Action1;

final class BooleanCallbackWithName
    implements Action1
{

    private final CustomYbtWebViewActivity activity;
    private final String data;
    private final ResponseCallback callback;

    private BooleanCallbackWithName(CustomYbtWebViewActivity activity, String data, ResponseCallback callback) {
        this.activity = activity;
        this.data = data;
        this.callback = callback;
    }

    public static Action1 create(CustomYbtWebViewActivity activity, String data, ResponseCallback callback) {
        return new BooleanCallbackWithName(activity, data, callback);
    }

    @Override
    public void call(Object granted) {
        activity.startYbtPay(data, callback, ((Boolean) granted));
    }

}
