/*
 * Binds a dialog's button clicks to one LockPatternFixActivity, passing the dialog and button
 * index to its onResetConfirmed. create builds a new listener for each activity, so each dialog
 * reaches its own screen.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.DialogInterface;

final class LockPatternFixDialogClickListener implements DialogInterface.OnClickListener {
    private final LockPatternFixActivity activity;

    private LockPatternFixDialogClickListener(LockPatternFixActivity lockPatternFixActivity) {
        this.activity = lockPatternFixActivity;
    }

    public static DialogInterface.OnClickListener create(LockPatternFixActivity lockPatternFixActivity) {
        return new LockPatternFixDialogClickListener(lockPatternFixActivity);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The dialog reference is handed on as is; this listener neither dismisses it nor reads
        // it.
        this.activity.onResetConfirmed(dialogInterface, i);
    }
}
