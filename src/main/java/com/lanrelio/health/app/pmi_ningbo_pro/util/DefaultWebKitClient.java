/*
 * A WebViewClient that forwards page start, page finish, load errors and URL overrides to an
 * optional WebClientCallback. The field is read on every event, so setCallback can be called at
 * any time, and setting null restores the default handling. With no callback, page events are
 * ignored and URL overrides load in the same view.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class DefaultWebKitClient extends WebViewClient {

    WebClientCallback callback;

    public WebClientCallback getCallback() {
        return callback;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if(callback != null){
            callback.onPageFinished(view, url);
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if(callback != null){
            callback.onPageStarted(view, url, favicon);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        if(callback != null){
            callback.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    public void setCallback(WebClientCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result;
        // With no callback, loading the URL here and returning true keeps each link inside this
        // WebView rather than handing it elsewhere.
        if(callback == null){
            view.loadUrl(url);
            result = true;
        }else {
            // The callback's answer is returned unchanged; false lets the WebView load the URL
            // itself.
            result = callback.shouldOverrideUrlLoading(view,url);
        }
        return result;
    }


    /**
     * Receives the four WebViewClient events this client forwards, with the same arguments.
     */
    public interface WebClientCallback{
        boolean shouldOverrideUrlLoading(WebView view, String url);
        void onPageFinished(WebView view, String url);
        void onPageStarted(WebView view, String url, Bitmap favicon);
        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }
}
