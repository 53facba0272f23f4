/*
 * Connects a JS bridge message to the activity's appointment flow: create binds the activity, and
 * handler passes the raw data string and the bridge's response callback straight to
 * openAppointment, which does all parsing and replying.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.MessageHandler;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.ResponseCallback;

final class AppointmentHandler
    implements MessageHandler
{

    private final CustomYbtWebViewActivity activity;

    private AppointmentHandler(CustomYbtWebViewActivity activity) {
        this.activity = activity;
    }

    public static MessageHandler create(CustomYbtWebViewActivity activity) {
        return new AppointmentHandler(activity);
    }

    @Override
    public void handler(String data, ResponseCallback callback) {
        activity.openAppointment(data, callback);
    }

}
