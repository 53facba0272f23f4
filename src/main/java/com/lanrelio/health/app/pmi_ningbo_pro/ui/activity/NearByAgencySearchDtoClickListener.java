/*
 * Click handler that remembers one NearBySearchDTO. onClick passes that stored DTO, together with
 * the clicked view, to NearByAgencySearchActivity.onHistoryClick.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearBySearchDTO;

final class NearByAgencySearchDtoClickListener implements View.OnClickListener {
    private final NearByAgencySearchActivity activity;
    private final NearBySearchDTO searchDTO;

    private NearByAgencySearchDtoClickListener(NearByAgencySearchActivity nearByAgencySearchActivity, NearBySearchDTO nearBySearchDTO) {
        this.activity = nearByAgencySearchActivity;
        // The pairing is fixed at construction, so attaching this listener to another view still
        // reports the original DTO.
        this.searchDTO = nearBySearchDTO;
    }

    public static View.OnClickListener create(NearByAgencySearchActivity nearByAgencySearchActivity, NearBySearchDTO nearBySearchDTO) {
        return new NearByAgencySearchDtoClickListener(nearByAgencySearchActivity, nearBySearchDTO);
    }

    @Override
    public void onClick(View view) {
        this.activity.onHistoryClick(this.searchDTO, view);
    }
}
