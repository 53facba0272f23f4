/*
 * Delivers each Boolean from an RxJava stream to the manual check activity's onAlbumPermission. It
 * parallels ManualCheckBooleanAction, which targets onCameraPermission instead.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class ManualCheckFlagAction implements rx.functions.Action1 {
    private final ManualCheckActivity activity;

    private ManualCheckFlagAction(ManualCheckActivity manualCheckActivity) {
        this.activity = manualCheckActivity;
    }

    public static rx.functions.Action1 create(ManualCheckActivity manualCheckActivity) {
        return new ManualCheckFlagAction(manualCheckActivity);
    }

    @Override
    public void call(Object obj) {
        this.activity.onAlbumPermission((Boolean) obj);
    }
}
