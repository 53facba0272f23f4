/*
 * Runs when a NormalDialog button is clicked and calls the static
 * SystemSettingActivity.onClearConfirmed with the dialog bound at creation; no activity reference
 * is held.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.flyco.dialog.widget.NormalDialog;
import com.flyco.dialog.listener.OnBtnClickL;

final class SystemSettingDialogClickAction implements OnBtnClickL {
    private final NormalDialog dialog;

    private SystemSettingDialogClickAction(NormalDialog dialog) {
        this.dialog = dialog;
    }

    public static OnBtnClickL create(NormalDialog dialog) {
        return new SystemSettingDialogClickAction(dialog);
    }

    @Override
    public void onBtnClick() {
        SystemSettingActivity.onClearConfirmed(this.dialog);
    }
}
