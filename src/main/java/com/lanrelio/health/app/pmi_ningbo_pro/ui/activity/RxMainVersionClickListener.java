/*
 * On each click, asks the RxMainActivity for storage permission through requestStoragePermission,
 * passing the VersionBeen and int bound at creation plus the clicked view.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

import com.lanrelio.health.app.pmi_ningbo_pro.po.VersionBeen;

final class RxMainVersionClickListener implements View.OnClickListener {
    private final RxMainActivity activity;
    private final VersionBeen versionBeen;
    /**
     * Forwarded unchanged with every click; because the field is final, each click reports the
     * same value.
     */
    private final int type;

    private RxMainVersionClickListener(RxMainActivity rxMainActivity, VersionBeen versionBeen, int i) {
        this.activity = rxMainActivity;
        this.versionBeen = versionBeen;
        this.type = i;
    }

    public static View.OnClickListener create(RxMainActivity rxMainActivity, VersionBeen versionBeen, int i) {
        return new RxMainVersionClickListener(rxMainActivity, versionBeen, i);
    }

    @Override
    public void onClick(View view) {
        this.activity.requestStoragePermission(this.versionBeen, this.type, view);
    }
}
