package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.view.View;

/**
 * The cancel button of the camera screen: closes it without a result, so the caller gets
 * RESULT_CANCELED.
 */
final class CancelClickListener implements View.OnClickListener {
    private final CameraActivity activity;

    CancelClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
