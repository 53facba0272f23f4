/*
 * JS bridge entry for user info requests: create binds the activity, and handler relays the raw
 * data string and the bridge's response callback unchanged to replyUserInfo, which builds and
 * sends whatever answer the page receives.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.MessageHandler;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.ResponseCallback;

final class ReplyUserInfoHandler
    implements MessageHandler
{

    private final CustomYbtWebViewActivity activity;

    private ReplyUserInfoHandler(CustomYbtWebViewActivity activity) {
        this.activity = activity;
    }

    public static MessageHandler create(CustomYbtWebViewActivity activity) {
        return new ReplyUserInfoHandler(activity);
    }

    @Override
    public void handler(String data, ResponseCallback callback) {
        activity.replyUserInfo(data, callback);
    }

}
