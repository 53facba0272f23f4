/*
 * Click handler that stores one NearBySearchDTO with its NearBySearchActivity. When the view is
 * clicked, onHistoryItemSelected receives that DTO and the clicked view.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearBySearchDTO;

final class NearBySearchDtoClickListener implements View.OnClickListener {
    private final NearBySearchActivity activity;
    private final NearBySearchDTO searchDTO;

    private NearBySearchDtoClickListener(NearBySearchActivity nearBySearchActivity, NearBySearchDTO nearBySearchDTO) {
        this.activity = nearBySearchActivity;
        // The DTO is captured per listener, so each view needs its own instance to report its own
        // entry.
        this.searchDTO = nearBySearchDTO;
    }

    public static View.OnClickListener create(NearBySearchActivity nearBySearchActivity, NearBySearchDTO nearBySearchDTO) {
        return new NearBySearchDtoClickListener(nearBySearchActivity, nearBySearchDTO);
    }

    @Override
    public void onClick(View view) {
        this.activity.onHistoryItemSelected(this.searchDTO, view);
    }
}
