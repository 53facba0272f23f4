package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class NearBySearchErrorAction implements rx.b.b {
    private final NearBySearchActivity activity;

    private NearBySearchErrorAction(NearBySearchActivity nearBySearchActivity) {
        this.activity = nearBySearchActivity;
    }

    public static rx.b.b create(NearBySearchActivity nearBySearchActivity) {
        return new NearBySearchErrorAction(nearBySearchActivity);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Throwable throws ClassCastException before onSearchError runs.
        NearBySearchActivity.onSearchError(this.activity, (Throwable) obj);
    }
}
