/*
 * Sends each Boolean from an RxJava stream to the next-step appeal activity's onCameraPermission.
 * Its sibling MedicareNoAppealNextFlagAction handles onGalleryPermission the same way.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class MedicareNoAppealNextBooleanAction implements rx.functions.Action1 {
    private final MedicareNoAppealNextActivity activity;

    private MedicareNoAppealNextBooleanAction(MedicareNoAppealNextActivity medicareNoAppealNextActivity) {
        this.activity = medicareNoAppealNextActivity;
    }

    public static rx.functions.Action1 create(MedicareNoAppealNextActivity medicareNoAppealNextActivity) {
        return new MedicareNoAppealNextBooleanAction(medicareNoAppealNextActivity);
    }

    @Override
    public void call(Object obj) {
        // A value of another type throws ClassCastException here.
        this.activity.onCameraPermission((Boolean) obj);
    }
}
