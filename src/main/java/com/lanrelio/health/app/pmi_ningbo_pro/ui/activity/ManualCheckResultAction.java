/*
 * Hands each BaseResult emitted by an RxJava stream to the manual check activity's
 * handleUploadResult. Its sibling ManualCheckErrorAction reaches handleUploadError for Throwables.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

final class ManualCheckResultAction implements rx.functions.Action1 {
    private final ManualCheckActivity activity;

    private ManualCheckResultAction(ManualCheckActivity manualCheckActivity) {
        this.activity = manualCheckActivity;
    }

    public static rx.functions.Action1 create(ManualCheckActivity manualCheckActivity) {
        return new ManualCheckResultAction(manualCheckActivity);
    }

    @Override
    public void call(Object obj) {
        // The cast assumes the stream emits BaseResult or a subclass of it.
        this.activity.handleUploadResult((BaseResult) obj);
    }
}
