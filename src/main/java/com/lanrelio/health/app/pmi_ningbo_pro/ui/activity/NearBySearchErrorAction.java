/*
 * Routes Rx errors to NearBySearchActivity: call casts each value to Throwable and passes it to
 * onSearchError on the activity captured by create.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class NearBySearchErrorAction implements rx.functions.Action1 {
    private final NearBySearchActivity activity;

    private NearBySearchErrorAction(NearBySearchActivity nearBySearchActivity) {
        this.activity = nearBySearchActivity;
    }

    public static rx.functions.Action1 create(NearBySearchActivity nearBySearchActivity) {
        return new NearBySearchErrorAction(nearBySearchActivity);
    }

    @Override
    public void call(Object obj) {
        this.activity.onSearchError((Throwable) obj);
    }
}
