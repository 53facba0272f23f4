/*
 * View click listener that hands each clicked view to dismissUpdateDialog on the system setting
 * activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

final class SystemSettingClickListener implements View.OnClickListener {
    private final SystemSettingActivity activity;

    private SystemSettingClickListener(SystemSettingActivity systemSettingActivity) {
        this.activity = systemSettingActivity;
    }

    /**
     * Builds a new listener per call, bound to the given activity.
     */
    public static View.OnClickListener create(SystemSettingActivity systemSettingActivity) {
        return new SystemSettingClickListener(systemSettingActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.dismissUpdateDialog(view);
    }
}
