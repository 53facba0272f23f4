/*
 * Hands each BaseResult emitted by an RxJava stream to the message type activity's
 * onBroadcastSent. Throwables reach onBroadcastError through MessageTypeFailureAction.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

final class MessageTypeResultAction implements rx.functions.Action1 {
    private final MessageTypeActivity activity;

    private MessageTypeResultAction(MessageTypeActivity messageTypeActivity) {
        this.activity = messageTypeActivity;
    }

    public static rx.functions.Action1 create(MessageTypeActivity messageTypeActivity) {
        return new MessageTypeResultAction(messageTypeActivity);
    }

    @Override
    public void call(Object obj) {
        // The cast assumes BaseResult or a subclass of it.
        this.activity.onBroadcastSent((BaseResult) obj);
    }
}
