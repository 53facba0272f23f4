/*
 * Rx error callback that casts each emitted item to Throwable and passes it to the activity's
 * handleError; it holds no state beyond the activity bound by create.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class ErrorLogCallback
    implements Action1
{

    private final CustomYbtWebViewActivity activity;

    private ErrorLogCallback(CustomYbtWebViewActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CustomYbtWebViewActivity activity) {
        return new ErrorLogCallback(activity);
    }

    @Override
    public void call(Object error) {
        activity.handleError(((Throwable) error));
    }

}
