/*
 * JS bridge entry for nearby hospitals: create binds the activity, and handler relays the raw data
 * string and the bridge's response callback unchanged to openNearbyHospital, which parses the data
 * and decides what is sent back.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.MessageHandler;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.ResponseCallback;

final class NearbyHospitalHandler
    implements MessageHandler
{

    private final CustomYbtWebViewActivity activity;

    private NearbyHospitalHandler(CustomYbtWebViewActivity activity) {
        this.activity = activity;
    }

    public static MessageHandler create(CustomYbtWebViewActivity activity) {
        return new NearbyHospitalHandler(activity);
    }

    @Override
    public void handler(String data, ResponseCallback callback) {
        activity.openNearbyHospital(data, callback);
    }

}
