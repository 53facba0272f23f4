/*
 * Verifies the logged-in user's phone number with an SMS code before one of three follow-up
 * screens, and fromType picks the flow: 1 sets a payment password, 2 resets it, and 3 opens mobile
 * payment and then the electronic medical card page. A tap on getSms sends the matching send
 * request, and on success a 60-second countdown on getSms blocks resending. A tap on reBindMobile
 * posts the typed code to the matching check request, and on success the next screen is started
 * for a result. onActivityResult closes this screen and passes RESULT_OK back when that screen
 * reports success.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.trello.rxlifecycle.ActivityEvent;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.YbQueryApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.CellphoneValidateRequest;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.ForgetPSWRSARequest;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

/**
 * 手机号验证Activity，分为：1.设置支付密码前对手机号的验证；2.重置支付密码前对手机号的验证；3.开通手机支付的手机号验证
 */
public class CellphoneValidateActivity extends BaseActivity {

    /**
     * Bound by the subclass in onViewChanged before initViews runs; a view whose id is missing
     * from the layout stays null.
     */
    TextView userNameText;
    TextView titleText;
    TextView phoneLabel;
    Button reBindMobile;
    EditText codeInput;
    TextView getSms;
    /**
     * Phone number of the stored user, read in initViews and sent as the user name in every send
     * and check request; isPaypwd comes from the same user info and is sent only in the fromType 1
     * requests.
     */
    private String userName2;
    private String isPaypwd;

    /**
     * Filled from intent extras by the subclass and only passed on, as they are, to the electronic
     * medical card screen in onOpenCardResult.
     */
    String uniqueDeviceId;
    String longitude;
    String latitude;
    /**
     * Chooses the flow in btnClick; if the extra is missing it stays 0, and then neither getSms
     * nor reBindMobile sends anything.
     */
    int fromType;
    String deviceInfo;

    boolean isCounting = false;

