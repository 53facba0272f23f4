/*
 * Forwards every checked-state change of the CompoundButton it is attached to, with the new state,
 * to onLockSwitchChanged of the SystemSettingActivity captured by create.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.widget.CompoundButton;

final class SystemSettingCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final SystemSettingActivity activity;

    private SystemSettingCheckedListener(SystemSettingActivity systemSettingActivity) {
        this.activity = systemSettingActivity;
    }

    public static CompoundButton.OnCheckedChangeListener create(SystemSettingActivity systemSettingActivity) {
        return new SystemSettingCheckedListener(systemSettingActivity);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        this.activity.onLockSwitchChanged(compoundButton, z);
    }
}
