/*
 * Shows the name, ID number, medicare number, social card and phone taken from userInfo and
 * socialCardNum, then opens a financial account. onFieldChanged tracks the code and both password
 * fields and enables submit only when all three are filled. The send-code button requests a code
 * for the phone and starts a 60 second countdown. On submit the six-digit pay password is checked,
 * AES encrypted and sent with the carried data. A successful result stores the returned customer
 * code as the user's financial account and finishes with RESULT_OK.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.trello.rxlifecycle.ActivityEvent;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.FinancialAccountRegistResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.FinancialService;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;
import com.lanrelio.ybtpay.util.AesCipher;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 活动名称: 金融账户开户
 * <p/>
 * 描述: 用户的姓名、证件、社保卡和手机由上个界面带入，输入验证码和两次支付密码后开户。
 */
public class FinancialAccountRegistActivity extends BaseActivity {

    TextView titleView;
    TextView accountNameView;
    TextView socialCardView;
    TextView idTypeView;
    TextView cellphoneView;
    TextView sendCodeView;
    TextView idCardView;
    TextView medicareCardView;
    EditText passwordEdit;
    EditText passwordAgainEdit;
    EditText verifyCodeEdit;
    View submitButton;

    String socialCardNum;
    UserInfo userInfo;

    private String realName;
    private String personId;
    private String medicareNo;
    private String phone;
    private String idType;
    private String password;
    private String passwordAgain;
    private String verifyCode;

    /**
     * The fields read from userInfo stay null when it is null; the send-code click then shows the
     * empty phone message.
     */
    public void populateViews() {
        titleView.setText("金融账户开户");
        if (userInfo != null) {
            realName = userInfo.getUserRealName();
            personId = userInfo.getPersonID();
            medicareNo = userInfo.getMedicareNo();
            phone = userInfo.getUserName();
            accountNameView.setText(realName);
            idCardView.setText(personId);
            medicareCardView.setText(medicareNo);
            cellphoneView.setText(phone);
        }
        socialCardView.setText(socialCardNum);
        // 证件类型只有身份证
        idType = "01";
        idTypeView.setText("身份证");
        // Submit starts disabled; onFieldChanged enables it once the code and both passwords are
        // non-empty.
        submitButton.setEnabled(false);
    }

    public void onFieldChanged(TextView view, Editable editable) {
        switch (view.getId()) {
            case R.id.edit_cellphone_code:
                verifyCode = editable.toString();
                break;
            case R.id.edit_password:
                password = editable.toString();
                break;
            case R.id.edit_password_again:
                passwordAgain = editable.toString();
                break;
        }
        // Re-checked on every edit, so clearing any one of the three fields disables submit again.
        submitButton.setEnabled(StringUtil.isNotEmpty(verifyCode)
                && StringUtil.isNotEmpty(password)
                && StringUtil.isNotEmpty(passwordAgain));
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.tv_idtype:
                // 只支持身份证开户
                break;
            case R.id.tv_send_code:
                if (StringUtil.isEmpty(phone)) {
                    showToast("手机号码不能为空");
                    break;
                }
                showLoading("处理中,请稍后...");
                requestVerifyCode(phone, "01");
                break;
            case R.id.btn_jinrong_regist:
                // Length is checked before the match, so a five-digit entry gets the length
                // message even when both fields agree.
                if (password.length() != 6) {
                    showToast("支付密码必须为6位");
                    break;
                }
                if (!password.equals(passwordAgain)) {
                    showToast("两次输入的支付密码不一致");
                    break;
                }
                // CR and LF are removed from the encrypted text so it goes out on one line, as the
                // pay-password parameters of FinancialService take it.
                String encryptedPwd = new AesCipher("".toCharArray()).encrypt(
                        password.getBytes()).replaceAll("\r|\n", "");
                showLoading("处理中,请稍后...");
                requestRegist(encryptedPwd);
                break;
            default:
                break;
        }
    }

    private void requestVerifyCode(String phone, String type) {
        // Runs on the io scheduler, delivers on the main thread and is unsubscribed at DESTROY, so
        // no callback reaches a destroyed activity; type "01" sends the code to the phone passed
        // in.
        ApiClient.createService("http://www.health-portal.example", FinancialService.class)
                .sendVerifyCode(phone, type)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::onSendCodeResult, this::onRequestError);
    }

    private void onSendCodeResult(BaseResult result) {
        dismissLoading();
        // A null or unsuccessful result shows the server's message, or a fixed one for null, and
        // starts no countdown.
        if (result == null || !result.isSuccess()) {
            showToast(result == null ? "验证码发送失败" : result.getMsg());
            return;
        }
        showToast("验证码发送成功");
        // interval emits 0 to 59 one second apart and take(60) ends it; secondsRemaining maps
        // these to 59 down to 0, so the button reads 59s after the first second and is re-enabled
        // at 0.
        Observable.interval(1L, TimeUnit.SECONDS).take(60).map(FinancialAccountRegistActivity::secondsRemaining)
                .observeOn(AndroidSchedulers.mainThread()).compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long remain) {
                        if (remain == 0) {
                            sendCodeView.setEnabled(true);
                            sendCodeView.setText("获取验证码");
                        } else {
                            sendCodeView.setEnabled(false);
                            sendCodeView.setText(remain + "s");
                        }
                    }
                });
    }

    private static Long secondsRemaining(Long tick) {
        return 59L - tick;
    }

    private void requestRegist(String encryptedPwd) {
        // The medicare number is passed in the shbzh position and the phone in sj, alongside the
        // entered code and the encrypted pay password.
        ApiClient.createService("http://www.health-portal.example", FinancialService.class)
                .regist(realName, idType, personId, socialCardNum, medicareNo, phone, encryptedPwd, verifyCode)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<FinancialAccountRegistResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::onRegistResult, this::onRequestError);
    }

    private void onRegistResult(FinancialAccountRegistResult result) {
        dismissLoading();
        if (result == null || !result.isSuccess()) {
            showToast(result == null ? "开户失败" : result.getMsg());
            return;
        }
        // 保存客户编码为金融账户
        UserInfo current = app.loadUserInfo();
        // The returned customer code is written into the stored user info and saved before the
        // activity finishes with RESULT_OK.
        current.setFinancialAccount(result.getKhbm());
        app.saveUserInfo(current);
        showToast("开户成功");
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Shared by both requests: hides the loading dialog each click showed before reporting the
     * error.
     */
    private void onRequestError(Throwable e) {
        dismissLoading();
        showNetworkError(e);
        e.printStackTrace();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the pattern lock when the stored flag is 1 and lockAvailable is set, then resets
        // the flag to 0 so returning from the lock screen does not open it again.
        if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }
}
