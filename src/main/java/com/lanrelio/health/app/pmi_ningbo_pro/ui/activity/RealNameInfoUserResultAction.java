/*
 * Delivers each RxJava item, cast to UserResult, to handleUserInfo of the activity captured by
 * create; an item of another type throws ClassCastException before the activity sees it.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.UserResult;

import rx.functions.Action1;

final class RealNameInfoUserResultAction implements Action1 {
    private final RealNameInfoActivity activity;

    private RealNameInfoUserResultAction(RealNameInfoActivity realNameInfoActivity) {
        this.activity = realNameInfoActivity;
    }

    public static Action1 create(RealNameInfoActivity realNameInfoActivity) {
        return new RealNameInfoUserResultAction(realNameInfoActivity);
    }

    @Override
    public void call(Object result) {
        this.activity.handleUserInfo((UserResult) result);
    }
}
