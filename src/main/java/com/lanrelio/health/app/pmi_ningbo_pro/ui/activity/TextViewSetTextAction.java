/*
 * Writes each RxJava item, cast to String, into the TextView captured by create via setText; a
 * non-String item throws ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.widget.TextView;

import rx.functions.Action1;

final class TextViewSetTextAction implements Action1 {
    private final TextView textView;

    private TextViewSetTextAction(TextView textView) {
        this.textView = textView;
    }

    public static Action1 create(TextView textView) {
        return new TextViewSetTextAction(textView);
    }

    @Override
    public void call(Object text) {
        this.textView.setText((String) text);
    }
}
