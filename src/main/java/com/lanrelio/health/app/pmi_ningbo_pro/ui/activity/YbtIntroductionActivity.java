/*
 * Fills the introduction screen with the app name, version name and an about text. On resume it
 * opens the lock pattern screen when "home_power_press" is 1 and lockAvailable is set.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;

public class YbtIntroductionActivity extends BaseActivity {
    TextView appName;
    TextView appDescription;
    TextView introTitle;
    TextView aboutText;

    public void setupViews() {
        introTitle.setText("简介");
        appName.setText(app.appName);
        // appDescription receives the app's version name.
        appDescription.setText(app.versionName);

        aboutText.setText(getResources().getString(R.string.str_about_ybt));
    }

    public void onBackClick() {
        onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is reset to 0 right after the lock screen starts, so it opens once per flagged
        // resume.
        if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }
}
