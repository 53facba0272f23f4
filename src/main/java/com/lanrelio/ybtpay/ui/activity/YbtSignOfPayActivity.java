/*
 * Renders HTML passed in the launching intent inside a WebView so the user can complete a signing
 * page, then returns the outcome to the caller as an activity result. JavaScript is enabled and an
 * object named "app" is exposed to the page; its signSuccess and signFail methods set the result
 * and finish the screen. A custom chrome client drives a progress bar and mirrors the page title
 * into the header. The back icon finishes without setting a result.
 */
package com.lanrelio.ybtpay.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelio.ybtpay.util.CustomWebChromeClient;
import com.lanrelio.ybtpay.util.StringUtil2;
import com.lanrelio.ybtpay.util.ResourceUtil;

public class YbtSignOfPayActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private TextView titleTv;
    private ImageView backIv;
    private String signData;

    private ProgressBar progressBar;

    private void initViews() {

        titleTv = (TextView) findViewById(ResourceUtil.getResourceId(baseContext, "tv_title", "id"));
        titleTv.setText("开通银联支付");
        backIv = (ImageView) findViewById(ResourceUtil.getResourceId(baseContext, "img_to_back", "id"));
        backIv.setOnClickListener(this);

        webView = (WebView) findViewById(ResourceUtil.getResourceId(baseContext, "sign_webview", "id"));
        progressBar = (ProgressBar) findViewById(ResourceUtil.getResourceId(baseContext, "id_progress_bar", "id"));

        initWebView();

        // The page is loaded only after initWebView, so settings, clients and the "app" bridge are
        // in place before any script runs.
        webView.loadDataWithBaseURL(null, signData, "text/html", "UTF-8", null);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {

        WebSettings settings = webView.getSettings();
        // File access, file URL access and universal access from file URLs are all turned off
        // while JavaScript stays on; LOAD_NO_CACHE makes each visit skip the cache.
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(true);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setUseWideViewPort(false);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        CustomWebChromeClient cwcc = new CustomWebChromeClient(this);
        cwcc.setProgressCallback(new CustomWebChromeClient.ProgressCallback() {

            @Override
            public void onProgress(WebView webView, int progress) {
                if (progressBar != null) {
                    // At 100 the bar is set to GONE; below 100 it is made visible again only if it
                    // was INVISIBLE, so a bar already set to GONE stays hidden while its progress
                    // still updates.
                    if (progress == 100)
                        progressBar.setVisibility(View.GONE);
                    else {
                        if (View.INVISIBLE == progressBar.getVisibility())
                            progressBar.setVisibility(View.VISIBLE);
                        progressBar.setProgress(progress);
                    }
                }
            }
        });

        cwcc.setTitleCallback(new CustomWebChromeClient.TitleCallback() {

            @Override
            public void onTitleChanged(WebView webView, String title) {

                // A blank page title falls back to the default header text.
                if (StringUtil2.isNotBlank(title))
                    titleTv.setText(title);
                else
                    titleTv.setText("开通银联支付");
            }
        });

        webView.setWebChromeClient(cwcc);
        webView.setWebViewClient(new WebViewClient());

        // add js interface for reporting the sign result

        Object paymentInterface = new Object() {

            // Methods marked @JavascriptInterface are callable from page script as app.signFail()
            // and app.signSuccess().
            @JavascriptInterface
            public void signFail() {

                // The caller receives result code 100 on failure; the -1 below equals
                // Activity.RESULT_OK.
                setResult(100);
                finish();
            }

            @JavascriptInterface
            public void signSuccess() {

                setResult(-1);
                finish();
            }
        };

        webView.addJavascriptInterface(paymentInterface, "app");

    }

    @Override
    public void onClick(View v) {

        // The back icon finishes with no explicit result, so the caller gets the default
        // RESULT_CANCELED.
        if (v.getId() == ResourceUtil.getResourceId(baseContext, "img_to_back", "id")) {
            finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceUtil.getResourceId(baseContext, "activity_ybt_sign_ofpay", "layout"));

        signData = getIntent().getStringExtra("html");

        initViews();

    }
}
