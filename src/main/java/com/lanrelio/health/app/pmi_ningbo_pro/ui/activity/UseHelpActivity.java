/*
 * Shows the help screen title. On resume it opens the lock pattern screen when "home_power_press"
 * is 1 and lockAvailable is set.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

public class UseHelpActivity extends BaseActivity {

    TextView titleView;

    public void onBackClick() {
        onBackPressed();
    }

    public void setTitleText() {
        titleView.setText("使用帮助");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset to 0 right after the lock screen starts, so it opens once per flagged
        // resume rather than on every return.
        if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }
}
