/*
 * Adapts MyWebChromeClient's progress callback to the web view activity. Each report, with its
 * WebView and integer progress, is passed unchanged to updateProgress.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.webkit.WebView;

import com.lanrelio.health.app.pmi_ningbo_pro.util.MyWebChromeClient;

final class CustomYbtWebViewProgressListener implements MyWebChromeClient.OnWebClientProgress {
    private final CustomYbtWebViewActivity activity;

    private CustomYbtWebViewProgressListener(CustomYbtWebViewActivity customYbtWebViewActivity) {
        this.activity = customYbtWebViewActivity;
    }

    /**
     * Each call returns a new listener bound to the given activity.
     */
    public static MyWebChromeClient.OnWebClientProgress create(CustomYbtWebViewActivity customYbtWebViewActivity) {
        return new CustomYbtWebViewProgressListener(customYbtWebViewActivity);
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        this.activity.updateProgress(webView, i);
    }
}
