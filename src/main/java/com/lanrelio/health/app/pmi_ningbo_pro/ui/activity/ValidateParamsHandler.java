/*
 * JS bridge entry for parameter validation: create binds the activity, and handler relays the raw
 * data string and the bridge's response callback unchanged to validateParams, which checks the
 * data and decides the reply.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.MessageHandler;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.ResponseCallback;

final class ValidateParamsHandler
    implements MessageHandler
{

    private final CustomYbtWebViewActivity activity;

    private ValidateParamsHandler(CustomYbtWebViewActivity activity) {
        this.activity = activity;
    }

    public static MessageHandler create(CustomYbtWebViewActivity activity) {
        return new ValidateParamsHandler(activity);
    }

    @Override
    public void handler(String data, ResponseCallback callback) {
        activity.validateParams(data, callback);
    }

}
