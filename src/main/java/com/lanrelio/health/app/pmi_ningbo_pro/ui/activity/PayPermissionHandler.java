/*
 * JS bridge entry for payment permission requests: create binds the activity, and handler relays
 * the raw data string and the bridge's response callback unchanged to requestPayPermission, which
 * parses the data and decides the reply.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.MessageHandler;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.ResponseCallback;

final class PayPermissionHandler
    implements MessageHandler
{

    private final CustomYbtWebViewActivity activity;

    private PayPermissionHandler(CustomYbtWebViewActivity activity) {
        this.activity = activity;
    }

    public static MessageHandler create(CustomYbtWebViewActivity activity) {
        return new PayPermissionHandler(activity);
    }

    @Override
    public void handler(String data, ResponseCallback callback) {
        activity.requestPayPermission(data, callback);
    }

}
