package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.flyco.dialog.c.a_2;
import com.flyco.dialog.listener.OnBtnClickL;

/**
 * Only the dialog is captured, and the static handler receives it, so no activity is kept alive.
 */
final class SystemSettingDialogClickAction implements OnBtnClickL {
    private final a_2 dialog;

    private SystemSettingDialogClickAction(a_2 dialog) {
        this.dialog = dialog;
    }

    public static OnBtnClickL create(a_2 dialog) {
        return new SystemSettingDialogClickAction(dialog);
    }

    @Override
    public void onBtnClick() {
        SystemSettingActivity.onClearConfirmed(this.dialog);
    }
}
