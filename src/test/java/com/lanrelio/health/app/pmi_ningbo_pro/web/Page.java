package com.lanrelio.health.app.pmi_ningbo_pro.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.CustomYbtWebViewActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URLEncoder;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Plays the H5 page and its WebView engine against the container: the page's bridge calls go in as the nbybt:// URLs the page's script navigates to. */
final class Page {
    static final String PHONE = "13800000001";
    private static int nextId;

    private Page() {
    }

    /** A backend stand-in of the test's own, in its seed state, with the app's settings pointed at it (stop it after the test). */
    static BackendServer freshBackend() {
        AppDriver.backend();
        BackendServer server = BackendServer.start();
        com.lanrelio.health.app.pmi_ningbo_pro.config.AppConfig.serverAddress = server.address();
        com.lanrelio.health.app.pmi_ningbo_pro.config.AppConfig.rsaPublicKey = server.publicKey();
        return server;
    }

    /** Stops the test's own stand-in and points the app back at the shared one. */
    static void release(BackendServer server) {
        server.stop();
        AppDriver.backend();
    }

    /** The seed user, signed in as the login screen stores him. */
    static HealthCareApplication signIn() {
        return signIn(AppDriver.backend());
    }

    static HealthCareApplication signIn(BackendServer server) {
        HealthCareApplication app = (HealthCareApplication) AppDriver.context();
        app.clearUserInfo();
        SDMemoryManage.getInstance(app).Put("home_power_press", 0);
        com.google.gson.JsonObject u = server.user(PHONE);
        UserInfo user = new UserInfo();
        user.setUserId(u.get("userId").getAsString());
        user.setUserName(PHONE);
        user.setUserRealName(u.get("realName").getAsString());
        user.setPersonID(u.get("idCard").getAsString());
        user.setMedicareNo(u.get("medicareNo").getAsString());
        user.setIsRealname(u.get("isRealname").getAsString());
        user.setJbryStatus(u.get("jbryStatus").getAsString());
        user.setIsOpenpay(u.get("isOpenpay").getAsString());
        user.setToken("t-10001");
        app.saveUserInfo(user);
        return app;
    }

    /** The container opened the way its callers open it, with the page loaded to its end. */
    static Activity container(String url, String title) {
        Intent intent = new Intent(AppDriver.context(), CustomYbtWebViewActivity_.class);
        intent.putExtra("tittle", title);
        intent.putExtra("ulr", url);
        Activity activity = AppDriver.start(intent);
        loaded(activity, url, null);
        return activity;
    }

    /** The engine's callbacks for a page that finished loading (with its title, when given). */
    static void loaded(Activity activity, String url, String title) {
        loaded(webView(activity), url, title);
    }

    static void loaded(WebView view, String url, String title) {
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        if (title != null) shadowOf(view).getWebChromeClient().onReceivedTitle(view, title);
        shadowOf(view).getWebViewClient().onPageFinished(view, url);
        AppDriver.settle();
    }

    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.wv4ShowH5ContentActivity);
    }

    /** The page calls `WebViewJavascriptBridge.callHandler(name, data, cb)`; returns the answer the app sends back to cb, or null. */
    static String call(Activity activity, String handler, String data) {
        return call(activity, handler, data, true);
    }

    static String call(Activity activity, String handler, String data, boolean withCallback) {
        return call(webView(activity), handler, data, withCallback);
    }

    static String call(WebView view, String handler, String data, boolean withCallback) {
        try {
            String callbackId = "cb_" + (++nextId);
            JSONObject message = new JSONObject().put("handlerName", handler).put("data", data);
            if (withCallback) message.put("callbackId", callbackId);
            WebViewClient client = shadowOf(view).getWebViewClient();
            client.shouldOverrideUrlLoading(view, "nbybt://__QUEUE_MESSAGE__/");
            AppDriver.settle();
            if (!"WebViewJavascriptBridge._fetchQueue();".equals(shadowOf(view).getLastEvaluatedJavascript())) {
                throw new AssertionError("the app did not fetch the page's queue");
            }
            String queue = new JSONArray().put(message).toString();
            client.shouldOverrideUrlLoading(view, "nbybt://return/_fetchQueue/" + URLEncoder.encode(queue, "UTF-8").replace("+", "%20"));
            AppDriver.settle();
            return answer(view, callbackId);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The answer to callbackId in the last script the app ran in the page, or null. */
    static String answer(WebView view, String callbackId) {
        String js = shadowOf(view).getLastEvaluatedJavascript();
        String prefix = "WebViewJavascriptBridge._handleMessageFromNative('";
        if (js == null || !js.startsWith(prefix)) return null;
        String json = js.substring(prefix.length(), js.length() - "');".length())
                .replace("\\'", "'").replace("\\\\", "\\");
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return callbackId.equals(message.optString("responseId")) ? message.optString("responseData", null) : null;
    }

    static String lastCallback() {
        return "cb_" + nextId;
    }

    /** The person answers the app's pending permission request: allow or deny all of it. */
    static void answerPermissions(Activity activity, boolean allow) {
        org.robolectric.shadows.ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, allow ? android.content.pm.PackageManager.PERMISSION_GRANTED : android.content.pm.PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        AppDriver.settle();
    }
}
