/*
 * Stores one NearBySearchDTO alongside a NearBySearchActivity, so that a click reports that DTO
 * and the clicked view to onHistoryItemClicked.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

import com.lanrelio.health.app.pmi_ningbo_pro.util.impl.NearBySearchDTO;

final class NearBySearchFilterClickListener implements View.OnClickListener {
    private final NearBySearchActivity activity;
    private final NearBySearchDTO searchDTO;

    private NearBySearchFilterClickListener(NearBySearchActivity nearBySearchActivity, NearBySearchDTO nearBySearchDTO) {
        this.activity = nearBySearchActivity;
        this.searchDTO = nearBySearchDTO;
    }

    public static View.OnClickListener create(NearBySearchActivity nearBySearchActivity, NearBySearchDTO nearBySearchDTO) {
        return new NearBySearchFilterClickListener(nearBySearchActivity, nearBySearchDTO);
    }

    @Override
    public void onClick(View view) {
        // The DTO is read from the field set at construction, never from the clicked view, so the
        // same entry is reported on every click.
        this.activity.onHistoryItemClicked(this.searchDTO, view);
    }
}
