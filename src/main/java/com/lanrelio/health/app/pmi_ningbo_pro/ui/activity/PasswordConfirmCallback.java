/*
 * Completion callback for password entry: create captures the activity, the PasswordView being
 * filled and the bridge response callback, and onComplete, which receives no arguments, hands the
 * stored view and callback to onPasswordEntered, so the activity gets back the exact view and
 * request that were open when this callback was made.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.listener.VoidCallback;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.ResponseCallback;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.PasswordView;

final class PasswordConfirmCallback
    implements VoidCallback
{

    private final CustomYbtWebViewActivity activity;
    private final PasswordView passwordView;
    private final ResponseCallback callback;

    private PasswordConfirmCallback(CustomYbtWebViewActivity activity, PasswordView passwordView, ResponseCallback callback) {
        this.activity = activity;
        this.passwordView = passwordView;
        this.callback = callback;
    }

    public static VoidCallback create(CustomYbtWebViewActivity activity, PasswordView passwordView, ResponseCallback callback) {
        return new PasswordConfirmCallback(activity, passwordView, callback);
    }

    @Override
    public void onComplete() {
        activity.onPasswordEntered(passwordView, callback);
    }

}
