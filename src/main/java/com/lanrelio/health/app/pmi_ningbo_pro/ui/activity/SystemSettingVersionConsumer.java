/*
 * Action1 that forwards each emitted VersionData to handleVersionResponse on the system setting
 * activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.VersionData;

import rx.functions.Action1;

final class SystemSettingVersionConsumer implements Action1 {
    private final SystemSettingActivity activity;

    private SystemSettingVersionConsumer(SystemSettingActivity systemSettingActivity) {
        this.activity = systemSettingActivity;
    }

    public static Action1 create(SystemSettingActivity systemSettingActivity) {
        return new SystemSettingVersionConsumer(systemSettingActivity);
    }

    /**
     * The cast throws ClassCastException if the item is not a VersionData; a null item passes
     * through as null.
     */
    @Override
    public void call(Object obj) {
        this.activity.handleVersionResponse((VersionData) obj);
    }
}
