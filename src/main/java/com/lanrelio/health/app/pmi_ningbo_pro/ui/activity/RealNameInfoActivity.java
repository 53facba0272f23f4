/*
 * Shows the real-name verification state of the signed-in user. initTitle runs once the views are
 * bound; it sets the title and starts loadUserInfo, which fetches the user record off the main
 * thread. handleUserInfo merges that record into the stored UserInfo, saves it and calls
 * refreshStatus, which reads the stored record back and inflates one stub together with its
 * buttons. A successful medicare change on request 4000 closes this screen with RESULT_OK.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserBean;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserResult;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.UserInfoRSARequest;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SdCardBindingDialog;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import rx.Observable;

public class RealNameInfoActivity extends BaseActivity {

    /**
     * This field and the stubs below are assigned by the view binding in RealNameInfoActivity_ and
     * are null until the layout is set.
     */
    TextView titleView;

    ViewStub needCheckStub;

    ViewStub checkingStub;

    ViewStub checkFailedStub;

    ViewStub afterCheckStub;

    ViewStub freezedStub;

    ViewStub notMatchingStub;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 4000 is the request code that startChangeMedicare uses; only a successful change is
        // passed on to the caller, and any other result leaves this screen open.
        if (requestCode == 4000 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            onBackPressed();
        }
    }

    public void initTitle() {
        titleView.setText("实名信息");
        loadUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock screen opens only when the stored flag is 1 and the lock is available, and the
        // flag is reset only in that case, so it stays 1 while the lock is unavailable.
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

    public void refreshStatus() {

        // Branches on isRealName: 3 shows the frozen stub, 0 shows the mismatch or need-check stub
        // depending on the matching flag, 1 shows the verified details, and any other value shows
        // a review stub chosen by the review status.
        String hasBinnedUserName = app.loadUserInfo().getIsRealName();
        String isNotMatching = app.loadUserInfo().getIsMatching();
        // 账号已冻结 -- 更换医保
        if (hasBinnedUserName.equalsIgnoreCase("3")) {
            // A ViewStub can be inflated only once, so this method expects one call per screen;
            // the buttons looked up next exist only after their stub is inflated.
            freezedStub.inflate();
            findViewById(R.id.btn_change_medicareNo).setOnClickListener(this::openChangeMedicare);
            return;
        }

        if (hasBinnedUserName.equalsIgnoreCase("0")) {
            // 信息不匹配
            if ("1".equals(isNotMatching)) {
                notMatchingStub.inflate();
                findViewById(R.id.btn_userInfo_check).setOnClickListener(this::startChangeMedicare);
            } else {
                // 需要认证
                needCheckStub.inflate();
                findViewById(R.id.id_btn_check_i_know).setOnClickListener(this::openBindingDialog);
            }

        } else if (hasBinnedUserName.equalsIgnoreCase("1")) {
            // 已实名认证，身份证号打码显示
            afterCheckStub.inflate();
            String realname = app.loadUserInfo().getUserRealName();
            ((TextView) findViewById(R.id.id_text_user_real_name)).setText(realname);

            // No scheduler is set, so this runs synchronously and the masked ID is shown before
            // the method returns.
            Observable.just(app.loadUserInfo().getPersonID()).map(RealNameInfoActivity::maskMiddle).subscribe(((TextView) findViewById(R.id.id_text_user_id))::setText);

            String medicareNo = app.loadUserInfo().getMedicareNo();

            ((TextView) findViewById(R.id.id_text_user_real_name_medicare_no)).setText(medicareNo);
        } else {
            // 审核中
            if (app.loadUserInfo().getRealNameStatus().equalsIgnoreCase("0")) {
                checkingStub.inflate();
                findViewById(R.id.id_btn_check_i_know).setOnClickListener(this::onBackClick);
            } else {
                // 审核失败
                checkFailedStub.inflate();
                String denyReson = app.loadUserInfo().getDenyReason();
                if (StringUtil.isNotEmpty(denyReson)) {
                    ((TextView) findViewById(R.id.tv_checkfail_reason)).setText(denyReson);
                } else {
                    ((TextView) findViewById(R.id.tv_checkfail_reason)).setText("未知错误");
                }
                findViewById(R.id.id_btn_manual_check).setOnClickListener(this::onBindingClick);
            }
        }

    }

    final void openChangeMedicare(View view) {
        startChangeMedicare(view);
    }

    void startChangeMedicare(View view) {
        Intent intent = new Intent(this, MedicineChangeActivity_.class);
        startActivityForResult(intent, 4000);
    }

    final void openBindingDialog(View view) {
        SdCardBindingDialog.activitySwitch(this);
    }

    // 只保留首尾几位，其余以 * 代替
    static String maskMiddle(String personNumber) {
        int length = personNumber.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            char temp = '*';
            // For length 8 or more it keeps the first three and last four characters, so
            // "abcdefgh" becomes "abc*efgh". Lengths 6 and 7 keep everything, "abcde" becomes
            // "ab***", "abcd" becomes "ab*d", and an empty input gives an empty string.
            if (i <= (length <= 5 ? 1 : 2) || i > length - (length <= 5 ? 1 : 5)) {
                temp = personNumber.charAt(i);
            }
            sb.append(temp);
        }
        return sb.toString();
    }

    void onBackClick(View view) {
        onBackPressed();
    }

    void onBindingClick(View view) {
        SdCardBindingDialog.activitySwitch(this);
    }

    public void goBack() {
        onBackPressed();
    }

    public void loadUserInfo() {
        showLoading("信息获取中...");
        UserInfoRSARequest userInfoRSARequest = new UserInfoRSARequest();
        userInfoRSARequest.setUserId(app.loadUserInfo().getUserId());
        // The request carries only the stored user id and is sent in its string form; the call
        // runs on the IO scheduler and both handlers run on the main thread, so they may touch
        // views.
        ApiClient.createAccountService("http://api.example", AccountApi.class).getUserInfo(AccountApi.serviceName, userInfoRSARequest.toString()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).compose(this.<UserResult>bindToLifecycle()).subscribe(this::handleUserInfo, this::handleError);
    }

    void handleUserInfo(UserResult userResult) {
        // Loading is dismissed before the result is checked, so it also closes on failure; a
        // failed result only shows a toast and inflates no stub.
        dismissLoading();
        if (userResult != null && userResult.isSuccess()) {
            UserBean userBean = userResult.getUserBean();
            UserInfo userinfo = app.loadUserInfo();
            // Only a verified record overwrites the ID number and real name, and an unverified one
            // updates the review status instead; both paths then overwrite the deny reason and
            // medicare number.
            if (userBean.getIsRealname()) {
                userinfo.setPersonID(userBean.idCard);
                userinfo.setUserRealName(userBean.realName);
                userinfo.setIsRealname(userBean.isRealname);
            } else {
                userinfo.setIsRealname(userBean.isRealname);
                userinfo.setRealNameStatus(userBean.getStatus());
            }
            userinfo.setDenyReason(userBean.denyReason);
            userinfo.setMedicareNo(userBean.medicareNo);
            // The info is saved before refreshStatus, because refreshStatus reads back from
            // the stored user info.
            app.saveUserInfo(userinfo);
            refreshStatus();
        } else {
            showToast("信息获取失败");
        }
    }

    void handleError(Throwable throwable) {
        // As with a failed result, no stub is inflated on error.
        showNetworkError(throwable);
        dismissLoading();
    }
}
