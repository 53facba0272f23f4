/*
 * Shows a web page from the launch URL in a WebView and exposes a JavaScript bridge named "app" to
 * it. loadPage applies the settings through initWebSettings, sets the title and loads url. When a
 * news id arrives with status 0, it also reports the news id to the server and posts an RxBus
 * message on success. DefaultWebKitClient records each started page in pageUrl, which the bridge's
 * user-data methods compare with url. On failures it switches to an error view and sets loadError,
 * which makes the back button close the screen instead of stepping back in history. url, title,
 * newsId and status must be filled before loadPage runs.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.net.SchedulerHelper;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.Message;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.PushApi;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AppUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.MyWebChromeClient;
import com.lanrelio.health.app.pmi_ningbo_pro.util.RxBus;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;
import com.lanrelio.ybtpay.util.AesCipher;

import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 展示H5界面
 */
@SuppressLint("JavascriptInterface")
public class WebFixContentActivity extends BaseActivity {

    LinearLayout errorPager;
    TextView tvTitle;

    WebView webView;
    ProgressBar id_progress_bar;
    TextView id_web_back;

    View errorView;

    /**
     * Starts clz with only a "title" extra; the bridge's map entries use it.
     */
    private void startActivityWithTitle(String titleString, Class<?> clz) {
        Intent needIntent = new Intent();
        needIntent.putExtra("title", titleString);
        needIntent.setClass(WebFixContentActivity.this, clz);
        startActivity(needIntent);
    }

    /**
     * Starts clz with the given bundle put into the intent's extras.
     */
    private void startActivityWithExtras(Bundle extras, Class<?> clz) {
        Intent needIntent = new Intent();
        needIntent.putExtras(extras);
        needIntent.setClass(WebFixContentActivity.this, clz);
        startActivity(needIntent);
    }

    /**
     * The methods the page's scripts can call on the object registered as "app"; the method names
     * are what the scripts use.
     */
    public interface JsInterface {
        //子线程中调用（有请求网络的请在子线程中执行）
        String getUserInfo();

        String getTokenInfo();

        void loadOnePassMap();

        void loadHospitalMap();

        void loadDrugsMap();

        void loadAgencyMap();

        void logout();
    }

