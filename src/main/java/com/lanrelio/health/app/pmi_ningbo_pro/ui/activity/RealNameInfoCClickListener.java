/*
 * Routes clicks on the view it is attached to into openBindingDialog of the activity captured by
 * create, passing the clicked view along.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

final class RealNameInfoCClickListener implements View.OnClickListener {
    private final RealNameInfoActivity activity;

    private RealNameInfoCClickListener(RealNameInfoActivity realNameInfoActivity) {
        this.activity = realNameInfoActivity;
    }

    public static View.OnClickListener create(RealNameInfoActivity realNameInfoActivity) {
        return new RealNameInfoCClickListener(realNameInfoActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.openBindingDialog(view);
    }
}
