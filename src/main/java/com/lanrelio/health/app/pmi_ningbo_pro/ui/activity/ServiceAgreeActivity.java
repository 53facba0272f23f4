/*
 * Shows a web page with a given title and a progress bar. setupWebView wires a chrome client whose
 * progress callback drives the bar, sets the title and loads the url. onResume can put the pattern
 * lock in front.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.util.MyWebChromeClient;

public class ServiceAgreeActivity extends BaseActivity {

    WebView webView;
    TextView titleView;
    String title, url;
    ProgressBar progressBar;

    public void setupWebView() {
        MyWebChromeClient webChromeClient = new MyWebChromeClient(this);
        // The method reference makes onProgressChanged the listener, so every progress report from
        // the page reaches the bar.
        webChromeClient.setListener(this::onProgressChanged);
        webView.setWebChromeClient(webChromeClient);
        // title, url and both views must already be set; title and url come from the launching
        // intent's extras.
        titleView.setText(title);
        webView.loadUrl(url);
    }

    /**
     * At 100 the bar is hidden with GONE. Below that it is re-shown if not visible, so after a
     * load reaches 100, a later value such as 40 shows the bar again.
     */
    final void onProgressChanged(WebView view, int newProgress) {
        if (progressBar != null) {
            if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (View.VISIBLE != progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        int power_press = sdMemoryManage.getInteger("home_power_press");
        // lockAvailable comes from the base class. After the lock opens, the press flag is reset
        // to 0, so each time the flag is set it opens only once.
        if (power_press == 1 && lockAvailable) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }

    public void goBack() {
        onBackPressed();
    }
}
