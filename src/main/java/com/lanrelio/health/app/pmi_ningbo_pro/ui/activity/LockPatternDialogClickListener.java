/*
 * Dialog button listener bound to one LockPatternActivity. A click passes the dialog and button
 * index straight to that activity's onReloginConfirmed, which decides what the button means.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.DialogInterface;

final class LockPatternDialogClickListener implements DialogInterface.OnClickListener {
    private final LockPatternActivity activity;

    private LockPatternDialogClickListener(LockPatternActivity lockPatternActivity) {
        this.activity = lockPatternActivity;
    }

    public static DialogInterface.OnClickListener create(LockPatternActivity lockPatternActivity) {
        return new LockPatternDialogClickListener(lockPatternActivity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // i is the button index supplied by the dialog framework, for example
        // DialogInterface.BUTTON_POSITIVE.
        this.activity.onReloginConfirmed(dialogInterface, i);
    }
}
