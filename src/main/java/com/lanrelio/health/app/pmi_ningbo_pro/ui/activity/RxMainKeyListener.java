/*
 * Delegates dialog key events to the static RxMainActivity.onDialogKey and returns its result,
 * which tells Android whether the key was consumed; one stateless shared instance is used.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class RxMainKeyListener implements DialogInterface.OnKeyListener {
    private static final RxMainKeyListener instance = new RxMainKeyListener();

    private RxMainKeyListener() {
    }

    public static DialogInterface.OnKeyListener getInstance() {
        return instance;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
        return RxMainActivity.onDialogKey(dialogInterface, i, keyEvent);
    }
}
