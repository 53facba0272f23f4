/*
 * Listener for page titles reported through MyWebChromeClient: create binds the activity, and
 * onReceivedTitle forwards the WebView and title unchanged, leaving all handling of them to the
 * activity's updateTitle.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.webkit.WebView;

import com.lanrelio.health.app.pmi_ningbo_pro.util.MyWebChromeClient;

final class WebTitleReceiver
    implements MyWebChromeClient.onWebClientReceivedTitle
{

    private final CustomYbtWebViewActivity activity;

    private WebTitleReceiver(CustomYbtWebViewActivity activity) {
        this.activity = activity;
    }

    public static MyWebChromeClient.onWebClientReceivedTitle create(CustomYbtWebViewActivity activity) {
        return new WebTitleReceiver(activity);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.updateTitle(view, title);
    }

}
