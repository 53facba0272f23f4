/*
 * Decides where the app goes on launch and then finishes itself. A launch that only brought an
 * existing task forward ends at once. Otherwise the code picks the guide screen, the lock pattern
 * screen or the main screen from stored flags and the saved user name.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;

public class RxWelcomeActivity extends BaseActivity {

    String userName;
    private boolean started = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBarTintEnabled(false);
        super.onCreate(savedInstanceState);
    }

    public void checkLaunch() {
        // Checked first so a launch that merely brings the task to the front routes nowhere and
        // leaves exitFlag untouched.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        } else {
            app.exitFlag = false;
        }
        loadUserInfo();
    }

    private void loadUserInfo() {
        UserInfo userInfo = app.loadUserInfo();
        if (userInfo != null) {
            userName = userInfo.getUserName();
        }
        routeNext();
    }

    private void routeNext() {
        // first_pref false opens GuideActivity_. first_pref true with the per-user lock flag set
        // opens LockPatternActivity_ with way 1; otherwise it opens RxMainActivity_.
        if (sdMemoryManage.getBoolean("first_pref")) {
            if (sdMemoryManage.getBoolean(userName + "lock_isavalable")) {
                Intent intent = new Intent(this, LockPatternActivity_.class);
                intent.putExtra("way", 1);
                startActivity(intent);
                finish();
                return;
            }
            openAndFinish(RxMainActivity_.class);
        } else {
            openAndFinish(GuideActivity_.class);
        }
    }

    public void openAndFinish(Class<?> cls) {
        startActivity(new Intent(this, cls));
        finish();
    }
}
