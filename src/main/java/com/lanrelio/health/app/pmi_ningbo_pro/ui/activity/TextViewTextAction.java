/*
 * Writes each String emitted by an RxJava stream into the TextView captured at creation, replacing
 * its previous text each time.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.widget.TextView;

final class TextViewTextAction implements rx.functions.Action1 {
    private final TextView textView;

    private TextViewTextAction(TextView textView) {
        this.textView = textView;
    }

    public static rx.functions.Action1 create(TextView textView) {
        return new TextViewTextAction(textView);
    }

    @Override
    public void call(Object obj) {
        // Android views may only be changed on the main thread, so this action needs to be
        // observed there.
        this.textView.setText((String) obj);
    }
}
