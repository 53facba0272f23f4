/*
 * JS bridge entry for nearby agencies: create binds the activity, and handler relays the raw data
 * string and the bridge's response callback unchanged to openNearbyAgency, which parses the data
 * and decides what is sent back.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.MessageHandler;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.ResponseCallback;

final class NearbyAgencyHandler
    implements MessageHandler
{

    private final CustomYbtWebViewActivity activity;

    private NearbyAgencyHandler(CustomYbtWebViewActivity activity) {
        this.activity = activity;
    }

    public static MessageHandler create(CustomYbtWebViewActivity activity) {
        return new NearbyAgencyHandler(activity);
    }

    @Override
    public void handler(String data, ResponseCallback callback) {
        activity.openNearbyAgency(data, callback);
    }

}
