/*
 * Sends each Rx error to handleError on the NearByAgencySearchActivity captured by create, casting
 * the Object to Throwable; a non-Throwable value fails with ClassCastException before the activity
 * sees it.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class NearByAgencySearchErrorAction implements rx.functions.Action1 {
    private final NearByAgencySearchActivity activity;

    private NearByAgencySearchErrorAction(NearByAgencySearchActivity nearByAgencySearchActivity) {
        this.activity = nearByAgencySearchActivity;
    }

    public static rx.functions.Action1 create(NearByAgencySearchActivity nearByAgencySearchActivity) {
        return new NearByAgencySearchErrorAction(nearByAgencySearchActivity);
    }

    @Override
    public void call(Object obj) {
        this.activity.handleError((Throwable) obj);
    }
}
