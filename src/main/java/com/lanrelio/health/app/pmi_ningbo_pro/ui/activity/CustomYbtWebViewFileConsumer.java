/*
 * Action1 that pairs a ParameterToHtmlInfo captured at creation with each emitted File. It hands
 * both to sendPickedPhotoInfo on the web view activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.ParameterToHtmlInfo;

import java.io.File;

import rx.functions.Action1;

final class CustomYbtWebViewFileConsumer implements Action1 {
    private final CustomYbtWebViewActivity activity;
    /**
     * Fixed for the consumer's life, so every File received is sent with this same info.
     */
    private final ParameterToHtmlInfo info;

    private CustomYbtWebViewFileConsumer(CustomYbtWebViewActivity customYbtWebViewActivity, ParameterToHtmlInfo parameterToHtmlInfo) {
        this.activity = customYbtWebViewActivity;
        this.info = parameterToHtmlInfo;
    }

    public static Action1 create(CustomYbtWebViewActivity customYbtWebViewActivity, ParameterToHtmlInfo parameterToHtmlInfo) {
        return new CustomYbtWebViewFileConsumer(customYbtWebViewActivity, parameterToHtmlInfo);
    }

    /**
     * A non-File item makes the cast throw ClassCastException.
     */
    @Override
    public void call(Object obj) {
        this.activity.sendPickedPhotoInfo(this.info, (File) obj);
    }
}
