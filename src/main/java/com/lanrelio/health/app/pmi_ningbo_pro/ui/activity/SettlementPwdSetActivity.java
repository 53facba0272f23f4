/*
 * Screen for setting a six-digit mobile payment password. After its views are bound, initViews
 * sets the title, disables submit and caches the user's name, payment-password flag and person ID.
 * Every edit to the three fields goes through onPwdTextChanged, which stores the text and enables
 * submit only when the new and confirm fields both have text. Submitting validates the cached
 * strings and sends a "resetPassword" request on an IO thread, with the result handled on the main
 * thread. On success it marks the stored user as having a payment password, returns RESULT_OK and
 * finishes.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.CellphoneValidateRequest;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import rx.android.schedulers.AndroidSchedulers;

public class SettlementPwdSetActivity extends BaseActivity {

    /**
     * These are bound from the layout by the subclass's onViewChanged and are null before the
     * layout is set.
     */
    EditText currPwdInput;
    EditText newPwdInput;
    EditText confirmPwdInput;
    TextView titleView;
    View submitButton;

    /**
     * The latest text from the field watchers; each stays null until its field is first edited.
     */
    private String currPwd;
    private String newPwd;
    private String confirmPwd;

    /**
     * Filled from the "veryCode" launch extra and sent as the request's code.
     */
    String code;
    private String userName;
    private String isPaypwd;
    private String personId;
    private UserInfo userInfo;

    /**
     * When loadUserInfo returns null, userName, isPaypwd and personId stay null and are sent that
     * way.
     */
    public void initViews() {
        titleView.setText("设置移动支付密码");
        submitButton.setEnabled(false);
        userInfo = app.loadUserInfo(); // 获取用户数据
        if (userInfo != null) {
            userName = userInfo.getUserName();
            isPaypwd = userInfo.getIsPaypwd();
            personId = userInfo.getPersonID();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 手势密码
        if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable == true) {
            Intent resultIntent = new Intent();
            resultIntent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(resultIntent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back: // 返回
                finish();
                break;
            case R.id.btn_update_pwd:
                // Uses the cached strings from the watchers rather than reading the EditTexts.
                submitNewPwd(currPwd, newPwd, confirmPwd); // 获取调用接口，验证输入密码
                break;
            default:
                break;
        }
    }

    /**
     * Checks run in order (new length, confirm length, match), and the first failure toasts and
     * returns before any request; for example new "123456" with confirm "12345" stops at the
     * confirm-length message.
     */
    private void submitNewPwd(String currPwd, String newPwd, String reNewPwd) {
        if (newPwd.length() != 6) {
            showToast("新密码必须是6位");
            return;
        }
        if (reNewPwd.length() != 6) {
            showToast("密码确认必须是6位");
            return;
        }
        if (!newPwd.equalsIgnoreCase(reNewPwd)) {
            showToast("两次输入的新密码不同");
            return;
        }
        showLoading("密码设置中...");
        CellphoneValidateRequest request = new CellphoneValidateRequest();
        request.setAction("resetPassword");
        request.setUserName(userName);
        request.setIsPaypwd(isPaypwd);
        request.setCode(code);
        request.setIdCard(personId);
        request.setOldPaypwd(currPwd);
        request.setPaypwd(newPwd);
        // The request is sent in its toString form; bindToLifecycle ties the subscription to this
        // activity's lifecycle.
        ApiClient
                .createAccountService("https://www.service.example", AccountApi.class)
                .updatePayPassword(AccountApi.serviceName, request.toString())
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe(this::onSetPwdResult, this::onSetPwdError);
    }

    /**
     * Both callbacks dismiss the loading dialog first. A null result shows a generic failure
     * message; otherwise the server's message is shown.
     */
    void onSetPwdResult(BaseResult baseResult) {
        dismissLoading();
        if (baseResult != null && baseResult.isSuccess()) {
            showToast("结算密码设置成功");
            if (userInfo != null) {
                // Updates the local copy and persists it, so later loads see that a payment
                // password exists.
                userInfo.setIsPaypwd("1");
                app.saveUserInfo(userInfo);
            }
            setResult(RESULT_OK);
            finish();
        } else {
            showToast(baseResult == null ? "密码设置失败" : baseResult.getMsg());
        }
    }

    void onSetPwdError(Throwable error) {
        dismissLoading();
        showNetworkError(error);
    }

    /**
     * The view id picks which cached string to update; an unknown id updates nothing but still
     * recomputes the button state.
     */
    public void onPwdTextChanged(TextView textView, Editable s) {
        switch (textView.getId()) {
            case R.id.edit_curr_pwd:
                currPwd = s.toString();
                break;
            case R.id.edit_new_pwd:
                newPwd = s.toString();
                break;
            case R.id.edit__pwd_again:
                confirmPwd = s.toString();
                break;
            default:
                break;
        }

        submitButton.setEnabled(isInputFilled());
    }

    /**
     * The current password is not required to enable submit.
     */
    private boolean isInputFilled() {
        return StringUtil.isNotEmpty(newPwd) && StringUtil.isNotEmpty(confirmPwd);
    }
}
