/*
 * Action1 error callback that forwards each Throwable to handleVersionError on the system setting
 * activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import rx.functions.Action1;

final class SystemSettingErrorConsumer implements Action1 {
    private final SystemSettingActivity activity;

    private SystemSettingErrorConsumer(SystemSettingActivity systemSettingActivity) {
        this.activity = systemSettingActivity;
    }

    public static Action1 create(SystemSettingActivity systemSettingActivity) {
        return new SystemSettingErrorConsumer(systemSettingActivity);
    }

    /**
     * A non-Throwable item makes the cast throw ClassCastException.
     */
    @Override
    public void call(Object obj) {
        this.activity.handleVersionError((Throwable) obj);
    }
}
