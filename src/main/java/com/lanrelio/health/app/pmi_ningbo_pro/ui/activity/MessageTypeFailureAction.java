/*
 * Routes Throwables from an RxJava stream to the message type activity's onBroadcastError. These
 * stay separate from the load errors that MessageTypeErrorAction sends to onLoadError.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class MessageTypeFailureAction implements rx.functions.Action1 {
    private final MessageTypeActivity activity;

    private MessageTypeFailureAction(MessageTypeActivity messageTypeActivity) {
        this.activity = messageTypeActivity;
    }

    public static rx.functions.Action1 create(MessageTypeActivity messageTypeActivity) {
        return new MessageTypeFailureAction(messageTypeActivity);
    }

    @Override
    public void call(Object obj) {
        // A value that is not a Throwable fails at this cast.
        this.activity.onBroadcastError((Throwable) obj);
    }
}
