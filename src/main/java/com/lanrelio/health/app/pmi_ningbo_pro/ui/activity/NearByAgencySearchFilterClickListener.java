/*
 * Pairs one NearBySearchDTO with a NearByAgencySearchActivity, so that a click passes that stored
 * DTO and the clicked view to searchFromHistory.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearBySearchDTO;

final class NearByAgencySearchFilterClickListener implements View.OnClickListener {
    private final NearByAgencySearchActivity activity;
    private final NearBySearchDTO searchDTO;

    private NearByAgencySearchFilterClickListener(NearByAgencySearchActivity nearByAgencySearchActivity, NearBySearchDTO nearBySearchDTO) {
        this.activity = nearByAgencySearchActivity;
        this.searchDTO = nearBySearchDTO;
    }

    public static View.OnClickListener create(NearByAgencySearchActivity nearByAgencySearchActivity, NearBySearchDTO nearBySearchDTO) {
        return new NearByAgencySearchFilterClickListener(nearByAgencySearchActivity, nearBySearchDTO);
    }

    @Override
    public void onClick(View view) {
        // The DTO comes from the field, not from the view, so it is always the one given to
        // create, whichever view was clicked.
        this.activity.searchFromHistory(this.searchDTO, view);
    }
}
