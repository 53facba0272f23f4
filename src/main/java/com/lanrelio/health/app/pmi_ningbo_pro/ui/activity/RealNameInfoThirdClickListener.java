package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

/**
 * Sends clicks to startChangeMedicare. The activity is held strongly, so the listener's lifetime bounds
 * the activity's.
 */
final class RealNameInfoThirdClickListener implements View.OnClickListener {
    private final RealNameInfoActivity activity;

    private RealNameInfoThirdClickListener(RealNameInfoActivity realNameInfoActivity) {
        this.activity = realNameInfoActivity;
    }

    public static View.OnClickListener create(RealNameInfoActivity realNameInfoActivity) {
        return new RealNameInfoThirdClickListener(realNameInfoActivity);
    }

    @Override
    public void onClick(View view) {
        this.activity.startChangeMedicare(view);
    }
}
