/*
 * Bridges Android focus-change events to the forget-password activity. Each time a watched view
 * gains or loses focus, the view and its new focus state are passed unchanged to
 * onMenuFocusChange.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

final class ForgetPasswordFocusChangeListener implements View.OnFocusChangeListener {
    private final ForgetPasswordNextActivity activity;

    private ForgetPasswordFocusChangeListener(ForgetPasswordNextActivity forgetPasswordNextActivity) {
        this.activity = forgetPasswordNextActivity;
    }

    /**
     * Returns a new listener on each call, and each listener is bound only to the given activity.
     */
    public static View.OnFocusChangeListener create(ForgetPasswordNextActivity forgetPasswordNextActivity) {
        return new ForgetPasswordFocusChangeListener(forgetPasswordNextActivity);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        this.activity.onMenuFocusChange(view, hasFocus);
    }
}
