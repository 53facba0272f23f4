/*
 * View click listener that holds a VersionBeen fixed at creation. On each click it passes that
 * VersionBeen, with the clicked view, to onUpdateClicked on the activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

import com.lanrelio.health.app.pmi_ningbo_pro.po.VersionBeen;

final class SystemSettingVersionClickListener implements View.OnClickListener {
    private final SystemSettingActivity activity;
    private final VersionBeen versionBeen;

    private SystemSettingVersionClickListener(SystemSettingActivity systemSettingActivity, VersionBeen versionBeen) {
        this.activity = systemSettingActivity;
        this.versionBeen = versionBeen;
    }

    /**
     * Each call makes a new listener, so its clicks are tied to the VersionBeen passed here.
     */
    public static View.OnClickListener create(SystemSettingActivity systemSettingActivity, VersionBeen versionBeen) {
        return new SystemSettingVersionClickListener(systemSettingActivity, versionBeen);
    }

    @Override
    public void onClick(View view) {
        this.activity.onUpdateClicked(this.versionBeen, view);
    }
}