    /**
     * Runs after the views are bound; submit starts disabled, and updateButtonState turns it on
     * once a code has been typed.
     */
    public void initViews() {
        titleText.setText("手机号验证");
        phoneLabel.setText("手机号码");
        userName2 = app.loadUserInfo().getUserName();
        isPaypwd = app.loadUserInfo().getIsPaypwd();
        userNameText.setText(userName2);

        reBindMobile.setEnabled(false);
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.getSms:
                // Each flow sends its code through a different request: 1 through
                // updatePayPassword with action isExist, 2 through forgetPassword, 3 through
                // sendSmsCode.
                if (fromType == 1) {
                    requestValidateCode(userName2, "isExist", isPaypwd);
                }
                if (fromType == 2) {
                    sendForgetPswCode(userName2);
                }
                if (fromType == 3) {
                    requestMobileCode(userName2);
                }
                break;
            case R.id.reBindMobile:
                // The typed text is sent as it is; updateButtonState only makes sure it is not
                // empty.
                if (fromType == 1) {
                    submitBindCode(userName2, "codeTest", codeInput.getText().toString());
                }
                if (fromType == 2) {
                    requestCodeTest(userName2, codeInput.getText().toString());
                }
                if (fromType == 3) {
                    requestCodeCheck(userName2, codeInput.getText().toString());
                }

                break;
        }
    }

    /**
     * 请求后台发送手机验证短信
     *
     * @param userName 用户手机号
     * @param action   请求类型
     * @param isPaypwd 是否已设置支付密码
     */
    private void requestValidateCode(String userName, String action, String isPaypwd) {
        showLoading("验证码发送中...");
        CellphoneValidateRequest cellphoneValidateRequest = new CellphoneValidateRequest();
        cellphoneValidateRequest.setAction(action);
        cellphoneValidateRequest.setUserName(userName);
        cellphoneValidateRequest.setIsPaypwd(isPaypwd);
        // The request object is turned into one string by its toString. The call runs on the io
        // scheduler and the result comes back on the main thread. The subscription is dropped on
        // DESTROY, so no callback arrives after the activity is destroyed.
        ApiClient.createAccountService("http://www.service.example", AccountApi.class).updatePayPassword(AccountApi.serviceName, cellphoneValidateRequest.toString())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::onSendCodeResult, this::onSendCodeError);
    }

    /**
     * 发送验证码结果处理
     *
     * @param result 服务器返回的结果
     */
    void onSendCodeResult(BaseResult result) {
        // The loading dialog is closed first, on success and on failure alike.
        dismissLoading();
        if (result != null && result.isSuccess()) {
            showToast("验证码发送成功");
            // interval emits 0, 1, 2 and so on, one per second, and take(60) stops after 60
            // values. invertSeconds turns these into 59 down to 0. So the first tick, one second
            // after success, shows 59s, and the last, at 60 seconds, shows 0 and enables the
            // button again.
            Observable.interval(1L, TimeUnit.SECONDS)
                    .take(60)
                    .map(CellphoneValidateActivity::invertSeconds)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Object o) {
                            onTick((Long) o);
                        }

                        // Any count above zero keeps getSms disabled and shows the seconds left;
                        // only the final 0 brings back the clickable 点击获取 text.
                        public void onTick(Long tick) {
                            if (tick == 0L) {
                                getSms.setEnabled(true);
                                getSms.setText("点击获取");
                                isCounting = false;
                            } else {
                                getSms.setEnabled(false);
                                getSms.setText(tick + "s");
                                isCounting = true;
                            }
                        }
                    });
        } else {
            // A failed send puts getSms back in its idle state so the user can retry; a null
            // result shows a fixed message, and otherwise the server's own message is shown.
            showToast(result == null ? "验证码发送失败" : result.getMsg());
            getSms.setEnabled(true);
            getSms.setText("点击获取");
            isCounting = false;
        }
    }


    /**
     * Maps the tick index 0..59 to seconds left 59..0; for example, index 10 becomes 49.
     */
    static Long invertSeconds(Long aLong) {
        return 59 - aLong;
    }

    /**
     * An error from the send call only closes the dialog and reports the error; getSms keeps its
     * current state and no countdown starts.
     */
    final void onSendCodeError(Throwable e) {
        dismissLoading();
        showNetworkError(e);
        e.printStackTrace();
    }

    /**
     * 发送支付密码验证码
     *
     * @param userName 用户手机号
     */
    private void sendForgetPswCode(String userName) {
        // Sends the reset code with action isExist and an empty code; requestCodeTest later sends
        // the same request shape with action codeTest and the typed code.
        showLoading("验证码发送中...");
        ForgetPSWRSARequest forgetPSWRSARequest = new ForgetPSWRSARequest();
        forgetPSWRSARequest.setAction("isExist");
        forgetPSWRSARequest.setType("1");
        forgetPSWRSARequest.setCode("");
        forgetPSWRSARequest.setUserName(userName);
        forgetPSWRSARequest.setModePwd("1");
        ApiClient.createAccountService("http://www.service.example", AccountApi.class).forgetPassword(AccountApi.serviceName, AccountApi.accountClassName, forgetPSWRSARequest.toString())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::onForgetCodeResult, this::onForgetCodeError);
    }

    /**
     * Treats the reset flow's send result like onSendCodeResult: it closes the dialog, then either
     * starts the 60-second countdown or restores getSms.
     */
    void onForgetCodeResult(BaseResult result) {
        dismissLoading();
        if (result != null && result.isSuccess()) {
            showToast("验证码发送成功");
            Observable.interval(1L, TimeUnit.SECONDS)
                    .take(60)
                    .map(CellphoneValidateActivity::invertCountdown)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Object o) {
                            onTick((Long) o);
                        }

                        public void onTick(Long tick) {
                            if (tick == 0L) {
                                getSms.setEnabled(true);
                                getSms.setText("点击获取");
                                isCounting = false;
                            } else {
                                getSms.setEnabled(false);
                                getSms.setText(tick + "s");
                                isCounting = true;
                            }
                        }
                    });
        } else {
            showToast(result == null ? "验证码发送失败" : result.getMsg());
            getSms.setEnabled(true);
            getSms.setText("点击获取");
            isCounting = false;
        }
    }

    /**
     * Same mapping as invertSeconds, 0..59 to 59..0.
     */
    static Long invertCountdown(Long aLong) {
        return 59 - aLong;
    }


    void onForgetCodeError(Throwable e) {
        dismissLoading();
        showNetworkError(e);
        e.printStackTrace();
    }

    /**
     * 发送开通手机支付验证码
     *
     * @param userName 用户手机号
     */
    private void requestMobileCode(String userName) {
        // Unlike the account flows, the phone number is passed directly instead of inside a
        // serialised request object, through a service built by createService.
        showLoading("验证码发送中...");
        YbQueryApi api = ApiClient.createService("http://www.service.example", YbQueryApi.class);
        // Bound with bindToLifecycle rather than the DESTROY binding the other calls use, so this
        // subscription ends at the lifecycle event that matches the one in which it started.
        api.sendSmsCode(YbQueryApi.serviceName, userName)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.bindToLifecycle())
                .subscribe(this::onSmsCodeResult, this::onSettlementError);
    }

    /**
     * 发送验证码结果处理
     *
     * @param result 服务器返回的结果
     */
    void onSmsCodeResult(BaseResult result) {
        // Same countdown and failure handling as onSendCodeResult, here for the mobile payment
        // flow.
        dismissLoading();
        if (result != null && result.isSuccess()) {
            showToast("验证码发送成功");
            Observable.interval(1L, TimeUnit.SECONDS)
                    .take(60)
                    .map(CellphoneValidateActivity::invertTick)
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Object o) {
                            onTick((Long) o);
                        }

                        public void onTick(Long tick) {
                            if (tick == 0L) {
                                getSms.setEnabled(true);
                                getSms.setText("点击获取");
                                isCounting = false;
                            } else {
                                getSms.setEnabled(false);
                                getSms.setText(tick + "s");
                                isCounting = true;
                            }
                        }
                    });
        } else {
            showToast(result == null ? "验证码发送失败" : result.getMsg());
            getSms.setEnabled(true);
            getSms.setText("点击获取");
            isCounting = false;
        }
    }

    static Long invertTick(Long aLong) {
        return 59 - aLong;
    }


    void onSettlementError(Throwable e) {
        dismissLoading();
        showNetworkError(e);
        e.printStackTrace();
    }

    /**
     * 提交开通手机支付验证码
     *
     * @param userName 用户手机号
     * @param code     验证码
     */
    private void requestCodeCheck(String userName, String code) {
        // Checks the typed code for the mobile payment flow; the result goes to onOpenCardResult.
        showLoading("处理中,请稍后...");
        YbQueryApi api = ApiClient.createService("http://www.service.example", YbQueryApi.class);
        api.verifySmsCode(YbQueryApi.serviceName, userName, code)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::onOpenCardResult, this::onValidateError);
    }

    /**
     * 提交开通手机支付验证码后的结果处理，成功后进入开通电子医保卡页面。
     *
     * @param result 服务器返回的结果
     */
    void onOpenCardResult(BaseResult result) {
        dismissLoading();
        if (result != null && result.isSuccess()) {
            // On success the device extras this screen received are passed on. Request code 4005
            // lets onActivityResult close this screen whatever the next one returns.
            Intent intent = new Intent(this, OpenElectronicMedicardActivity_.class);
            intent.putExtra("uniqueDeviceId", uniqueDeviceId);
            intent.putExtra("deviceInfo", deviceInfo);
            intent.putExtra("latitude", latitude);
            intent.putExtra("longitude", longitude);
            startActivityForResult(intent, 4005);
        } else {
            // On failure the screen stays open so the user can correct the code.
            showToast(result == null ? "验证失败" : result.getMsg());
        }
    }

    void onValidateError(Throwable e) {
        dismissLoading();
        showNetworkError(e);
        e.printStackTrace();
    }

    /**
     * 提交验证码，进行设置支付密码前的验证码校验
     *
     * @param userName 用户手机号
     * @param action   请求类型
     * @param code     验证码
     */
    private void submitBindCode(String userName, String action, String code) {
        // Builds the same request as requestValidateCode, but with the action codeTest given by
        // btnClick and with the typed code; isPaypwd is taken from the field, not from a
        // parameter.
        showLoading("处理中,请稍后...");
        CellphoneValidateRequest cellphoneValidateRequest = new CellphoneValidateRequest();
        cellphoneValidateRequest.setAction(action);
        cellphoneValidateRequest.setUserName(userName);
        cellphoneValidateRequest.setIsPaypwd(isPaypwd);
        cellphoneValidateRequest.setCode(code);
        // The result lambda captures code so onBindCodeResult can pass the checked code on to the
        // next screen.
        ApiClient.createAccountService("http://www.service.example", AccountApi.class).updatePayPassword(AccountApi.serviceName, cellphoneValidateRequest.toString())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(result -> onBindCodeResult(code, (BaseResult) result), this::onBindError);
    }

    /**
     * 提交验证码后是否：1.验证码正确，2.验证码错误。
     *
     * @param code   验证码
     * @param result 服务器返回的结果
     */
    void onBindCodeResult(String code, BaseResult result) {
        dismissLoading();
        if (result != null && result.isSuccess()) {
            showToast("验证成功");
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), SettlementPwdSetActivity_.class);
            // The checked code goes to the password setting screen as the veryCode extra, and that
            // screen is started with request code 16386.
            intent.putExtra("veryCode", code);
            startActivityForResult(intent, 16386);
        } else {
            showToast(result == null ? "验证失败" : result.getMsg());
        }
    }

    void onBindError(Throwable e) {
        dismissLoading();
        showNetworkError(e);
        e.printStackTrace();
    }

    /**
     * 提交验证码，进行重置支付密码前的验证码校验
     *
     * @param userName 用户手机号
     * @param code     验证码
     */
    private void requestCodeTest(String userName, String code) {
        // Checks the reset code with action codeTest through forgetPassword, using the same type
        // and modePwd as the send step.
        showLoading("处理中,请稍后...");
        ForgetPSWRSARequest forgetPSWRSARequest = new ForgetPSWRSARequest();
        forgetPSWRSARequest.setAction("codeTest");
        forgetPSWRSARequest.setType("1");
        forgetPSWRSARequest.setCode(code);
        forgetPSWRSARequest.setUserName(userName);
        forgetPSWRSARequest.setModePwd("1");
        ApiClient.createAccountService("http://www.service.example", AccountApi.class).forgetPassword(AccountApi.serviceName, AccountApi.accountClassName, forgetPSWRSARequest.toString())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(result -> onResetCodeResult(code, (BaseResult) result), this::onRebindCodeError);
    }

    /**
     * 提交验证码后是否：1.验证码正确，2.验证码错误。
     *
     * @param code   验证码
     * @param result 服务器返回的结果
     */
    void onResetCodeResult(String code, BaseResult result) {
        dismissLoading();
        if (result != null && result.isSuccess()) {
            showToast("验证成功");
            Intent intent = new Intent();
            // Uses the same request code 16386 as the set flow, so onActivityResult handles both
            // password screens the same way.
            intent.setClass(getBaseContext(), SettlementPwdResetActivity_.class);
            intent.putExtra("veryCode", code);
            startActivityForResult(intent, 16386);
        } else {
            showToast(result == null ? "验证失败" : result.getMsg());
        }
    }

    void onRebindCodeError(Throwable e) {
        dismissLoading();
        showNetworkError(e);
        e.printStackTrace();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the stored home_power_press flag is 1 and lockAvailable holds, the lock pattern
        // screen is shown over this one. The flag is then reset to 0, so the lock screen appears
        // once each time the flag is set, not on every resume.
        if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }

    public void updateButtonState() {
        // Called after every text change in codeInput; for example, clearing the field disables
        // submit again.
        boolean b = codeInput.getText().toString().length() > 0;
        reBindMobile.setEnabled(b ? true : false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // From a password screen, only RESULT_OK closes this screen and passes RESULT_OK back; any
        // other result leaves the user here to try again.
        if (requestCode == 16386 && resultCode == RESULT_OK) {
            this.setResult(RESULT_OK);
            finish();
        }

        // From the medical card screen this screen always closes, but it reports RESULT_OK only if
        // that screen did.
        if (requestCode == 4005) {
            if (resultCode == RESULT_OK) {
                this.setResult(RESULT_OK);
                finish();
            } else {
                finish();
            }
        }
    }
}
