/*
 * Carries a VersionBeen and an int fixed at creation into RxMainActivity.downloadUpdate, adding
 * the Boolean item that each RxJava emission delivers.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import com.lanrelio.health.app.pmi_ningbo_pro.po.VersionBeen;

import rx.functions.Action1;

final class RxMainVersionBooleanAction implements Action1 {
    private final RxMainActivity activity;
    private final VersionBeen versionBeen;
    /**
     * Stored as given and forwarded unchanged; this class never inspects it.
     */
    private final int type;

    private RxMainVersionBooleanAction(RxMainActivity rxMainActivity, VersionBeen versionBeen, int i) {
        this.activity = rxMainActivity;
        this.versionBeen = versionBeen;
        this.type = i;
    }

    public static Action1 create(RxMainActivity rxMainActivity, VersionBeen versionBeen, int i) {
        return new RxMainVersionBooleanAction(rxMainActivity, versionBeen, i);
    }

    @Override
    public void call(Object granted) {
        this.activity.downloadUpdate(this.versionBeen, this.type, (Boolean) granted);
    }
}
