/*
 * Lets the user change the phone number on a financial account. The subclass supplies the current
 * number (phone) and socailCardNum from extras, and it forwards text changes and clicks.
 * onFieldChanged keeps the typed number, pay password and verification code, and enables submit
 * only when all three are non-empty. Sending a code requests one for the current number and, on
 * success, starts a 60-tick countdown that disables the send button. Submitting validates the new
 * number and password, calls updateCellphone, and on success returns the new number to the caller
 * with RESULT_OK. Requests and the countdown run until the activity is destroyed, when they are
 * dropped.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.trello.rxlifecycle.ActivityEvent;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.FinancialService;
import com.lanrelio.health.app.pmi_ningbo_pro.util.CheckUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.Subscriber;

/**
 * 活动名称: 修改手机号
 * <p/>
 * 描述:
 * 该界面主要负责手机号更改的功能
 */
public class FinancialCellphoneUpdateActivity extends BaseActivity {

    TextView sendCodeView;

    TextView phoneView;

    TextView titleView;

    View submitButton;

    /**
     * phone is the existing number read from the intent; cellphone below holds the newly typed
     * one.
     */
    String phone;
    String socialCardNum;

    private String cellphone;
    private String payPassword;
    private String verifyCode;

    public void resetViews() {
        titleView.setText("");
        // Submit stays disabled until onFieldChanged sees all three inputs filled.
        submitButton.setEnabled(false);
        phoneView.setText(phone);
    }

    public void onFieldChanged(TextView editCellphone, Editable editable) {
        // An id that matches no case leaves the stored values alone but still re-evaluates the
        // button.
        switch (editCellphone.getId()) {
            case R.id.edit_cellphone: {
                cellphone = editable.toString();
                break;
            }
            case R.id.edit_paypwd: {
                payPassword = editable.toString();
                break;
            }
            case R.id.edit_cellphone_code: {
                verifyCode = editable.toString();
                break;
            }
        }

        boolean enabled = StringUtil.isNotEmpty(cellphone)
                && StringUtil.isNotEmpty(verifyCode)
                && StringUtil.isNotEmpty(payPassword);
        submitButton.setEnabled(enabled);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back: {
                onBackPressed();
                break;
            }
            case R.id.btn_cellphone_update: {
                // Validation stops at the first failing check with a toast, so no request is sent
                // and no loading dialog is shown.
                if ((CheckUtil.phoneFormat(cellphone) == false)) {
                    showToast("手机号码格式不正确");
                    break;
                }
                if ((CheckUtil.isValidPassword(payPassword) == false)) {
                    showToast("密码至少为6位");
                    break;
                }

                showLoading("处理中,请稍后...");
                requestPhoneChange(socialCardNum, cellphone, verifyCode, payPassword);
                break;
            }
            case R.id.tv_send_code: {
                showLoading("处理中,请稍后...");
                // The code is requested for phone, the existing number, not the newly typed one.
                requestVerifyCode(phone, "01");
                break;
            }
            default:
                break;
        }
    }

    private void requestVerifyCode(String phone, String type) {
        ApiClient.createService("http://www.health-portal.example", FinancialService.class)
                .sendVerifyCode(phone, type)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::onSendCodeResult, this::onSendCodeError);
    }

    private void onSendCodeResult(BaseResult result) {
        dismissLoading();
        if (result == null || !result.isSuccess()) {
            showToast(result == null ? "验证码发送失败" : result.getMsg());
        } else {
            showToast("验证码发送成功");
            // 添加计数器
            Observable.interval(1L, TimeUnit.SECONDS).take(60).map(FinancialCellphoneUpdateActivity::secondsRemaining)
                    .observeOn(AndroidSchedulers.mainThread()).compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Subscriber<Long>() {
                        // Nothing is needed on completion because the final emission, value 0, has
                        // already re-enabled the button.
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Long remain) {
                            updateCountdown(remain);
                        }

                        public void updateCountdown(Long aLong) {
                            // At 0, the final value, the send button is enabled again; every
                            // earlier value keeps it disabled and shows the seconds left.
                            if (aLong == 0) {
                                sendCodeView.setEnabled(true);
                                sendCodeView.setText("");
                            } else {
                                sendCodeView.setEnabled(false);
                                sendCodeView.setText(String.format("%s", aLong + ""));
                            }
                        }
                    });
        }
    }

    /**
     * interval emits ticks 0, 1, ... one second apart and take(60) stops after tick 59. The label
     * therefore shows 59 one second after the code is sent and 0 sixty seconds in.
     */
    private static Long secondsRemaining(Long tick) {
        return 59L - tick;
    }

    final void onSendCodeError(Throwable e) {
        dismissLoading();
        showNetworkError(e);
        e.printStackTrace();
    }

    /**
     * The lambda captures the cellphone argument, so the number returned to the caller is the one
     * submitted even if the field is edited while the request is in flight.
     */
    private void requestPhoneChange(String socialCardNum, String cellphone, String verifyCode, String payPassword) {
        ApiClient.createService("http://www.health-portal.example", FinancialService.class)
                .updateCellphone(socialCardNum, cellphone, verifyCode, payPassword)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseResult>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(result -> onPhoneChangeResult(cellphone, result), this::onPhoneChangeError);
    }

    private void onPhoneChangeResult(String cellphone, BaseResult result) {
        dismissLoading();
        if (result == null || !result.isSuccess()) {
            showToast(result == null ? "手机号码修改失败" : result.getMsg());
        } else {

            showToast("手机号码修改成功");
            Intent intent = new Intent();
            // The caller reads the new number from the "phone" extra of the result intent.
            intent.putExtra("phone", cellphone);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    private void onPhoneChangeError(Throwable e) {
        dismissLoading();
        showNetworkError(e);
        e.printStackTrace();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock screen is shown once per flag: the flag is reset to 0 after launching it, but
        // only when lockAvailable is true; otherwise it stays 1 for the next resume.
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
