/*
 * Rx callback for the electronic medical card screen: create binds the activity, and call casts
 * each emitted value to Boolean and passes it to handleCameraPermission, throwing
 * ClassCastException for any other type.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class ElectronicMedicardBooleanCallback
    implements Action1
{

    private final ElectronicMedicardActivity activity;

    private ElectronicMedicardBooleanCallback(ElectronicMedicardActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(ElectronicMedicardActivity activity) {
        return new ElectronicMedicardBooleanCallback(activity);
    }

    @Override
    public void call(Object granted) {
        activity.handleCameraPermission(((Boolean) granted));
    }

}
