/*
 * Routes Throwables emitted by an RxJava stream to the manual check activity's handleUploadError,
 * casting each value on the way.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class ManualCheckErrorAction implements rx.functions.Action1 {
    private final ManualCheckActivity activity;

    private ManualCheckErrorAction(ManualCheckActivity manualCheckActivity) {
        this.activity = manualCheckActivity;
    }

    public static rx.functions.Action1 create(ManualCheckActivity manualCheckActivity) {
        return new ManualCheckErrorAction(manualCheckActivity);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Throwable fails at this cast.
        this.activity.handleUploadError((Throwable) obj);
    }
}
