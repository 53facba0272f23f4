/*
 * Forwards Rx errors to MoreNearByAgencyActivity: call casts each incoming value to Throwable and
 * passes it to handleLoadError on the activity fixed at creation.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class MoreNearByAgencyErrorAction implements rx.functions.Action1 {
    private final MoreNearByAgencyActivity activity;

    private MoreNearByAgencyErrorAction(MoreNearByAgencyActivity activity) {
        this.activity = activity;
    }

    public static rx.functions.Action1 create(MoreNearByAgencyActivity activity) {
        return new MoreNearByAgencyErrorAction(activity);
    }

    @Override
    public void call(Object obj) {
        this.activity.handleLoadError((Throwable) obj);
    }
}
