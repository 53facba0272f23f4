/*
 * Action1 error callback for the web view activity, forwarding each Throwable to onPhotoReadError.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class CustomYbtWebViewErrorConsumer implements Action1 {
    private final CustomYbtWebViewActivity activity;

    private CustomYbtWebViewErrorConsumer(CustomYbtWebViewActivity customYbtWebViewActivity) {
        this.activity = customYbtWebViewActivity;
    }

    public static Action1 create(CustomYbtWebViewActivity customYbtWebViewActivity) {
        return new CustomYbtWebViewErrorConsumer(customYbtWebViewActivity);
    }

    /**
     * The cast throws ClassCastException if the item is not a Throwable.
     */
    @Override
    public void call(Object obj) {
        this.activity.onPhotoReadError((Throwable) obj);
    }
}
