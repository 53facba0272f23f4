package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.adapter.MyPagerAdapter;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.Message;
import com.lanrelio.health.app.pmi_ningbo_pro.po.NewsInfoUnReadData;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserBean;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.VersionBeen;
import com.lanrelio.health.app.pmi_ningbo_pro.po.VersionData;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.PublicQueryApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.PushApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.CheckTokenRequest;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.UserInfoRSARequest;
import com.lanrelio.health.app.pmi_ningbo_pro.util.ActivityManagers;
import com.lanrelio.health.app.pmi_ningbo_pro.util.ApkUpdateUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.ETab;
import com.lanrelio.health.app.pmi_ningbo_pro.util.FileDownloadManager;
import com.lanrelio.health.app.pmi_ningbo_pro.util.RxBus;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.util.Arrays;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主界面：首页、就诊、公共服务、我的 四个标签页，启动时检查新版本，收到消息推送时刷新未读数。
 * The medical tab is the H5 page for a real-name verified user and the native page otherwise; it
 * is swapped whenever the stored user changes.
 */
public class RxMainActivity extends BaseActivity {

    ImageView guideImage;
    TabLayout tabLayout;
    View rootView;
    ViewPager viewPager;
    /** Extra "messageType". */
    int pendingFlag;
    /** Extra "chang_acount_for_lock": 1 after a login that has just set its gesture lock. */
    int pendingCode;

    private MyPagerAdapter pagerAdapter;
    private Dialog updateDialog;
    private Subscription newsSubscription;
    private String unreadCount;

    public void setupViews() {
        guideImage.setVisibility(sdMemoryManage.getBoolean("main_function_guide") ? View.GONE : View.VISIBLE);
        pagerAdapter = new MyPagerAdapter(this, getSupportFragmentManager(), buildTabs());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        setupTabViews();

        newsSubscription = RxBus.getInstance().toObservable(Message.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onBusMessage, Throwable::printStackTrace);
        versionCheck();
        requestUnreadCount();
    }

    /** Hides the function guide that covers the main screen on its first start. */
    void onGuideFinished() {
        guideImage.setVisibility(View.GONE);
        sdMemoryManage.Put("main_function_guide", true);
    }

    /** Tab order: home, medical (H5 page once the user is real-name verified), public services, mine. */
    private ETab[] buildTabs() {
        UserInfo user = app.loadUserInfo();
        ETab medical = user != null && user.isRealName() ? ETab.MEDICAL_H5 : ETab.MEDICAL_NORMAL;
        return new ETab[]{ETab.HOME, medical, ETab.DISCOVERY, ETab.MINE};
    }

    /** Swaps the medical tab when the stored user's real-name state no longer matches it. */
    void refreshTabs() {
        if (pagerAdapter == null) {
            return;
        }
        ETab[] tabs = buildTabs();
        if (!Arrays.equals(tabs, pagerAdapter.getCacheTabs())) {
            pagerAdapter.setCacheTabs(tabs);
            setupTabViews();
        }
    }