    /**
     * Puts the phone number and the encrypted user data under the keys "phone" and "AES"; a
     * JSONException is only printed, so the result can lack fields.
     */
    private String buildTokenJson(String phone, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("phone", phone);
            json.put("AES", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Collects the stored user's fields into one JSON string, and "insured" repeats the real name
     * put under "name". Each field calls app.loadUserInfo() again, and on a JSONException the
     * fields added before it are still returned.
     */
    final String buildUserInfoJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", app.loadUserInfo().getUserRealName());
            json.put("phone", app.loadUserInfo().getUserName());
            json.put("medicareCardNo", app.loadUserInfo().getMedicareNo());
            json.put("idCard", app.loadUserInfo().getPersonID());
            json.put("token", app.loadUserInfo().getToken());
            json.put("userid", app.loadUserInfo().getUserId());
            json.put("medicareAccount", app.loadUserInfo().getMedicareAccount());
            json.put("financialAccount", app.loadUserInfo().getFinancialAccount());
            json.put("insured", app.loadUserInfo().getUserRealName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * Configures storage, location, zoom and cache, then installs the page client, the progress
     * listener and the bridge.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        //设置网站支持数据库
        settings.setDatabaseEnabled(true);
        // Database and geolocation data both go to the app-private "database" directory.
        String dir = getDir("database", Context.MODE_PRIVATE).getPath();
        settings.setDatabasePath(dir);
        //允许网站访问用户地理位置，并设置定位数据库路径为dir。
        settings.setGeolocationEnabled(true);
        settings.setGeolocationDatabasePath(dir);
        settings.setBuiltInZoomControls(true);
        //设置渲染的优先级
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        //允许WebView访问文件
        settings.setAllowFileAccess(true);
        //允许在Javascript中运行，使得网页中的脚本功能正常实现
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(false);//自适应
        settings.setLoadWithOverviewMode(true);//自适应
        settings.setSupportZoom(false); //不支持缩放
        // Pages are fetched from the network rather than from the HTTP cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAppCacheEnabled(true);

        webView.requestFocusFromTouch();
        webView.setWebViewClient(new DefaultWebKitClient());
        MyWebChromeClient chromeClient = new MyWebChromeClient();
        // Progress runs from 0 to 100. At 100 the bar is set GONE, and below that it is made
        // VISIBLE only if it is INVISIBLE. After a finished load has set it GONE, later updates
        // change its value without showing it.
        chromeClient.setListener((view, progress) -> {
            if (id_progress_bar != null) {
                if (progress == 100) {
                    id_progress_bar.setVisibility(View.GONE);
                } else {
                    if (View.INVISIBLE == id_progress_bar.getVisibility()) {
                        id_progress_bar.setVisibility(View.VISIBLE);
                    }
                    id_progress_bar.setProgress(progress);
                }
            }
        });
        webView.setWebChromeClient(chromeClient);
        // Bridge methods run on a WebView background thread, not the UI thread, which is why
        // pageUrl is volatile and logout posts its work with runOnUiThread.
        webView.addJavascriptInterface(new JsInterface() {
            @Override
            @JavascriptInterface
            public String getUserInfo() {
                // only the site the screen was opened on gets the user's data
                if (!StringUtil.isSameOrigin(url, pageUrl)) {
                    return null;
                }
                return buildUserInfoJson();
            }

            @Override
            @JavascriptInterface
            public String getTokenInfo() {
                // only the site the screen was opened on gets the user's data
                if (!StringUtil.isSameOrigin(url, pageUrl)) {
                    return null;
                }
                // Encrypts the same JSON that getUserInfo returns, using aesKey, and strips
                // carriage returns and line feeds so the value stays on one line inside the token
                // JSON.
                AesCipher cipher = new AesCipher(aesKey.toCharArray());
                String AES = cipher.encrypt(buildUserInfoJson().getBytes()).replaceAll("\r|\n", "");
                String phone = app.loadUserInfo().getUserName();
                return buildTokenJson(phone, AES);
            }

            @Override
            @JavascriptInterface
            public void loadOnePassMap() {
                // Unlike the other map entries, this one passes "type" 3 along with the title.
                Bundle extras = new Bundle();
                extras.putString("title", "一卡通");
                extras.putInt("type", 3);
                startActivityWithExtras(extras, NearByHospitalListActivity_.class);
            }

            @Override
            @JavascriptInterface
            public void loadHospitalMap() {
                // Hospitals and pharmacies open the same activity and differ only in the title
                // extra.
                startActivityWithTitle("附近医院", NewNearByHospitalActivity_.class);
            }

            @Override
            @JavascriptInterface
            public void loadDrugsMap() {
                startActivityWithTitle("附近药店", NewNearByHospitalActivity_.class);
            }

            @Override
            @JavascriptInterface
            public void loadAgencyMap() {
                startActivityWithTitle("附近机构", NearByAgencyActivity_.class);
            }

            @Override
            @JavascriptInterface
            public void logout() {
                // Views may only be touched on the UI thread, so the whole dialog is built inside
                // runOnUiThread.
                runOnUiThread(() -> {
                final Dialog dialog = new Dialog(WebFixContentActivity.this, R.style.myDialogTheme);
                dialog.setCanceledOnTouchOutside(false);
                View dialogView = getLayoutInflater().inflate(R.layout.login_offline_dialog, null);
                TextView tv_forget_pwd = (TextView) dialogView.findViewById(R.id.tv_update_pwd);
                TextView tv_login_again = (TextView) dialogView.findViewById(R.id.tv_login_again);
                // Forget-password dismisses the dialog and then finishes this screen through
                // goToForgetPassword; login-again calls goToLogin, which leaves the dialog and
                // this screen in place.
                tv_forget_pwd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        goToForgetPassword();
                    }
                });
                tv_login_again.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        goToLogin();
                    }
                });
                dialog.setContentView(dialogView);
                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                        // Consuming the back key keeps the dialog up until one of its two buttons
                        // is used.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            return true;
                        }
                        return false;
                    }
                });
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.CENTER);
                // The width is 90% of the stored screen width, truncated: 1080 px gives 972.
                lp.width = (int) (app.screenWidth * 0.9);
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                dialog.onWindowAttributesChanged(lp);
                dialog.show();
                loginDialogShown = 1;
                });
            }
        }, "app");
    }

    /**
     * Clears the stored user before opening the login screen; this activity is not finished here.
     */
    final void goToLogin() {
        app.clearUserInfo();
        Intent it = new Intent(WebFixContentActivity.this, TransitionLoginActivity_.class);
        startActivity(it);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }

    /**
     * Clears the stored user, opens the password reset screen with jump_type 1 and then finishes
     * this activity.
     */
    final void goToForgetPassword() {
        app.clearUserInfo();
        Intent it = new Intent(this, NewForgetPasswordActivity_.class);
        it.putExtra("jump_type", 1);
        startActivity(it);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        finish();
    }

    int loginDialogShown = 0;

    /**
     * Keeps pageUrl current and turns load failures and rejected titles into the error view.
     */
    public class DefaultWebKitClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returns the default decision, so links load inside this WebView.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stops the failing load and blanks the view before overlaying the error layout.
            // loadError then stays true, so backBtnClick finishes instead of going back.
            view.stopLoading();
            view.clearView();
            showErrorView();
            loadError = true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            LogUtils.e("title:" + view.getTitle());
            if (StringUtil.isNotEmpty(view.getTitle()) && isNetworkConnected()
                    && !view.getTitle().startsWith("http://www.service.example".substring(7))
                    && !view.getTitle().contains("Error")) {
                tvTitle.setText(view.getTitle());
            } else {
                tvTitle.setText("网络错误");
                showErrorView();
                loadError = true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Updated at the start of each navigation, so the bridge's origin check compares
            // against the page now loading.
            pageUrl = url;
        }
    }

    /**
     * Every child of the WebView's parent after the first is removed, then a fresh error layout is
     * inserted at index 1, filling the parent below a 50 dp top margin. For example, a parent with
     * three children keeps the first and ends with two. Removing first stops repeated failures
     * from stacking overlays. The parent must be a RelativeLayout for the cast.
     */
    protected void showErrorView() {
        errorView = View.inflate(this, R.layout.activity_online_error, null);
        RelativeLayout parent = (RelativeLayout) webView.getParent();
        while (parent != null && parent.getChildCount() > 1) {
            parent.removeViewAt(1);
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = AppUtil.dip2px(getBaseContext(), 50);
        if (parent != null) {
            parent.addView(errorView, 1, layoutParams);
        }
    }

    /**
     * The image back button closes "外配处方" pages through onBackPressed. Otherwise it steps back in
     * the WebView history while there is history and no load error, and finishes the screen in
     * every other case. The text back button always uses onBackPressed.
     */
    public void backBtnClick(View view) {
        switch (view.getId()) {
            case R.id.img_back4ShowH5ContentActivity:
                if (title != null && title.contains("外配处方")) {
                    onBackPressed();
                    break;
                }
                if (webView.canGoBack() && !loadError) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
            case R.id.id_web_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    boolean shouldFinish = false;
    boolean loadError = false;
    /**
     * The launch URL; the bridge hands out user data only while pageUrl shares its origin.
     */
    String url;
    // The page being shown, kept for the bridge's thread, which may not ask the WebView itself.
    volatile String pageUrl;
    String title;
    /**
     * Stays 0 when no "status" extra is given, which together with a news id triggers requestNews.
     */
    int status;
    String newsId;
    String aesKey = "AES_KEY_PLACEHOLDER";

    /**
     * Also runs again when the error pager is tapped, which reapplies all settings and reloads url
     * from the start.
     */
    public void loadPage() {
        this.initWebSettings();
        this.tvTitle.setText(title);
        if (title != null && title.contains("外配处方")) {
            // Pages with this title hide the text back button, leaving only the image button,
            // which then calls onBackPressed.
            id_web_back.setVisibility(View.GONE);
        }
        LogUtils.e(".......murl:" + url);
        webView.loadUrl(url);
        // 有新闻id且status为0时请求新闻接口
        if (StringUtil.isNotEmpty(newsId) && status == 0) {
            requestNews(newsId);
        }
    }

    /**
     * The call runs on the SchedulerHelper executor and its result is delivered on the main
     * thread. bindToLifecycle ties the subscription to this activity's lifecycle, and failures
     * show a toast through showNetworkError.
     */
    private void requestNews(String newsId) {
        ApiClient.createService("http://www.health-portal.example", PushApi.class).
                tagNews(PushApi.serviceName, newsId, "0").
                observeOn(AndroidSchedulers.mainThread()).
                subscribeOn(Schedulers.from(SchedulerHelper.getExecutor())).
                compose(bindToLifecycle()).
                subscribe(result -> broadcastNewsUpdate(result), throwable -> this.showNetworkError(throwable));
    }

    public void showNetworkError(Throwable throwable) {
        throwable.printStackTrace();
        showToast("网络连接异常，请稍后重试");
    }

    /**
     * Posts the update message on RxBus only for a non-null, successful result; other results are
     * dropped without notice.
     */
    private static void broadcastNewsUpdate(BaseResult result) {
        if (result != null && result.isSuccess()) {
            LogUtils.e("发送广播。。。。。。。。。。");
            RxBus.getInstance().post(new Message("com.lanrelio.ybt.news", "发送广播更新消息"));
        }
    }

    //当home键按下判断，跳出手势密码页
    @Override
    protected void onResume() {
        super.onResume();
        // The lock screen opens only when the home flag is 1 and lockAvailable is set. The flag is
        // reset to 0 only then, so with the lock unavailable it stays 1 for later resumes.
        if (sdMemoryManage.getInteger("home_power_press") == 1) {
            if (lockAvailable) {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), LockPatternActivity_.class);
                startActivity(intent);
                overridePendingTransition(R.anim.roll_up, R.anim.roll);
                sdMemoryManage.Put("home_power_press", 0);
            }
        }
    }

}
