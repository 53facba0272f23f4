/*
 * Click handler holding one TextView. onClick forwards that stored TextView and the clicked view
 * to NearByAgencySearchActivity.resetSearch, so the method receives both, and the two views need
 * not be the same.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;
import android.widget.TextView;

final class NearByAgencySearchTextViewClickListener implements View.OnClickListener {
    private final NearByAgencySearchActivity activity;
    private final TextView textView;

    private NearByAgencySearchTextViewClickListener(NearByAgencySearchActivity nearByAgencySearchActivity, TextView textView) {
        this.activity = nearByAgencySearchActivity;
        this.textView = textView;
    }

    public static View.OnClickListener create(NearByAgencySearchActivity nearByAgencySearchActivity, TextView textView) {
        return new NearByAgencySearchTextViewClickListener(nearByAgencySearchActivity, textView);
    }

    @Override
    public void onClick(View view) {
        this.activity.resetSearch(this.textView, view);
    }
}
