/*
 * Rx error callback that casts each emitted item to Throwable and hands it to the activity's
 * onImageReadError; create binds the activity and nothing else is stored.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class ErrorToastCallback
    implements Action1
{

    private final CustomYbtWebViewActivity activity;

    private ErrorToastCallback(CustomYbtWebViewActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CustomYbtWebViewActivity activity) {
        return new ErrorToastCallback(activity);
    }

    @Override
    public void call(Object error) {
        activity.onImageReadError(((Throwable) error));
    }

}
