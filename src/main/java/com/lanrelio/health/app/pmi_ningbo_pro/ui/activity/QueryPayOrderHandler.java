package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.MessageHandler;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.ResponseCallback;

/**
 * Bridge entry for pay-order queries. It relays data and callback unchanged, so startPayment
 * checks the appKey and decides what is sent back.
 */
final class QueryPayOrderHandler
    implements MessageHandler
{

    private final CustomYbtWebViewActivity activity;

    private QueryPayOrderHandler(CustomYbtWebViewActivity activity) {
        this.activity = activity;
    }

    public static MessageHandler create(CustomYbtWebViewActivity activity) {
        return new QueryPayOrderHandler(activity);
    }

    @Override
    public void handler(String data, ResponseCallback callback) {
        activity.startPayment(data, callback);
    }

}
