package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.flyco.dialog.c.a_2;
import com.flyco.dialog.listener.OnBtnClickL;

/**
 * Captures both the activity and the dialog. A button click hands that same dialog to
 * dismissDialog on the captured activity.
 */
final class SystemSettingDialogClickWithActivityAction implements OnBtnClickL {
    private final SystemSettingActivity activity;
    private final a_2 dialog;

    private SystemSettingDialogClickWithActivityAction(SystemSettingActivity systemSettingActivity, a_2 dialog) {
        this.activity = systemSettingActivity;
        this.dialog = dialog;
    }

    public static OnBtnClickL create(SystemSettingActivity systemSettingActivity, a_2 dialog) {
        return new SystemSettingDialogClickWithActivityAction(systemSettingActivity, dialog);
    }

    @Override
    public void onBtnClick() {
        this.activity.dismissDialog(this.dialog);
    }
}
