/*
 * Blocking notice screen that marks the app as not initialized and shows an optional title and
 * message. Its confirm action sends the user to the login screen with sourceType "1" and closes
 * the notice.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

public class ForceOfflineDialog extends BaseActivity {

    TextView titleView;
    TextView tipView;

    String title;
    String content;
    String messageValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar tint is turned off before the base class's onCreate runs.
        setStatusBarTintEnabled(false);
        super.onCreate(savedInstanceState);
    }

    public void initViews(){
        setFinishOnTouchOutside(false);
        app.isInitialized = false;
        if(StringUtil.isNotEmpty(title)){
            titleView.setText(title);
        }
        if(StringUtil.isNotEmpty(content)){
            tipView.setText(content);
        }
    }

    public void goToLogin(){
        Intent intent = new Intent(this, TransitionLoginActivity_.class);
        intent.putExtra("sourceType", "1");
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming the back key means this screen cannot be closed with it.
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
