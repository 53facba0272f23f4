/*
 * Routes clicks into openChangeMedicare of the activity given to create, passing the clicked view;
 * each create call builds a fresh listener bound to that one activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

final class RealNameInfoEClickListener implements View.OnClickListener {
    private final RealNameInfoActivity activity;

    private RealNameInfoEClickListener(RealNameInfoActivity realNameInfoActivity) {
        this.activity = realNameInfoActivity;
    }

    public static View.OnClickListener create(RealNameInfoActivity realNameInfoActivity) {
        return new RealNameInfoEClickListener(realNameInfoActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.openChangeMedicare(view);
    }
}
