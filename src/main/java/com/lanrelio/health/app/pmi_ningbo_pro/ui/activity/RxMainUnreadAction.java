/*
 * Delivers each RxJava item, cast to NewsInfoUnReadData, to handleUnreadData of the RxMainActivity
 * captured by create; another item type throws ClassCastException.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.NewsInfoUnReadData;

import rx.functions.Action1;

final class RxMainUnreadAction implements Action1 {
    private final RxMainActivity activity;

    private RxMainUnreadAction(RxMainActivity rxMainActivity) {
        this.activity = rxMainActivity;
    }

    public static Action1 create(RxMainActivity rxMainActivity) {
        return new RxMainUnreadAction(rxMainActivity);
    }

    @Override
    public void call(Object data) {
        this.activity.handleUnreadData((NewsInfoUnReadData) data);
    }
}
