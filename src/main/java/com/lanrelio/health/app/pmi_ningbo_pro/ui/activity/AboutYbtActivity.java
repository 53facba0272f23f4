/*
 * Shows the about screen. It sets the title, reads the stored user id, and sends taps on back,
 * feedback, common questions and introduction to other screens. Feedback needs a logged-in user;
 * without one it goes through a login screen, and that screen's OK result closes this screen too.
 * On resume it opens the gesture lock screen when the shared stored flag says the app was away
 * long enough.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.CmsApi;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

public class AboutYbtActivity extends BaseActivity {

    TextView titleView;

    private String userId;

    public void initViews() {
        titleView.setText("关于医保通");
        // userId stays null when no user info is stored, and that sends feedback taps to login.
        UserInfo userInfo = app.loadUserInfo();
        if (userInfo != null) {
            userId = userInfo.getUserId();
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_feedback:
                if (StringUtil.isNotEmpty(userId)) {
                    startActivity(new Intent(AboutYbtActivity.this,PersonAdviseActivity_.class));
                } else {
                    // Request code 5000 is matched in onActivityResult below.
                    startActivityForResult(new Intent(this, TransitionLoginActivity_.class), 5000);
                }
                break;
            case R.id.tv_common_question:
                Intent intent = new Intent(AboutYbtActivity.this,
                        CustomYbtWebViewActivity_.class);
                intent.putExtra("tittle", "常见问题");
                // The web page gets the app's version code as a query parameter appended to the
                // base URL.
                intent.putExtra("ulr", CmsApi.comQuestionUrl + "?version=" + app.versionCode);
                startActivity(intent);

                break;
            case R.id.tv_ybt_introduc:
                startActivity(new Intent(AboutYbtActivity.this, YbtIntroductionActivity_.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 5000 && resultCode == RESULT_OK) {
            // Passes RESULT_OK on to whoever started this screen before closing it.
            setResult(resultCode);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // super.onResume has just reread lockAvailable from storage. The flag is reset to 0 after
        // launching, so the lock screen opens once per timeout.
        if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up,R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }
}
