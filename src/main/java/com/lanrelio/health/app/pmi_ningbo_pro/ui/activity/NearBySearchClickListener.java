/*
 * Click handler that calls resetSearch on the captured NearBySearchActivity, passing only the
 * clicked view; unlike the NearByAgencySearchActivity version, it stores no TextView.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

final class NearBySearchClickListener implements View.OnClickListener {
    private final NearBySearchActivity activity;

    private NearBySearchClickListener(NearBySearchActivity nearBySearchActivity) {
        this.activity = nearBySearchActivity;
    }

    public static View.OnClickListener create(NearBySearchActivity nearBySearchActivity) {
        return new NearBySearchClickListener(nearBySearchActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.resetSearch(view);
    }
}
