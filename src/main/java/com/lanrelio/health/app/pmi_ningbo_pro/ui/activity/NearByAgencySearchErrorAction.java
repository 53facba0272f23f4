package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class NearByAgencySearchErrorAction implements rx.b.b {
    private final NearByAgencySearchActivity activity;

    private NearByAgencySearchErrorAction(NearByAgencySearchActivity nearByAgencySearchActivity) {
        this.activity = nearByAgencySearchActivity;
    }

    public static rx.b.b create(NearByAgencySearchActivity nearByAgencySearchActivity) {
        return new NearByAgencySearchErrorAction(nearByAgencySearchActivity);
    }

    @Override
    public void call(Object obj) {
        // Only Throwable values are accepted; others throw ClassCastException before handleError
        // runs.
        NearByAgencySearchActivity.handleError(this.activity, (Throwable) obj);
    }
}
