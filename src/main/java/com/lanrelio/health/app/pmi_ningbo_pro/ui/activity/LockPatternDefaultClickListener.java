/*
 * Shared dialog button listener that hands every click, with its dialog and button index, to the
 * static LockPatternActivity.onCancelClicked. It keeps no activity reference.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.DialogInterface;

final class LockPatternDefaultClickListener implements DialogInterface.OnClickListener {
    /**
     * Because onClick needs no instance state, one object created at class load serves every
     * dialog.
     */
    private static final LockPatternDefaultClickListener instance = new LockPatternDefaultClickListener();

    private LockPatternDefaultClickListener() {
    }

    public static DialogInterface.OnClickListener create() {
        return instance;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        LockPatternActivity.onCancelClicked(dialogInterface, i);
    }
}
