/*
 * Passes each Boolean from an RxJava stream to the manual check activity's onCameraPermission. The
 * activity reference captured by create is the only state.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class ManualCheckBooleanAction implements rx.functions.Action1 {
    private final ManualCheckActivity activity;

    private ManualCheckBooleanAction(ManualCheckActivity manualCheckActivity) {
        this.activity = manualCheckActivity;
    }

    public static rx.functions.Action1 create(ManualCheckActivity manualCheckActivity) {
        return new ManualCheckBooleanAction(manualCheckActivity);
    }

    @Override
    public void call(Object obj) {
        // A non-Boolean value throws ClassCastException here.
        this.activity.onCameraPermission((Boolean) obj);
    }
}
