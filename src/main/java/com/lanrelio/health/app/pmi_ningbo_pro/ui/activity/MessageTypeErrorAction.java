/*
 * Routes Throwables from an RxJava stream to the message type activity's onLoadError, casting each
 * value first.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

final class MessageTypeErrorAction implements rx.functions.Action1 {
    private final MessageTypeActivity activity;

    private MessageTypeErrorAction(MessageTypeActivity messageTypeActivity) {
        this.activity = messageTypeActivity;
    }

    public static rx.functions.Action1 create(MessageTypeActivity messageTypeActivity) {
        return new MessageTypeErrorAction(messageTypeActivity);
    }

    @Override
    public void call(Object obj) {
        // The raw Action1 type makes this cast necessary.
        this.activity.onLoadError((Throwable) obj);
    }
}
