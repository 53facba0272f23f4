/*
 * Singleton dialog click listener that forwards the dialog and pressed-button index to the static
 * LockPatternFixActivity.onDialogDismissed, without needing an activity instance.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.DialogInterface;

final class LockPatternFixDefaultClickListener implements DialogInterface.OnClickListener {
    private static final LockPatternFixDefaultClickListener instance = new LockPatternFixDefaultClickListener();

    private LockPatternFixDefaultClickListener() {
    }

    /**
     * create always returns the same instance, so callers cannot rely on getting distinct listener
     * objects.
     */
    public static DialogInterface.OnClickListener create() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        LockPatternFixActivity.onDialogDismissed(dialogInterface, i);
    }
}
