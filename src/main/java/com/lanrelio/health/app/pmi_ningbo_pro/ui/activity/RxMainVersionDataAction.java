/*
 * Delivers each RxJava item, cast to VersionData, to handleVersionData of the RxMainActivity
 * captured by create; an item of another type throws ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.VersionData;

import rx.functions.Action1;

final class RxMainVersionDataAction implements Action1 {
    private final RxMainActivity activity;

    private RxMainVersionDataAction(RxMainActivity rxMainActivity) {
        this.activity = rxMainActivity;
    }

    public static Action1 create(RxMainActivity rxMainActivity) {
        return new RxMainVersionDataAction(rxMainActivity);
    }

    @Override
    public void call(Object data) {
        this.activity.handleVersionData((VersionData) data);
    }
}
