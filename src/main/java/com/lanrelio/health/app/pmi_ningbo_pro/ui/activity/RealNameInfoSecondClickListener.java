/*
 * Routes clicks into onBackClick of the activity given to create, passing the clicked view; the
 * listener keeps a final reference to that activity.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

final class RealNameInfoSecondClickListener implements View.OnClickListener {
    private final RealNameInfoActivity activity;

    private RealNameInfoSecondClickListener(RealNameInfoActivity realNameInfoActivity) {
        this.activity = realNameInfoActivity;
    }

    public static View.OnClickListener create(RealNameInfoActivity realNameInfoActivity) {
        return new RealNameInfoSecondClickListener(realNameInfoActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackClick(view);
    }
}
