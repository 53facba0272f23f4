/*
 * Delivers each MessageTypeData emitted by an RxJava stream to the message type activity's
 * onMessageTypesLoaded. Load errors go to onLoadError through MessageTypeErrorAction.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.MessageTypeData;

final class MessageTypeDataAction implements rx.functions.Action1 {
    private final MessageTypeActivity activity;

    private MessageTypeDataAction(MessageTypeActivity messageTypeActivity) {
        this.activity = messageTypeActivity;
    }

    public static rx.functions.Action1 create(MessageTypeActivity messageTypeActivity) {
        return new MessageTypeDataAction(messageTypeActivity);
    }

    @Override
    public void call(Object obj) {
        // A value of another type throws ClassCastException here.
        this.activity.onMessageTypesLoaded((MessageTypeData) obj);
    }
}
