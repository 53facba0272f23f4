/*
 * Adapts an Rx Action1 to the web-view activity's camera permission handler: create binds the
 * activity, and each emitted value is cast to Boolean and passed to onCameraPermissionResult.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class CameraPermissionCallback
    implements Action1
{

    private final CustomYbtWebViewActivity activity;

    private CameraPermissionCallback(CustomYbtWebViewActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CustomYbtWebViewActivity activity) {
        return new CameraPermissionCallback(activity);
    }

    @Override
    public void call(Object granted) {
        activity.onCameraPermissionResult(((Boolean) granted));
    }

}
