/*
 * Routes each error from an Rx stream to onLoadError on the captured NearByAgencyActivity, casting
 * the incoming Object to Throwable first.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class NearByAgencyErrorAction implements rx.functions.Action1 {
    private final NearByAgencyActivity activity;

    private NearByAgencyErrorAction(NearByAgencyActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(NearByAgencyActivity activity) {
        return new NearByAgencyErrorAction(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity.onLoadError((Throwable) obj);
    }
}
