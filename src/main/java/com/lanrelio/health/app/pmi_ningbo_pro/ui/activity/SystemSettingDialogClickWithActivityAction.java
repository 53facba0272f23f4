/*
 * Runs when a NormalDialog button is clicked and calls dismissDialog on the SystemSettingActivity
 * captured by create, passing the dialog bound alongside it; unlike SystemSettingDialogClickAction
 * it needs the activity instance.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.listener.OnBtnClickL;

final class SystemSettingDialogClickWithActivityAction implements OnBtnClickL {
    private final SystemSettingActivity activity;
    private final NormalDialog dialog;

    private SystemSettingDialogClickWithActivityAction(SystemSettingActivity systemSettingActivity, NormalDialog dialog) {
        this.activity = systemSettingActivity;
        this.dialog = dialog;
    }

    public static OnBtnClickL create(SystemSettingActivity systemSettingActivity, NormalDialog dialog) {
        return new SystemSettingDialogClickWithActivityAction(systemSettingActivity, dialog);
    }

    @Override
    public void onBtnClick() {
        this.activity.dismissDialog(this.dialog);
    }
}
