/*
 * Rx callback for the mobile-binding screen's verification step: create binds the activity, and
 * call casts each emitted item to BaseResult and hands it to handleVerifyResult, so any other item
 * type throws ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;

import rx.functions.Action1;

final class BindMobileAccessCallback
    implements Action1
{

    private final BindMobileActivity activity;

    private BindMobileAccessCallback(BindMobileActivity activity) {
        this.activity = activity;
    }

    public static Action1 create(BindMobileActivity activity) {
        return new BindMobileAccessCallback(activity);
    }

    @Override
    public void call(Object result) {
        activity.handleVerifyResult(((BaseResult) result));
    }

}
