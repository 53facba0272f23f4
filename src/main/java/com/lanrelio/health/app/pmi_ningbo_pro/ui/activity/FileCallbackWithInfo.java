/*
 * Rx callback for a picked photo: create captures the activity and the ParameterToHtmlInfo
 * prepared before picking, and call casts the emitted item to File and passes both, info first, to
 * sendPickedPhotoInfo so the file is matched with the request it belongs to.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.ParameterToHtmlInfo;

import java.io.File;

import rx.functions.Action1;

final class FileCallbackWithInfo
    implements Action1
{

    private final CustomYbtWebViewActivity activity;
    private final ParameterToHtmlInfo info;

    private FileCallbackWithInfo(CustomYbtWebViewActivity activity, ParameterToHtmlInfo info) {
        this.activity = activity;
        this.info = info;
    }

    public static Action1 create(CustomYbtWebViewActivity activity, ParameterToHtmlInfo info) {
        return new FileCallbackWithInfo(activity, info);
    }

    @Override
    public void call(Object file) {
        activity.sendPickedPhotoInfo(info, ((File) file));
    }

}
