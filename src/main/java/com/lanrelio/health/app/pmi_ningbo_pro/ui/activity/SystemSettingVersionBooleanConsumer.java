/*
 * Action1 that pairs a VersionBeen captured at creation with each emitted Boolean. It passes both
 * to onStoragePermissionResult on the activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.VersionBeen;

import rx.functions.Action1;

final class SystemSettingVersionBooleanConsumer implements Action1 {
    private final SystemSettingActivity activity;
    private final VersionBeen versionBeen;

    private SystemSettingVersionBooleanConsumer(SystemSettingActivity systemSettingActivity, VersionBeen versionBeen) {
        this.activity = systemSettingActivity;
        this.versionBeen = versionBeen;
    }

    public static Action1 create(SystemSettingActivity systemSettingActivity, VersionBeen versionBeen) {
        return new SystemSettingVersionBooleanConsumer(systemSettingActivity, versionBeen);
    }

    /**
     * The raw interface delivers Object; the cast throws ClassCastException for a non-Boolean
     * item, and a null item reaches the activity as null.
     */
    @Override
    public void call(Object obj) {
        this.activity.onStoragePermissionResult(this.versionBeen, (Boolean) obj);
    }
}
