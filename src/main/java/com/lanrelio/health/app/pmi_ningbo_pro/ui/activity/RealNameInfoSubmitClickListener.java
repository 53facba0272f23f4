/*
 * Routes clicks into onBindingClick of the activity given to create, passing the clicked view; no
 * state beyond the final activity reference is kept.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

final class RealNameInfoSubmitClickListener implements View.OnClickListener {
    private final RealNameInfoActivity activity;

    private RealNameInfoSubmitClickListener(RealNameInfoActivity realNameInfoActivity) {
        this.activity = realNameInfoActivity;
    }

    public static View.OnClickListener create(RealNameInfoActivity realNameInfoActivity) {
        return new RealNameInfoSubmitClickListener(realNameInfoActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onBindingClick(view);
    }
}
