/*
 * JS bridge entry for token info requests: create binds the activity, and handler relays the raw
 * data string and the bridge's response callback unchanged to replyTokenInfo, which builds and
 * sends whatever answer the page receives.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.MessageHandler;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.ResponseCallback;

final class ReplyTokenInfoHandler
    implements MessageHandler
{

    private final CustomYbtWebViewActivity activity;

    private ReplyTokenInfoHandler(CustomYbtWebViewActivity activity) {
        this.activity = activity;
    }

    public static MessageHandler create(CustomYbtWebViewActivity activity) {
        return new ReplyTokenInfoHandler(activity);
    }

    @Override
    public void handler(String data, ResponseCallback callback) {
        activity.replyTokenInfo(data, callback);
    }

}
