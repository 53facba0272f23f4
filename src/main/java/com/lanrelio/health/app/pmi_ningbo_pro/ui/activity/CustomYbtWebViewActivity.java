/*
 * Hosts an H5 page in a bridge-enabled WebView and answers the page's named JavaScript bridge
 * calls with user data, native screens, a password sheet, photos, payment and sharing.
 * setupWebView wires the page and chrome clients, registers every handler and then loads the page.
 * PageWebViewClient injects the bridge script after each page finishes and routes bridge-scheme
 * URLs to the WebView's message queue. Handlers that must wait for another screen or the camera
 * keep their callback in pendingCallback, and onActivityResult later answers it with Gson-built
 * JSON; the page's own file inputs use filePathCallbackLollipop instead. hasError and
 * titleNeedsUpdate carry state between the client callbacks and the back button.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.google.gson.Gson;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.ActivityEvent;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.BridgeUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.BridgeWebView;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.Message2;
import com.lanrelio.health.app.pmi_ningbo_pro.jsbridge.ResponseCallback;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.net.SchedulerHelper;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.H5CallBackData;
import com.lanrelio.health.app.pmi_ningbo_pro.po.H5UserInfoCallBack;
import com.lanrelio.health.app.pmi_ningbo_pro.po.MedicalAppointHospital;
import com.lanrelio.health.app.pmi_ningbo_pro.po.Message;
import com.lanrelio.health.app.pmi_ningbo_pro.po.ParameterFromHtmlInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.po.ParameterToHtmlInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.PushApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.YbQueryApi;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.CancelablePhotoPickDialog;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.PasswordView;
import com.lanrelio.ybtpay.util.AesCipher;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AbFileUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.Compressor;
import com.lanrelio.health.app.pmi_ningbo_pro.util.DialogUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AppUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.LogUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.MyWebChromeClient;
import com.lanrelio.health.app.pmi_ningbo_pro.util.RxBus;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;
import com.lanrelio.ybtpay.YBTPayClient;
import com.lanrelio.ybtpay.callback.IPayResponse;
import com.lanrelio.ybtpay.po.YBTPayArgument;
import com.lanrelio.ybtpay.po.YbtPayResult;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.TimeUnit;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@EActivity(R.layout.activity_custom_ybt_webview)
public class CustomYbtWebViewActivity extends BaseActivity {

    /**
     * Read from the extra keyed "ulr" exactly as spelled, so callers must use that key. It is also
     * the origin that the user-data handlers compare the current page against.
     */
    @Extra("ulr")
    String url;
    /**
     * Shown in the header until the page supplies its own title. A value containing "外配处方" hides
     * the close button and makes the header back button leave the screen directly.
     */
    @Extra("tittle")
    String title;
    /**
     * Taken from the "newsId" extra. When it is non-empty and loadMode is 0, setupWebView sends it
     * so the pushed notice is marked read.
     */
    @Extra("newsId")
    String cardNo;
    @Extra("status")
    int loadMode;

    /**
     * Folder for camera shots and compressed images. It stays null when the download folder lookup
     * returns empty.
     */
    private File imageDir = null;

    @ViewById(R.id.wv4ShowH5ContentActivity)
    BridgeWebView webView;

    @ViewById(R.id.tv_title)
    TextView titleView;

    @ViewById(R.id.id_web_back)
    TextView rightButton;

    @ViewById(R.id.id_progress_bar)
    ProgressBar progressBar;

    @ViewById(R.id.lv_show_error_pager)
    LinearLayout containerLayout;

    /**
     * Inflated anew by showErrorView on each load error and placed over the WebView.
     */
    View errorView;

    int retryCount = 0;
    /**
     * Once set, the header back button closes the screen instead of walking back through the
     * WebView history.
     */
    boolean hasError = false;  //是否有错误
    /**
     * Set when back walks the history so that onPageFinished copies the new page's title into the
     * header. Both title paths clear it again.
     */
    boolean titleNeedsUpdate = false; //标题是否需要更新

    /**
     * Kept as a field so that the cancel icon and the delayed dismiss both reach the same dialog
     * instance.
     */
    private Dialog payDialog;

    private Gson gson = new Gson();

    /**
     * One photo menu is shared by the bridge photo handler and the page's file inputs;
     * actionListener decides what happens after a choice.
     */
    CancelablePhotoPickDialog actionSheet;
    /**
     * Output location handed to the camera. When the camera returns for a page file input, this
     * URI is the file passed back to the page.
     */
    Uri photoUri;

    /**
     * Bridge callback waiting for an activity result. Each appointment or photo request overwrites
     * it, so only the latest request is answered.
     */
    private ResponseCallback pendingCallback;


    /**
     * Bridge script text, read once from assets and injected after every finished page.
     */
    private String bridgeJs;


    /**
     * Clients and handlers are installed before loadUrl so that the first page's progress, title
     * and bridge calls are all caught.
     */
    @AfterViews
    public  void  setupWebView(){
        rightButton.setVisibility(View.VISIBLE);

        bridgeJs = BridgeUtil.readAssetFile(baseContext, "WebViewJavascriptBridge.js");
        webView.setWebViewClient(new PageWebViewClient());

        MyWebChromeClient mWebChromeClient = new MyWebChromeClient(this);
        mWebChromeClient.setListener((view, progress) -> updateProgress(view, progress));
        mWebChromeClient.setTitleListener((view, pageTitle) -> updateTitle(view, pageTitle));
        mWebChromeClient.setFileChooserListener(callback -> showFileChooser(callback));
        webView.setWebChromeClient(mWebChromeClient);

        registerJsHandlers();
        titleView.setText(title);

        // For the prescription flow the close button is hidden, leaving only the header back
        // button, which then leaves the screen directly.
        if (title != null && title.contains("外配处方")) {
            rightButton.setVisibility(View.GONE);
        }
        LogUtils.i(".......murl:" + url);
        webView.loadUrl(url);

        //设置发消息通知为已读
        if (StringUtil.isNotEmpty(cardNo) && loadMode == 0) {
            // Only for screens opened from a pushed notice (loadMode 0 with a card number) is the
            // notice tagged as read.
            loadUserCard(cardNo);
        }

        // The photo menu exists only from this point on, so photo requests depend on setupWebView
        // having run.
        actionSheet = new CancelablePhotoPickDialog(this);
        actionSheet.setCanceledOnTouchOutside(false);

        // With no folder available imageDir stays null, and createCompressor and captureImage then
        // have no folder to write into.
        String dir = AbFileUtil.getImageDownloadDir(this);
        if (StringUtil.isNotEmpty(dir)) {
            imageDir = new File(dir);
        }
    }

    /**
     * At 100 the bar becomes GONE. Lower values reshow it only when it is INVISIBLE, so after one
     * finished load a GONE bar stays hidden: a later page reporting 30 only moves the hidden bar's
     * value.
     */
    void updateProgress(WebView view, int progress) {
        if (progressBar != null) {

            // Remove the progress bar when the web page is loaded.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {

                // Make sure the progress bar is visible.
                if (View.INVISIBLE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }
        }
    }

    /**
     * Shows the page's title only when it is non-empty, the network is up, it does not start with
     * the portal host and it does not contain "Error"; every other case shows "网络错误". It clears
     * titleNeedsUpdate so onPageFinished will not overwrite the choice.
     */
    void updateTitle(WebView view, String title) {
        titleNeedsUpdate = false;

        if (StringUtil.isNotEmpty(title) && isNetworkConnected() && !title.startsWith("http://www.health-portal.example".substring(7)) && !title.contains("Error")) {
            titleView.setText(title);
        } else {
            titleView.setText("网络错误");
        }
    }

    /**
     * The error pager's id reaches the default branch, so tapping the error page does nothing.
     */
    @Click({R.id.id_web_back, R.id.btn_back, R.id.lv_show_error_pager})
    public void backBtnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:

                //如果是从外配处方界面打开
                if (title != null && title.contains("外配处方")) {
                    onBackPressed();
                    return;
                }
                // After a load error, going back would return into a page over which the error
                // view still sits, so the screen closes instead.
                if (webView.canGoBack() && !hasError) {  //如果有错误不退回到前一页
                    webView.goBack();
                    titleNeedsUpdate = true;
                } else {
                    // Result 1027 tells the caller that the web screen was closed; the close
                    // button below sends the same code.
                    setResult(1027);
                    finish();
                }
                break;
            case R.id.id_web_back:
                setResult(1027);
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The flag is set to 1 elsewhere when the app is sent to the background. It is reset to 0
        // right after the lock screen starts, so the pattern is asked for only once per return.
        boolean homePowerPress = sdMemoryManage.getInteger("home_power_press") == 1;
        if (homePowerPress && lockAvailable) { //切换到后台后返回再判断是否有手势密码
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            //动态设置activity的进出动画
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees what the pay client singleton holds for this payment session, after the base class
        // has torn down.
        YBTPayClient.getInstance().releasePayResource();
    }


    /**
     * Removes every child above index 0 in the WebView's parent and then inserts the error view at
     * index 1, so repeated errors replace the overlay instead of stacking it. The 50 dp top margin
     * keeps the header visible.
     */
    protected void showErrorView() {
        errorView = View.inflate(this, R.layout.activity_online_error, null);

        // Assumes the WebView sits directly in a RelativeLayout; a different parent type would
        // throw a ClassCastException here.
        RelativeLayout parent = (RelativeLayout) webView.getParent();
        while (parent != null && parent.getChildCount() > 1) {
            parent.removeViewAt(1);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.topMargin = AppUtil.dip2px(getBaseContext(), 50);

        if (parent != null) {
            parent.addView(errorView, 1, params);
        }

    }


    /**
     * Looks up the merchant key on the io scheduler and answers on the main thread. Binding to
     * DESTROY drops a response that arrives after the screen is gone, and the callback then gets
     * no reply.
     */
    private void queryPayOrder(String merchId, final ResponseCallback callback) {
        ApiClient.createService("http://www.health-portal.example", YbQueryApi.class)
                .getMerchantsKey(merchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(result -> respondWithResult(callback, result), throwable -> respondWithError(callback, throwable));
    }

    /**
     * Code "1000" counts as success: the reply then repeats the code and msg and adds the
     * logged-in user's id, real name, phone, ID card and medicare number. Any other result is
     * echoed as it is; a null result becomes the JSON text "null".
     */
    void respondWithResult(ResponseCallback callback, BaseResult result) {
        String responseStr;

        if (result != null && "1000".equals(result.getCode())) {
            //返回回调数据
            H5CallBackData callBackData = buildCallBackData(result);
            responseStr = gson.toJson(callBackData);
        } else {
            responseStr = gson.toJson(result);
        }
        LogUtils.e("....responseStr:" + responseStr);
        callback.respond(responseStr);
    }

    /**
     * The page gets code "101" for a network failure, which sets it apart from the "103" parameter
     * errors in startPayment. After replying, the error is also shown to the user.
     */
    void respondWithError(ResponseCallback callback, Throwable throwable) {
        BaseResult respData = new BaseResult();
        respData.setCode("101");
        respData.setMsg("网络连接失败，请稍后再试");
        callback.respond(gson.toJson(respData));
        showNetworkError(throwable);
        throwable.printStackTrace();
    }


    //通知修改通知标签为已读
    private void loadUserCard(String userName) {
        // Tags the notice with status "0" for this card number, using the shared executor for the
        // request and the main thread for the result, tied to this screen's lifecycle.
        ApiClient
                .createService("http://www.health-portal.example", PushApi.class)
                .tagNews(PushApi.serviceName, userName, "0")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.from(SchedulerHelper.getExecutor()))
                .compose(bindToLifecycle())
                .subscribe(result -> sendNewsUpdate(result), throwable -> handleError(throwable));
    }

    /**
     * Static, so it holds no reference to the activity. It posts to the bus only on success, and
     * other screens listening there refresh their message lists.
     */
    static void sendNewsUpdate(BaseResult result) {
        if (result != null && result.isSuccess()) {
            RxBus.getInstance().post(new Message("com.lanrelio.ybt.news",
                    "发送广播更新消息"));
        }
    }

    /**
     * Used only for the notice-tagging request; the failure is logged and shown and nothing else
     * is retried.
     */
    final void handleError(Throwable th) {
        th.printStackTrace();
        showNetworkError(th);
    }


    ////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////

    public H5CallBackData buildCallBackData(BaseResult response) {
        // A null response leaves code and msg unset, but user info is still attached.
        H5CallBackData callBackData = new H5CallBackData();
        if (response != null) {
            callBackData.setCode(response.getCode());
            callBackData.setMsg(response.getMsg());
        }
        H5UserInfoCallBack userInfoCallBack = new H5UserInfoCallBack();
        // loadUserInfo() is called once per field; a null return would throw a
        // NullPointerException here.
        userInfoCallBack.setUserId(app.loadUserInfo().getUserId());
        userInfoCallBack.setName(app.loadUserInfo().getUserRealName());
        userInfoCallBack.setPhone(app.loadUserInfo().getUserName());
        userInfoCallBack.setIdCard(app.loadUserInfo().getPersonID());
        userInfoCallBack.setMedicareNo(app.loadUserInfo().getMedicareNo());
        callBackData.setUserInfo(userInfoCallBack);
        return callBackData;
    }


    //获取userInfo
    private String buildUserInfoJson() {
        // The same six-field JSON is sent as is for getUserInfo and is encrypted for getTokenInfo
        // and for the appointment screen. If a put throws, the fields added up to that point are
        // still returned.
        JSONObject object = new JSONObject();
        try {
            object.put("name", app.loadUserInfo().getUserRealName());
            object.put("phone", app.loadUserInfo().getUserName());
            object.put("medicareCardNo", app.loadUserInfo().getMedicareNo());
            object.put("idCard", app.loadUserInfo().getPersonID());
            object.put("token", app.loadUserInfo().getToken());
            object.put("userid", app.loadUserInfo().getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    //获取tokenInfo
    private String buildLoginJson(String phone, String jbryStatus, String AES) {
        // The encrypted user JSON goes under "AES" next to the plain phone and jbryStatus, which
        // lets the page read those two without decrypting.
        JSONObject object = new JSONObject();
        try {
            object.put("phone", phone);
            object.put("jbryStatus", jbryStatus);
            object.put("AES", AES);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    //checkPassword 返回密码校验
    private String buildPasswordJson(String password, String code, String msg) {
        // Null or empty arguments are left out, so the cancel reply built with an empty password
        // holds only code and msg.
        JSONObject object = new JSONObject();
        try {
            if (StringUtil.isNotEmpty(password)) {
                object.put("password", password);
            }
            if (StringUtil.isNotEmpty(code)) {
                object.put("code", code);
            }
            if (StringUtil.isNotEmpty(msg)) {
                object.put("msg", msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    //打开带标题的页面
    private void startActivityWithTitle(String title, Class<?> clazz) {
        // The target screen reads its header text from the "title" extra.
        Intent intent = new Intent();
        intent.putExtra("title", title);
        intent.setClass(this, clazz);
        startActivity(intent);
    }

    //密码支付
    private void showPasswordDialog(final ResponseCallback callback) {
        // Both ways out answer the same callback: finishing input replies "200" with the encrypted
        // password, and the cancel icon replies "201".
        payDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
        final View mContentView = LayoutInflater.from(this).inflate(R.layout.layout_show_pwdinput_dialog, null);
        PasswordView mPasswordView = (PasswordView) mContentView.findViewById(R.id.pwd_view);
        // The password view calls back once input is complete; the view and callback are captured
        // here for onPasswordEntered.
        mPasswordView.setOnFinishInput(() -> onPasswordEntered(mPasswordView, callback));

        ImageView imageView = mPasswordView.getCancelImageView();
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before replying, so the page gets its cancel answer
                // after the sheet has closed.
                payDialog.dismiss();
                String json = buildPasswordJson("", "201", "取消输入");
                callback.respond(json);
            }
        });
        payDialog.setContentView(mContentView);
        // The window is pinned to the bottom with zero decor padding and full width, so the sheet
        // spans the screen edge to edge while its height follows the content.
        Window dialogWindow = payDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        //获得window窗口的属性
        android.view.WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        //设置窗口宽度为充满全屏
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        //设置窗口高度为包裹内容
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        //将属性设置给窗体
        dialogWindow.setAttributes(lp);
        payDialog.show();//显示对话框

    }

    /**
     * Encrypts the typed password and strips carriage returns and line feeds so the value sits on
     * one JSON line. The page is answered first, and the dialog is closed 100 ms later through a
     * timer.
     */
    void onPasswordEntered(PasswordView passwordView, ResponseCallback callback) {
        final String psw = passwordView.getStrPassword();
        AesCipher aes = new AesCipher("AES_KEY_PLACEHOLDER".toCharArray());
        final String AES = aes.encrypt(psw.getBytes()).replaceAll("\r|\n", "");
        final String json = buildPasswordJson(AES, "200", "密码输入成功");
        callback.respond(json);
        //延迟关闭弹窗
        Observable.timer(100L, TimeUnit.MILLISECONDS).subscribe(o -> dismissPasswordDialog(o));
    }

    /**
     * The timer's tick value is ignored; it only marks when to close the dialog.
     */
    void dismissPasswordDialog(Long o) {
        payDialog.dismiss();
    }


    //-----------------------------------------------------------------------
    // 响应拍照权限请求结果
    void onCameraPermissionResult(Boolean granted) {
        // On denial any pending page file input gets null, so the page's chooser does not stay
        // waiting.
        if (granted) {
            checkStorageAndCapture();
        } else {
            clearFileCallbacks();
            showToast("相机打开失败,请在设置－应用程序开启相关权限");
        }
    }

    // 响应相册权限请求结果
    void onAlbumPermissionResult(Boolean granted) {
        // Same rule as the camera path: a denial answers the page's file input with null.
        if (granted) {
            pickImage();
        } else {
            clearFileCallbacks();
            showToast("相册打开失败,请在设置－应用程序开启相关权限");
        }
    }

    /**
     * Set by captureImage. photoFile is the file compressed when the camera returns for a bridge
     * photo request.
     */
    private String photoName;
    private File photoFile;


    /**
     * A missing or read-only external storage state answers the pending file input with null, as a
     * denial does.
     */
    public void checkStorageAndCapture() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            captureImage();
        } else {
            clearFileCallbacks();
            showToast("没有可用的存储卡");
        }
    }

    /**
     * The file is named after the current epoch milliseconds plus ".jpg" inside imageDir. The
     * authority "<package>.fileprovider" must match the provider declared in the manifest, or
     * getUriForFile throws and the catch shows the camera toast. The write-grant flag lets the
     * camera app fill the URI.
     */
    protected void captureImage() {
        try {
            photoName = System.currentTimeMillis() + ".jpg";
            photoFile = new File(imageDir, photoName);
            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            startActivityForResult(intent, 2000);
        } catch (Exception ex) {
            showToast("未找到系统相机程序");
        }
    }

    /**
     * Result arrives with request code 3000 and carries the chosen image URI in the intent's data.
     */
    protected void pickImage() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK,
                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, 3000);
        } catch (Exception e) {
            showToast("相册打开失败");
        }
    }

    /**
     * Routes three flows by request code: 5004 from the appointment screen, and 2000 (camera) or
     * 3000 (album), which go either to the page's file input or back over the bridge.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // RESULT_OK with a hospital replies code "200" with the hospital code as YYDM. RESULT_OK
        // with no hospital sends an info object with nothing set, and any other result sends
        // "201".
        if (requestCode == 5004) {   //打开就诊列表页面返回
            ParameterToHtmlInfo parameterToHtmlInfo = new ParameterToHtmlInfo();
            if (resultCode == RESULT_OK) {
                if (intent != null) {
                    MedicalAppointHospital medicalAppointHospital = (MedicalAppointHospital) intent.getSerializableExtra("medicalAppointHospital");
                    if (medicalAppointHospital != null) {
                        //返回医院Code
                        parameterToHtmlInfo.setYYDM(medicalAppointHospital.getHospitalCode());
                        parameterToHtmlInfo.setCode("200");
                        parameterToHtmlInfo.setMsg("成功");
                    }
                }
            } else {
                parameterToHtmlInfo.setCode("201");
                parameterToHtmlInfo.setMsg("失败");
            }
            String response = gson.toJson(parameterToHtmlInfo);
            pendingCallback.respond(response);
        }

        // A pending page file input takes priority and returns early, so the bridge photo branches
        // below do not run for that result.
        if ((requestCode == 2000 || requestCode == 3000) && filePathCallbackLollipop != null) {   //网页文件选择
            // Cancel gives null; a camera result gives photoUri, because the camera writes to that
            // URI and returns no data; an album result gives the intent's data URI, or null
            // without an intent.
            Uri picked = resultCode != RESULT_OK ? null : requestCode == 2000 ? photoUri : intent == null ? null : intent.getData();
            filePathCallbackLollipop.onReceiveValue(picked == null ? null : new Uri[]{picked});
            filePathCallbackLollipop = null;
            return;
        }

        // Bridge camera result: the photo is shrunk off the main thread and sent back as base64
        // through pendingCallback.
        if (requestCode == 2000 && resultCode == RESULT_OK) {
            final ParameterToHtmlInfo parameterToHtmlInfo = new ParameterToHtmlInfo();
            createCompressor()
                    .compressToFileAsObservable(photoFile)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> sendCapturedPhotoInfo(parameterToHtmlInfo, file), throwable -> onImageReadError(throwable));

        }

        // The album branch tests only for an intent, not resultCode. An unresolved URI or an empty
        // path replies at once with an empty info object; otherwise the reply comes after
        // compression.
        if (requestCode == 3000 && intent != null) {
            ParameterToHtmlInfo parameterToHtmlInfo = new ParameterToHtmlInfo();
            Uri uri = intent.getData();
            if (uri != null) {
                String path = AbFileUtil.getCutPath(this, uri);
                if (StringUtil.isNotEmpty(path)) {
                    createCompressor()
                            .compressToFileAsObservable(new File(path))
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(file -> sendPickedPhotoInfo(parameterToHtmlInfo, file), throwable -> onPhotoReadError(throwable));
                    return;
                }
            }
            pendingCallback.respond(gson.toJson(parameterToHtmlInfo));
        }
    }

    /**
     * If base64 encoding fails, the reply still goes out with no image set, so the page is always
     * answered once the file exists.
     */
    private void sendCapturedPhotoInfo(ParameterToHtmlInfo parameterToHtmlInfo, File file) {
        if (file != null) {
            try {
                String base64 = AbFileUtil.encodeBase64File(file);
                parameterToHtmlInfo.setImage(base64);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String responseStr = gson.toJson(parameterToHtmlInfo);
        pendingCallback.respond(responseStr);
    }

    /**
     * A compression failure only shows a toast; pendingCallback gets no reply on this path.
     */
    void onImageReadError(Throwable e) {
        e.printStackTrace();
        showToast("Failed to read picture data!");
    }

    /**
     * Same steps as the camera case: encode the compressed file as base64 and reply, sending the
     * info object without an image if encoding fails.
     */
    void sendPickedPhotoInfo(ParameterToHtmlInfo parameterToHtmlInfo, File file) {
        if (file != null) {
            try {
                String base64 = AbFileUtil.encodeBase64File(file);
                parameterToHtmlInfo.setImage(base64);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String responseStr = gson.toJson(parameterToHtmlInfo);
        pendingCallback.respond(responseStr);
    }

    /**
     * As with the camera path, a failure only shows a toast and the bridge request is left
     * unanswered.
     */
    void onPhotoReadError(Throwable th) {
        th.printStackTrace();
        showToast("图片读取失败,请拍照选取");
    }

    /**
     * Scales images to fit within 720 by 1280, stores them as JPEG at quality 90 in imageDir, and
     * names each one by the current milliseconds. A fresh builder per call gives each output its
     * own name. A null imageDir throws at getAbsolutePath.
     */
    public Compressor createCompressor() {
        return new Compressor.Builder(this)
                .setMaxWidth(720)
                .setMaxHeight(1280)
                .setQuality(90)
                .setCompressFormat(Bitmap.CompressFormat.JPEG)
                .setDestinationDirectoryPath(imageDir.getAbsolutePath())
                .setFileName(System.currentTimeMillis() + "")
                .build();
    }

    private ValueCallback<Uri> filePathCallback;
    /**
     * Pending answer for a page file input. clearFileCallbacks and onActivityResult null it after
     * use so one result is never delivered twice.
     */
    private ValueCallback<Uri[]> filePathCallbackLollipop;

    //网页 <input type=file>：弹出拍照/相册菜单，选中的文件交给网页
    boolean showFileChooser(ValueCallback<Uri[]> callback) {
        // Returning true tells the WebView that this activity will answer the callback itself.
        filePathCallbackLollipop = callback;
        actionSheet.showPhotoMenu(this, actionListener);
        return true;
    }

    /**
     * Answers with null, which the page sees as a cancelled chooser. The else-if means at most one
     * of the two callbacks is answered per call.
     */
    private void clearFileCallbacks() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;

        } else if (filePathCallbackLollipop != null) {
            filePathCallbackLollipop.onReceiveValue(null);
            filePathCallbackLollipop = null;
        }
    }

    /**
     * The menu hides before acting. Cancel answers any pending page file input with null, while a
     * bridge photo request gets no reply on cancel.
     */
    private View.OnClickListener actionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            actionSheet.hidePhotoMenu();
            switch (v.getId()) {
                case R.id.btn_take_photo:
                    requestCameraPermission();
                    break;

                case R.id.btn_pick_photo:
                    requestAlbumPermission();
                    break;

                case R.id.btn_cancel:
                    clearFileCallbacks();
                    break;
            }
        }
    };

    /**
     * Camera and both storage permissions are asked for together; RxPermissions emits true only
     * when every one of them is granted.
     */
    private void requestCameraPermission() {
        RxPermissions
                .getInstance(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> onCameraPermissionResult(granted));
    }

    /**
     * The album only needs the storage permissions; a denial of either one reports false.
     */
    private void requestAlbumPermission() {
        RxPermissions
                .getInstance(this)
                .request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> onAlbumPermissionResult(granted));
    }

    /**
     * Each name is the string the page's JavaScript calls through the bridge. These run from
     * setupWebView before the first loadUrl, so early page calls find their handlers.
     */
    private void registerJsHandlers() {
        //获取用户信息
        webView.registerHandler("getUserInfo", (data, callback) -> replyUserInfo(data, callback));
        //获取TokenInfo
        webView.registerHandler("getTokenInfo", (data, callback) -> replyTokenInfo(data, callback));
        //加载附近医院地图页面
        webView.registerHandler("loadHospitalMap", (data, callback) -> openNearbyHospital(data, callback));
        //加载附近机构地图页面
        webView.registerHandler("loadAgencyMap", (data, callback) -> openNearbyAgency(data, callback));
        //加载附近药店地图页面
        webView.registerHandler("loadDrugsMap", (data, callback) -> openNearbyDrugstore(data, callback));
        //加载一卡通页面
        webView.registerHandler("loadOnePassMap", (data, callback) -> openHospitalList(data, callback));
        //加载就诊列表
        webView.registerHandler("getHospitalInfo", (data, callback) -> openAppointment(data, callback));
        //校验支付密码
        webView.registerHandler("checkPassword", (data, callback) -> openPasswordDialog(data, callback));
        //院内支付
        webView.registerHandler("ybtInsidePay", (data, callback) -> requestPayPermission(data, callback));
        //更新身份证以及医保卡号
        webView.registerHandler("ybtUserInfo", (data, callback) -> startPayment(data, callback));
        //分享功能
        webView.registerHandler("showShare", (data, callback) -> shareContent(data, callback));
        //院外支付
        webView.registerHandler("ybtResidentPay", (data, callback) -> validateParams(data, callback));
        //拍照功能
        webView.registerHandler("getImageBase64", (data, callback) -> showPhotoPicker(data, callback));
    }

    //获取userInfo
    final void replyUserInfo(String bridgeData, ResponseCallback callback) {
        // only the site the screen was opened on gets the user's data
        if (!StringUtil.isSameOrigin(url, webView.getUrl())) {
            // For a page from another origin the handler returns without calling the callback, so
            // that page gets no reply at all.
            return;
        }
        String userJson = buildUserInfoJson();
        callback.respond(userJson);
    }

    //获取tokenInfo
    final void replyTokenInfo(String bridgeData, ResponseCallback callback) {
        // only the site the screen was opened on gets the user's data
        if (!StringUtil.isSameOrigin(url, webView.getUrl())) {
            return;
        }
        // The whole user JSON, token included, is encrypted and sent as one blob next to the plain
        // phone and status.
        AesCipher aes = new AesCipher("AES_KEY_PLACEHOLDER".toCharArray());
        String AES = aes.encrypt(buildUserInfoJson().getBytes()).replaceAll("\r|\n", "");
        String tokenInfo = buildLoginJson(app.loadUserInfo().getUserName(), app.loadUserInfo().getJbryStatus(), AES);
        callback.respond(tokenInfo);
    }

    //打开附近医院
    final void openNearbyHospital(String bridgeData, ResponseCallback callback) {
        // The page's data and callback are not used; the handler only opens the screen and never
        // replies.
        startActivityWithTitle("附近医院", NewNearByHospitalActivity_.class);
    }

    //打开附近机构
    final void openNearbyAgency(String bridgeData, ResponseCallback callback) {
        LogUtils.e(".........");
        // Opens the agency screen with its own title; like the other map handlers it sends no
        // reply.
        startActivityWithTitle("附近机构", NearByAgencyActivity_.class);
    }

    //打开附近药店
    final void openNearbyDrugstore(String bridgeData, ResponseCallback callback) {
        // Drugstores open the same screen as hospitals and differ only in the title extra.
        startActivityWithTitle("附近药店", NewNearByHospitalActivity_.class);
    }

    //打开一卡通页面
    final void openHospitalList(String bridgeData, ResponseCallback callback) {
        // The list screen gets title "一卡通" and type 3 in a bundle; no reply is sent to the page.
        Bundle bundle = new Bundle();
        bundle.putString("title", "一卡通");
        bundle.putInt("type", 3);
        Intent intent = new Intent(this, NearByHospitalListActivity_.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //打开预约
    final void openAppointment(String bridgeData, ResponseCallback callback) {
        // Stored before the data is checked, so even a rejected call replaces an earlier pending
        // callback. Malformed data only shows a toast and sends no reply.
        pendingCallback = callback;
        if (StringUtil.isJson(bridgeData)) {
            ParameterFromHtmlInfo parameterFromHtmlInfo = gson.fromJson(bridgeData, ParameterFromHtmlInfo.class);
            if (parameterFromHtmlInfo != null) {
                Bundle bundle = new Bundle();
                bundle.putString("CXRQ", parameterFromHtmlInfo.CXRQ);
                // The appointment screen gets the page's CXRQ value and the encrypted user JSON,
                // and its result comes back under request code 5004.
                AesCipher aes = new AesCipher("AES_KEY_PLACEHOLDER".toCharArray());
                String AES = aes.encrypt(buildUserInfoJson().getBytes()).replaceAll("\r|\n", "");
                bundle.putString("AES", AES);
                Intent intent = new Intent(this, MedicalAppointmentHospitalActivity_.class);
                intent.putExtras(bundle);
                startActivityForResult(intent, 5004);
            }
        } else {
            showToast("参数格式错误");
        }
    }

    //展示密码框
    final void openPasswordDialog(String bridgeData, ResponseCallback callback) {
            // The bridge data is not read; the sheet alone decides what the page receives.
            showPasswordDialog(callback);
    }

    //申请权限后院内支付
    final void requestPayPermission(String bridgeData, ResponseCallback callback) {
        // Camera and fine location are requested together, and startYbtPay runs with the combined
        // grant result.
        LogUtils.e("...........");
        RxPermissions
                .getInstance(this)
                .request(Manifest.permission.CAMERA,Manifest.permission.ACCESS_FINE_LOCATION).subscribe(granted -> startYbtPay(bridgeData, callback, granted));
    }

    //根据appKey查询并返回用户信息
    final void startPayment(String bridgeData, final ResponseCallback callback) {
        // Replies "103" when the data is empty, is not JSON, has an empty appKey, or fails to
        // parse, including a missing appKey, where getString throws. A valid appKey goes on to
        // queryPayOrder.
        LogUtils.e("进入............" + bridgeData);
        if (StringUtil.isNotEmpty(bridgeData) && StringUtil.isJson(bridgeData)) {
            try {
                JSONObject object = new JSONObject(bridgeData);
                String merchId = object.getString("appKey");
                if (StringUtil.isNotEmpty(merchId)) {
                    queryPayOrder(merchId, callback);
                } else {
                    BaseResult respData = new BaseResult();
                    respData.setCode("103");
                    respData.setMsg("参数错误");
                    callback.respond(gson.toJson(respData));
                }
            } catch (Exception e) {
                BaseResult respData = new BaseResult();
                respData.setCode("103");
                respData.setMsg("参数错误");
                callback.respond(gson.toJson(respData));
                e.printStackTrace();
            }
        } else {
            BaseResult respData = new BaseResult();
            respData.setCode("103");
            respData.setMsg("参数错误");
            callback.respond(gson.toJson(respData));
        }
    }

    /**
     * Builds the pay request from the page's order fields and adds the user's real name, medicare
     * number and ID card. The pay client answers asynchronously; a null pay result is never passed
     * back. A permission denial and bad data only show a toast.
     */
    void startYbtPay(String bridgeData, final ResponseCallback callback, Boolean granted) {
        if(granted){
            if (bridgeData != null && StringUtil.isJson(bridgeData)) {
                ParameterFromHtmlInfo parameterFromHtmlInfo = gson.fromJson(bridgeData, ParameterFromHtmlInfo.class);
                if (parameterFromHtmlInfo != null) {
                    YBTPayArgument payArgument = new YBTPayArgument();
                    payArgument.setAppKey(parameterFromHtmlInfo.appKey);
                    payArgument.setOrderNo(parameterFromHtmlInfo.orderNo);
                    payArgument.setOrderNoTy(parameterFromHtmlInfo.orderNoTy);
                    payArgument.setFeeType(parameterFromHtmlInfo.feeType);
                    payArgument.setSumMoney(parameterFromHtmlInfo.sumMoney);
                    payArgument.setZfMoney(parameterFromHtmlInfo.zfMoney);
                    payArgument.setYbMoney(parameterFromHtmlInfo.ybMoney);
                    payArgument.setSubject(parameterFromHtmlInfo.subject);
                    payArgument.setBody(parameterFromHtmlInfo.body);
                    payArgument.setDescription(parameterFromHtmlInfo.description);
                    payArgument.setPayType(parameterFromHtmlInfo.payType);
                    payArgument.setName(app.loadUserInfo().getUserRealName());
                    payArgument.setMedicareNo(app.loadUserInfo().getMedicareNo());
                    payArgument.setIdCard(app.loadUserInfo().getPersonID());

                    // The pay client works with this activity as context; onDestroy releases its
                    // resources.
                    YBTPayClient.getInstance().reqPayAsync(this, payArgument, new IPayResponse() {
                        @Override
                        public void onResponse(YbtPayResult payResult) {
                            if (payResult != null) {
                                DialogUtil.cancelCustomDialog();
                                String resultJson = gson.toJson(payResult);
                                LogUtils.e("返回:" + resultJson);
                                callback.respond(resultJson);
                            }
                        }
                    });
                }
            } else {
                DialogUtil.cancelCustomDialog();
                showToast("参数错误");
            }
        }else{
            showToast("支付失败,请允许应用程序访问您的拍照权限");
        }
    }

    //分享
    final void shareContent(String bridgeData, ResponseCallback callback) {
        // Share text, image and link all come from the page. Bad data only shows a toast and the
        // callback is never answered.
        if (StringUtil.isJson(bridgeData)) {
            ParameterFromHtmlInfo info = gson.fromJson(bridgeData, ParameterFromHtmlInfo.class);
            if (info != null) {
                showShareDialog(this, info.shareTitle, info.shareContent, info.shareImageUrl, info.shareLinkUrl);
            } else {
                showToast("参数错误");
            }
        } else {
            showToast("参数格式错误");
        }
    }

    //校验参数
    final void validateParams(String bridgeData, ResponseCallback callback) {
        // Only checks that the data parses into the parameter object; no path calls the callback.
        if (StringUtil.isJson(bridgeData)) {
            ParameterFromHtmlInfo info = gson.fromJson(bridgeData, ParameterFromHtmlInfo.class);
            if (info == null) {
                showToast("参数错误");
                return;
            }
        } else {
            showToast("参数格式错误");
            return;
        }

    }

    //调用相机或者相册
    private void showPhotoPicker(String bridgeData, final ResponseCallback callback) {
        // Clearing any pending file-input callback makes onActivityResult take the bridge
        // branches, so the photo goes back through pendingCallback rather than into a page input.
        pendingCallback = callback;
        clearFileCallbacks();
        actionSheet.showPhotoMenu(this, actionListener);
    }

    /***
     * 弹出分享对话框
     *
     * @param context        活动
     * @param shareTitle     分享标题
     * @param shareContent   分享内容
     * @param shareImage     分享的图片
     * @param shareTargetUrl 分享的网址
     */
    private void showShareDialog(Context context, String shareTitle, String shareContent,
                                 String shareImage, String shareTargetUrl) {
        // Silent mode skips the edit page, the classic theme shows a dialog, and SSO is disabled
        // so authorization always goes through the web flow.
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(true);//如果silent设置为true，则无论是通过客户端还是Web发布，都不会弹出编辑页面
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode();
        oks.disableSSOWhenAuthorize();
        //自定义分享标题
        oks.setTitle(shareTitle);
        //自定义分享文本
        oks.setText(shareContent);
        //分享网络图片
        if (StringUtil.isNotEmpty(shareImage)) {
            oks.setImageUrl(shareImage);
        } else {
            // Fallback image used when the page supplies no image URL.
            oks.setImageUrl("http://www.health-portal.example/boss/userfiles/3.jpg");
        }
        //点击分享内容跳转到的网址
        oks.setUrl(shareTargetUrl);
        //启动分享
        oks.show(context);
    }

    public class PageWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The URL is decoded before the prefix tests; if decoding fails, the raw URL is used.
            // The return prefix is tested first because it also starts with the general bridge
            // prefix. Both bridge cases return true so the WebView never navigates to them; other
            // URLs follow the default handling.
            boolean hasOverrided = true;

            try {
                url = URLDecoder.decode(url, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }

            if (url.startsWith("nbybt://return/")) {
                webView.handleReturnData(url);

            } else if (url.startsWith("nbybt://")) {
                webView.flushMessageQueue();

            } else {
                hasOverrided = super.shouldOverrideUrlLoading(view, url);
            }

            return hasOverrided;
        }


        @Override
        public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Navigation discards the previous page's scripts, so the bridge is injected again
            // after every page.
            if (bridgeJs != null) {
                BridgeUtil.loadJavascript(view, bridgeJs);
            }

            // Messages queued before the bridge existed are dispatched once, then the queue is set
            // to null so they are not sent twice.
            if (webView.getStartupMessage() != null) {
                for (Message2 m : webView.getStartupMessage()) {
                    webView.dispatchMessage(m);
                }
                webView.setStartupMessage(null);
            }

            // The header changes only after a back-navigation set titleNeedsUpdate and the new
            // page has a non-empty title.
            String title = view.getTitle();
            if (StringUtil.isNotEmpty(title) && titleNeedsUpdate) {
                titleView.setText(view.getTitle());
                titleNeedsUpdate = false;
            }
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Stops loading and blanks the view before placing the error overlay, and sets
            // hasError so the back button then closes the screen.
            view.stopLoading();
            view.clearView();
            showErrorView();
            hasError = true;
        }
    }

}
