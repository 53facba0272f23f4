/*
 * On each click, calls RxMainActivity.ignoreUpdate with the VersionBeen bound at creation and the
 * clicked view; unlike RxMainVersionClickListener it carries no int.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

import com.lanrelio.health.app.pmi_ningbo_pro.po.VersionBeen;

final class RxMainVersionClickListener2 implements View.OnClickListener {
    private final RxMainActivity activity;
    /**
     * Fixed at creation, so every click reports the same version object.
     */
    private final VersionBeen versionBeen;

    private RxMainVersionClickListener2(RxMainActivity rxMainActivity, VersionBeen versionBeen) {
        this.activity = rxMainActivity;
        this.versionBeen = versionBeen;
    }

    public static View.OnClickListener create(RxMainActivity rxMainActivity, VersionBeen versionBeen) {
        return new RxMainVersionClickListener2(rxMainActivity, versionBeen);
    }

    @Override
    public void onClick(View view) {
        this.activity.ignoreUpdate(this.versionBeen, view);
    }
}
