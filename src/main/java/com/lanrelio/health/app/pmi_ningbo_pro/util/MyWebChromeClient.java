/*
 * Forwards a WebView's progress, title and file-chooser callbacks to listeners set by the owner,
 * and shows page alerts as native dialogs when it is built with an Activity. Each override first
 * checks its listener or activity, so an unset one falls back to the default WebChromeClient
 * behavior.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 网页加载进度、标题与文件选择回调；有 Activity 时，页面的 alert 以原生对话框显示。
 */
public class MyWebChromeClient extends WebChromeClient {

    public interface OnWebClientProgress {
        void onProgressChanged(WebView view, int newProgress);
    }

    public interface onWebClientReceivedTitle {
        void onReceivedTitle(WebView view, String title);
    }

    public interface OnShowFileChooser {
        boolean onShowFileChooser(ValueCallback<Uri[]> filePathCallback);
    }

    /**
     * Null with the no-argument constructor, in which case alerts keep the default handling.
     */
    private Activity activity;
    private OnWebClientProgress listener;
    private onWebClientReceivedTitle titleListener;
    private OnShowFileChooser fileChooserListener;

    public MyWebChromeClient() {
    }

    public MyWebChromeClient(Activity activity) {
        this.activity = activity;
    }

    public void setListener(OnWebClientProgress listener) {
        this.listener = listener;
    }

    public void setTitleListener(onWebClientReceivedTitle titleListener) {
        this.titleListener = titleListener;
    }

    public void setFileChooserListener(OnShowFileChooser fileChooserListener) {
        this.fileChooserListener = fileChooserListener;
    }

    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        if (fileChooserListener != null) {
            // The listener's return value tells the WebView whether it has taken over
            // filePathCallback; if it returns true, it has to answer that callback with the chosen
            // URIs or null.
            return fileChooserListener.onShowFileChooser(filePathCallback);
        }
        return super.onShowFileChooser(view, filePathCallback, params);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (listener != null) {
            listener.onProgressChanged(view, newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (titleListener != null) {
            titleListener.onReceivedTitle(view, title);
        }
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        // A finishing Activity can no longer show a dialog, so the default handling is used then.
        if (activity == null || activity.isFinishing()) {
            return super.onJsAlert(view, url, message, result);
        }
        // Both the button and a cancel answer the JsResult, so the page's script, which waits on
        // the alert, resumes either way.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", (dialog, which) -> result.confirm())
                .setOnCancelListener(dialog -> result.cancel())
                .show();
        // Returning true tells the WebView that the alert is handled here.
        return true;
    }
}
