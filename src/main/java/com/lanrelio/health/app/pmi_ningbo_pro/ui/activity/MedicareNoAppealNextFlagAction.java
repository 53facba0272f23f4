/*
 * Forwards each Boolean from an RxJava stream to the next-step appeal activity's
 * onGalleryPermission. It mirrors MedicareNoAppealNextBooleanAction, which targets
 * onCameraPermission.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class MedicareNoAppealNextFlagAction implements rx.functions.Action1 {
    private final MedicareNoAppealNextActivity activity;

    private MedicareNoAppealNextFlagAction(MedicareNoAppealNextActivity medicareNoAppealNextActivity) {
        this.activity = medicareNoAppealNextActivity;
    }

    public static rx.functions.Action1 create(MedicareNoAppealNextActivity medicareNoAppealNextActivity) {
        return new MedicareNoAppealNextFlagAction(medicareNoAppealNextActivity);
    }

    @Override
    public void call(Object obj) {
        // A non-Boolean value throws ClassCastException here.
        this.activity.onGalleryPermission((Boolean) obj);
    }
}
