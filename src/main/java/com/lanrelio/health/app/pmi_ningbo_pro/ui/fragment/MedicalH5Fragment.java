/*
 * Shows a web page inside a pull-to-refresh layout and links it to native code through a
 * JavaScript bridge. setupWebView must run after the view fields are bound and after onCreate,
 * since it uses activity and app. It loads assessIndexUrl with a version query, feeds load
 * progress into the progress bar and refresh spinner, and registers getTokenInfo. That handler
 * answers with encrypted user details only while the current page shares the assess origin. Links
 * are routed by MyWebKitClient: bridge URLs go to the bridge, other html pages open
 * CustomYbtWebViewActivity_ for result 777, and result 1027 reloads the index. Load errors swap
 * the page for errorView.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.BridgeUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.BridgeWebView;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.Message2;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.MessageHandler;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.ResponseCallback;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.YbQueryApi;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.CustomYbtWebViewActivity_;
import com.lanrelio.ybtpay.util.AesCipher;
import com.lanrelio.health.app.pmi_ningbo_pro.util.MyWebChromeClient;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicalH5Fragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{

    /**
     * These view fields are assigned from outside this class before setupWebView dereferences
     * them.
     */
    BridgeWebView webView;
    ProgressBar progressBar;
    TextView titleView;
    SwipeRefreshLayout refreshLayout;
    ViewGroup errorView;

    private String bridgeScript;
    boolean isError=false;
    public void setupWebView() {
        titleView.setText("就诊");
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(R.color.title_bar_color);
        // Read once and reinjected on every page finish, since each new page loses previously
        // injected script.
        bridgeScript = BridgeUtil.assetFileToString(activity, "WebViewJavascriptBridge.js");
        webView.setWebViewClient(new MyWebKitClient());

        MyWebChromeClient webClient = new MyWebChromeClient(activity);
        webClient.setListener(new MyWebChromeClient.OnWebClientProgress() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                updateProgress(view, newProgress);
            }
        });

        webView.setWebChromeClient(webClient);

        //注册供API的接口
        webView.registerHandler("getTokenInfo", new MessageHandler() {
            @Override
            public void handler(String data, ResponseCallback callback) {
                sendTokenInfo(data, callback);
            }
        });
        // The same versioned URL is matched exactly in shouldOverrideUrlLoading, which keeps it
        // inside this WebView.
        webView.loadUrl(YbQueryApi.assessIndexUrl+"?version="+ app.versionCode);
    }

    private void updateProgress(WebView view, int newProgress) {
        // Ignored until the progress bar is bound. For example, 40 makes the bar visible at 40 and
        // turns the spinner on; 100 hides the bar and stops the spinner.
        if (progressBar != null) {

            if (100 == newProgress) {
                progressBar.setVisibility(View.INVISIBLE);
                refreshLayout.setRefreshing(false);
            } else {
                if (View.INVISIBLE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (!refreshLayout.isRefreshing())
                  refreshLayout.setRefreshing(true);
            }
        }
    }

    private void sendTokenInfo(String data, ResponseCallback callback) {
        // If the origin differs, the callback is never invoked, so the page gets no reply at all.
        if (!isAssessOrigin(webView.getUrl())) {
            return;
        }
        AesCipher aes = new AesCipher("AES_KEY_PLACEHOLDER".toCharArray());
        String ceshi = buildUserInfoJson();
        // The user-info JSON is encrypted, and carriage returns and line feeds are stripped from
        // the encoded result so it fits in one JSON string value. The result is then wrapped
        // together with the phone number.
        String encrypt = aes.encrypt(ceshi.getBytes());
        String key = encrypt.replaceAll("\r|\n", "");
        String aesJson = buildPhoneAesJson(app.loadUserInfo().getUserName(),key);

        callback.respond(aesJson);
    }


    private boolean isAssessOrigin(String url) {
        return StringUtil.isSameOrigin(YbQueryApi.assessIndexUrl, url);
    }

    private String buildUserInfoJson() {
        // If put throws JSONException, the fields added so far are still returned. loadUserInfo is
        // called again for every field.
        JSONObject enrty = new JSONObject();
        try {
            enrty.put("name", app.loadUserInfo().getUserRealName());
            enrty.put("phone", app.loadUserInfo().getUserName());
            enrty.put("medicareCardNo", app.loadUserInfo().getMedicareNo());
            enrty.put("idCard", app.loadUserInfo().getPersonID());
            enrty.put("token", app.loadUserInfo().getToken());
            enrty.put("userid", app.loadUserInfo().getUserId());
            enrty.put("medicareAccount",app.loadUserInfo().getMedicareAccount());
            enrty.put("financialAccount",app.loadUserInfo().getFinancialAccount());
            enrty.put("insured",app.loadUserInfo().getUserRealName());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return enrty.toString();
    }

    private String buildPhoneAesJson(String phone,String aes) {
        JSONObject enrty = new JSONObject();
        try {
            enrty.put("phone", phone);
            enrty.put("AES", aes);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return enrty.toString();
    }

    /**
     * showContentAndReload reverses these visibility changes.
     */
    protected void showError(){
        refreshLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        isError=true;
    }

    @Override
    public void onRefresh() {
        webView.loadUrl(YbQueryApi.assessIndexUrl+"?version="+ app.versionCode);
    }

    /**
     * Set when a reload starts and cleared in onPageFinished, so repeated taps before the page
     * finishes trigger only one reload.
     */
    private boolean isReloading=false;

    public void showContentAndReload() {
        refreshLayout.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        if (!isReloading) {
            isReloading=true;
            webView.reload();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 777 is the request code used when html links are opened below; only result 1027 from
        // that activity reloads the index page.
        if (requestCode==777&&resultCode==1027){

            webView.loadUrl(YbQueryApi.assessIndexUrl+"?version="+ app.versionCode);

        }
    }

    public class MyWebKitClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (url.startsWith("nbybt://return/")) {
                // 如果是返回数据
                webView.handleReturnData(url);
                return true;
            } else if (url.startsWith("nbybt://")) {
                webView.flushMessageQueue();
                return true;
            } else if (url.equals(YbQueryApi.assessIndexUrl+"?version="+ app.versionCode) ){
                return super.shouldOverrideUrlLoading(view, url);

            }else if(url.contains("html")){
                Intent intent=new Intent();
                intent.setClass(activity, CustomYbtWebViewActivity_.class);
                intent.putExtra("tittle", "");
                intent.putExtra("ulr", url);
                startActivityForResult(intent,777);
                return true;
            } else {
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // 注入桥接脚本
            if ("WebViewJavascriptBridge.js" != null) {
                // After the bridge script is injected, queued startup messages are dispatched once
                // and then set to null so later pages do not resend them.
                BridgeUtil.loadJavascript(view, bridgeScript);
            }
            if (webView.getStartupMessage() != null) {
                for (Message2 message : webView.getStartupMessage()) {
                    webView.dispatchMessage(message);
                }
                webView.setStartupMessage(null);
            }
            // Ends the guard set in showContentAndReload.
            isReloading = false;
            super.onPageFinished(view, url);
        }


        @Override//加载错误
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stops the failed load and clears the page before switching to the error view.
            view.stopLoading();
            view.clearView();
            showError();
        }
    }
}
