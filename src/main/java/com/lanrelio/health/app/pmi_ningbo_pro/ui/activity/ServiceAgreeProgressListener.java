/*
 * Relays WebView load progress reported through MyWebChromeClient's OnWebClientProgress callback
 * to onProgressChanged of the ServiceAgreeActivity captured by create, passing both the WebView
 * and the progress value unchanged.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.webkit.WebView;

import com.lanrelio.health.app.pmi_ningbo_pro.util.MyWebChromeClient;

final class ServiceAgreeProgressListener implements MyWebChromeClient.OnWebClientProgress {
    private final ServiceAgreeActivity activity;

    private ServiceAgreeProgressListener(ServiceAgreeActivity serviceAgreeActivity) {
        this.activity = serviceAgreeActivity;
    }

    public static MyWebChromeClient.OnWebClientProgress create(ServiceAgreeActivity serviceAgreeActivity) {
        return new ServiceAgreeProgressListener(serviceAgreeActivity);
    }

    @Override
    public void onProgressChanged(WebView webView, int i) {
        this.activity.onProgressChanged(webView, i);
    }
}
