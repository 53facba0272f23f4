/*
 * Rx callback that casts each emitted item to Long and hands it to the activity's
 * dismissPasswordDialog; create binds the activity, and any non-Long item throws
 * ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class LongCallback
    implements Action1
{

    private final CustomYbtWebViewActivity activity;

    private LongCallback(CustomYbtWebViewActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CustomYbtWebViewActivity activity) {
        return new LongCallback(activity);
    }

    @Override
    public void call(Object tick) {
        activity.dismissPasswordDialog(((Long) tick));
    }

}
