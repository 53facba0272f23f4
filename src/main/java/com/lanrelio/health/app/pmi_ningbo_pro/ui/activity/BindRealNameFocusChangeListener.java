/*
 * Adapts a View focus callback to the real-name binding activity. Each focus change, with its view
 * and focus flag, is passed straight to onDropdownFocusChanged.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

final class BindRealNameFocusChangeListener implements View.OnFocusChangeListener {
    private final BindRealNameAuthActivity activity;

    private BindRealNameFocusChangeListener(BindRealNameAuthActivity bindRealNameAuthActivity) {
        this.activity = bindRealNameAuthActivity;
    }

    /**
     * Each call builds a new listener bound to the given activity.
     */
    public static View.OnFocusChangeListener create(BindRealNameAuthActivity bindRealNameAuthActivity) {
        return new BindRealNameFocusChangeListener(bindRealNameAuthActivity);
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        this.activity.onDropdownFocusChanged(view, z);
    }
}
