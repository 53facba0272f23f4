/*
 * Adapts an Rx Action1 to the web-view activity's album permission handler: create binds the
 * activity, and each emitted value is cast to Boolean and forwarded to onAlbumPermissionResult.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class AlbumPermissionCallback
    implements Action1
{

    private final CustomYbtWebViewActivity activity;

    private AlbumPermissionCallback(CustomYbtWebViewActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(CustomYbtWebViewActivity activity) {
        return new AlbumPermissionCallback(activity);
    }

    @Override
    public void call(Object granted) {
        activity.onAlbumPermissionResult(((Boolean) granted));
    }

}