    private void setupTabViews() {
        ETab[] tabs = pagerAdapter.getCacheTabs();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < tabLayout.getTabCount() && i < tabs.length; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View tabView = inflater.inflate(R.layout.layout_main_tab, tabLayout, false);
            ((TextView) tabView.findViewById(R.id.tv_tab_title)).setText(tabs[i].getTitle());
            ((ImageView) tabView.findViewById(R.id.img_tab_icon)).setImageResource(tabIcon(tabs[i]));
            tab.setCustomView(tabView);
        }
        showUnreadCount();
    }

    private static int tabIcon(ETab tab) {
        switch (tab) {
            case HOME:
                return R.drawable.tab_icon_home;
            case DISCOVERY:
                return R.drawable.tab_icon_discovery;
            case MINE:
                return R.drawable.tab_icon_mine;
            default:
                return R.drawable.tab_icon_medical;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshTabs();
        if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
        if (sdMemoryManage.getBoolean("notify_logout_to_service")) {
            notifyLogout(sdMemoryManage.getString("userName"), sdMemoryManage.getString("token"));
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (pendingCode == 1) {
            // A new login: the user's tabs and unread count start over.
            refreshTabs();
            requestUnreadCount();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (newsSubscription != null && !newsSubscription.isUnsubscribed()) {
            newsSubscription.unsubscribe();
        }
        if (updateDialog != null) {
            updateDialog.dismiss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super passes the results of requests that a fragment started on to that fragment.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 5000:
            case 5003:
                // Back from login.
                refreshTabs();
                requestUnreadCount();
                break;
            case 4000:
            case 4001:
                // Back from the real-name pages: the server holds the new state.
                refreshUser();
                break;
            default:
                break;
        }
    }

    // ---------------------------------------------------------------- version check

    private void versionCheck() {
        ApiClient.createService("http://www.medical-service.example", PublicQueryApi.class)
                .checkVersion(PublicQueryApi.serviceName, app.versionCode + "", app.versionName, "0")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<VersionData>bindToLifecycle())
                .subscribe(RxMainVersionDataAction.create(this), RxMainErrorLogAction3.getInstance());
    }

    void handleVersionData(VersionData data) {
        if (data != null && data.isSuccess() && data.getData() != null) {
            VersionBeen version = data.getData();
            String update = version.getIsUpdate();
            // "1": an update is offered, "2": the update is required.
            if ("1".equals(update) || "2".equals(update)) {
                showUpdateDialog(version, Integer.parseInt(update));
            }
        }
    }

    static void logVersionError(Throwable throwable) {
        throwable.printStackTrace();
    }

    private void showUpdateDialog(VersionBeen version, int type) {
        if (updateDialog == null) {
            updateDialog = new Dialog(this, R.style.myDialogTheme);
        }
        View view = getLayoutInflater().inflate(R.layout.activity_vession_update_tipview, null);
        ImageView closeButton = (ImageView) view.findViewById(R.id.btn_vession_close);
        TextView updateMsg = (TextView) view.findViewById(R.id.tv_update_msg);
        Button updateButton = (Button) view.findViewById(R.id.btn_update);
        closeButton.setOnClickListener(RxMainVersionClickListener2.create(this, version));
        updateButton.setOnClickListener(RxMainVersionClickListener.create(this, version, type));
        if (StringUtil.isNotEmpty(version.getUpdateLog())) {
            updateMsg.setText(version.getUpdateLog());
        } else {
            updateMsg.setText("新版来啦～");
        }
        if (type == 2) {
            // A required update can't be put aside: no outside touch, no back key.
            updateDialog.setCanceledOnTouchOutside(false);
            updateDialog.setOnKeyListener(RxMainKeyListener.getInstance());
        } else {
            updateDialog.setCanceledOnTouchOutside(true);
            updateDialog.setOnKeyListener(null);
        }
        updateDialog.setContentView(view);
        Window dialogWindow = updateDialog.getWindow();
        WindowManager.LayoutParams attributes = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.CENTER);
        attributes.width = (int) (app.screenWidth * 0.9);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        updateDialog.onWindowAttributesChanged(attributes);
        updateDialog.show();
    }

    static boolean onDialogKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    void requestStoragePermission(VersionBeen version, int type, View view) {
        if (type != 2) {
            updateDialog.dismiss();
        }
        RxPermissions.getInstance(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(RxMainVersionBooleanAction.create(this, version, type), RxMainErrorLogAction.getInstance());
    }

    void downloadUpdate(VersionBeen version, int type, Boolean granted) {
        if (granted) {
            if (!FileDownloadManager.getInstance(this).canDownloadState(this)) {
                showToast("下载服务不用,请您启用");
                FileDownloadManager.getInstance(this).showDownloadSetting(this);
            } else if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                ApkUpdateUtils.download(this, version.getDownloadUrl(), getString(getApplicationInfo().labelRes));
                showToast("正在下载，您可以在任务栏下查看下载进度");
            } else {
                showToast("没有可用的存储卡");
            }
        } else {
            showToast("下载失败，请先确认已开启文件写入sd卡权限");
        }
    }

    static void logDownloadError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /** Close button: a required update ("2") closes the app, an offered one just the dialog. */
    void ignoreUpdate(VersionBeen version, View view) {
        updateDialog.dismiss();
        if ("2".equals(version.getIsUpdate())) {
            ActivityManagers.getInstance().AppExit();
        }
    }

    // ---------------------------------------------------------------- unread messages

    private void onBusMessage(Message message) {
        if ("com.lanrelio.ybt.news".equals(message.getType())) {
            requestUnreadCount();
        }
    }

    private void requestUnreadCount() {
        String userId = app.loadUserInfo().getUserId();
        if (StringUtil.isEmpty(userId)) {
            unreadCount = null;
            showUnreadCount();
            return;
        }
        ApiClient.createService("http://www.health-portal.example", PushApi.class)
                .getUnreadNewsList(PushApi.serviceName, userId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<NewsInfoUnReadData>bindToLifecycle())
                .subscribe(RxMainUnreadAction.create(this), RxMainErrorLogAction2.getInstance());
    }

    void handleUnreadData(NewsInfoUnReadData data) {
        if (data != null && data.isSuccess()) {
            unreadCount = data.getCount();
            showUnreadCount();
        }
    }

    static void logUnreadError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /** The count sits on the "mine" tab, which holds the message list. */
    private void showUnreadCount() {
        if (pagerAdapter == null) {
            return;
        }
        ETab[] tabs = pagerAdapter.getCacheTabs();
        for (int i = 0; i < tabLayout.getTabCount() && i < tabs.length; i++) {
            View tabView = tabLayout.getTabAt(i).getCustomView();
            if (tabs[i] == ETab.MINE && tabView != null) {
                TextView badge = (TextView) tabView.findViewById(R.id.tv_tab_badge);
                boolean show = StringUtil.isNumeric(unreadCount) && Integer.parseInt(unreadCount) > 0;
                badge.setText(show ? unreadCount : "");
                badge.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    // ---------------------------------------------------------------- user info

    /** Reloads the signed-in user from the server (pull-to-refresh on the home tab). */
    public void loadUserInfo() {
        String userId = app.loadUserInfo().getUserId();
        if (StringUtil.isEmpty(userId)) {
            return;
        }
        UserInfoRSARequest request = new UserInfoRSARequest();
        request.setUserId(userId);
        ApiClient.createAccountService("http://www.health-portal.example", AccountApi.class)
                .getUserInfo(AccountApi.serviceName, request.toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UserResult>bindToLifecycle())
                .subscribe(RxMainUserResultAction.create(this), RxMainThrowableAction.create(this));
    }

    void handleUserResult(UserResult result) {
        if (result != null && result.isSuccess()) {
            applyUserBean(result.getUserBean());
        }
    }

    void onUserInfoFailed(Throwable throwable) {
        throwable.printStackTrace();
    }

    /** Reloads the user after a real-name page, with a loading indicator and a message on failure. */
    private void refreshUser() {
        String userId = app.loadUserInfo().getUserId();
        if (StringUtil.isEmpty(userId)) {
            refreshTabs();
            return;
        }
        showLoading("信息获取中...");
        UserInfoRSARequest request = new UserInfoRSARequest();
        request.setUserId(userId);
        ApiClient.createAccountService("http://www.health-portal.example", AccountApi.class)
                .getUserInfo(AccountApi.serviceName, request.toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UserResult>bindToLifecycle())
                .subscribe(RxMainUserResultAction2.create(this), RxMainThrowableAction2.create(this));
    }

    void saveUserResult(UserResult result) {
        dismissLoading();
        if (result != null && result.isSuccess()) {
            applyUserBean(result.getUserBean());
        } else {
            showToast("信息获取失败");
        }
    }

    void onUserHandleFailed(Throwable throwable) {
        dismissLoading();
        showNetworkError(throwable);
    }

    /** Copies the server's real-name state into the stored user, as the real-name page does. */
    private void applyUserBean(UserBean userBean) {
        if (userBean == null) {
            return;
        }
        UserInfo userinfo = app.loadUserInfo();
        if (userBean.getIsRealname()) {
            userinfo.setPersonID(userBean.idCard);
            userinfo.setUserRealName(userBean.realName);
        } else {
            userinfo.setRealNameStatus(userBean.getStatus());
        }
        userinfo.setIsRealname(userBean.isRealname);
        userinfo.setDenyReason(userBean.denyReason);
        userinfo.setMedicareNo(userBean.medicareNo);
        userinfo.setIsMatching(userBean.isMatching);
        userinfo.setIsPaypwd(userBean.isPaypwd);
        userinfo.setIsOpenpay(userBean.isOpenpay);
        userinfo.setJbryStatus(userBean.jbryStatus);
        app.saveUserInfo(userinfo);
        refreshTabs();
    }

    // ---------------------------------------------------------------- sign-out

    /** Signs the user out (the "mine" tab's sign-out) and tells the server. */
    public void signOut() {
        UserInfo user = app.loadUserInfo();
        // Kept until the server has been told, as the lock screen does after failed attempts.
        sdMemoryManage.Put("token", user.getToken());
        sdMemoryManage.Put("userName", user.getUserName());
        sdMemoryManage.Put("notify_logout_to_service", true);
        app.clearUserInfo();
        sdMemoryManage.Put("password", "");
        refreshTabs();
        requestUnreadCount();
        notifyLogout(user.getUserName(), user.getToken());
    }

    /** Tells the server about a sign-out that happened while it couldn't be told (lock failures). */
    private void notifyLogout(String userName, String token) {
        CheckTokenRequest request = new CheckTokenRequest();
        request.setUserName(userName);
        request.setToken(token);
        ApiClient.createAccountService("http://www.health-portal.example", AccountApi.class)
                .exit(AccountApi.serviceName, AccountApi.accountClassName, request.toString())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseResult>bindToLifecycle())
                .subscribe(RxMainBaseResultAction.create(this), RxMainErrorAction.create(this));
    }

    void handleSignResult(BaseResult result) {
        if (result != null && result.isSuccess()) {
            sdMemoryManage.Put("token", "");
            sdMemoryManage.Put("userName", "");
            sdMemoryManage.Put("notify_logout_to_service", false);
        }
    }

    void onSignError(Throwable throwable) {
        throwable.printStackTrace();
    }
}
