/*
 * Runs the first step of changing the bound phone number, with the stored user name used as the
 * old number. Tapping send posts an "oldPhone" request; on success the send button is disabled and
 * a 60-second countdown runs on its label. Submit stays disabled until a code is typed, then posts
 * a "nextStep" request carrying the code. On success the screen that binds the new number opens,
 * and its OK result closes this screen with the same result. Both requests use the account
 * service's changePhone call and report back on the main thread.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.ChangeMobileRSARequest;

public class BindMobileActivity extends BaseActivity {

    TextView phoneView;

    TextView titleView;

    Button reBindButton;

    EditText codeInput;

    TextView sendCodeButton;

    private String oldPhone;

    private SmsCountDownTimer countDownTimer;

    public void initViews() {
        titleView.setText("手机号换绑");
        // Expects stored user info; the user name is shown as the current number.
        oldPhone = app.loadUserInfo().getUserName();
        phoneView.setText(oldPhone);
        countDownTimer = new SmsCountDownTimer(60000, 1000);
        // disable submit button until code input is not empty.
        refreshSubmitState();
    }

    public void onCodeChanged() {
        refreshSubmitState();
    }

    private void refreshSubmitState() {
        // Any non-empty text enables submit; the code's format is not checked here.
        boolean enable = codeInput.getText().toString().length() > 0;
        reBindButton.setEnabled(enable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 769 is the request code used when opening the rebind screen in handleVerifyResult.
        if (requestCode == 769 && resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
    }

    public void onBackClick() {
        onBackPressed();
    }

    public void submitCode() {
        showLoading("验证中...");
        ChangeMobileRSARequest request = new ChangeMobileRSARequest();
        request.setOldPhone(oldPhone);
        request.setUserName(app.loadUserInfo().getUserName());
        request.setCode(codeInput.getText().toString());
        request.setAction("nextStep");
        // Errors go to handleVerifyError, which postVerifyRequest fixes as its error callback.
        postVerifyRequest(request, this::handleVerifyResult);
    }

    /**
     * 解析验证结果
     */
    void handleVerifyResult(BaseResult baseResult) {
        dismissLoading();
        String message;
        // A null result counts as failure with a generic message, while a failed result shows the
        // server's own message.
        if (baseResult != null && baseResult.isSuccess()) {
            message = "验证成功";
            Toast.makeText(BindMobileActivity.this, message, Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(BindMobileActivity.this, ReBindMobileActivity_.class), 769);
        } else {
            message = baseResult == null ? "验证失败" : baseResult.getMsg();
            Toast.makeText(BindMobileActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    void handleVerifyError(Throwable error) {
        dismissLoading();
        error.printStackTrace();
        showNetworkError(error);
    }

    /**
     * 发送验证码
     */
    private void postSendCodeRequest(ChangeMobileRSARequest params, rx.functions.Action1<? super BaseResult> successAction, rx.functions.Action1<Throwable> errorAction) {
        // The request body is params.toString(). The work runs on the IO scheduler, results come
        // back on the main thread, and the subscription is bound to this screen's lifecycle, so a
        // request started while resumed is dropped at pause.
        AccountApi api = ApiClient.createAccountService("https://www.service.example", AccountApi.class);
        api.changePhone(AccountApi.serviceName, AccountApi.accountClassName,
                params.toString())
           .subscribeOn(rx.schedulers.Schedulers.io())
           .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
           .compose(this.<BaseResult>bindToLifecycle()) // 绑定生命周期
           .subscribe(successAction, errorAction);
    }

    public void requestCode() {
        showLoading("验证码获取中...");
        ChangeMobileRSARequest request = new ChangeMobileRSARequest();
        request.setUserName(app.loadUserInfo().getUserName());
        // The user name doubles as the old phone number, as in initViews.
        request.setOldPhone(app.loadUserInfo().getUserName());
        request.setAction("oldPhone");
        postSendCodeRequest(request, this::handleSendCodeResult, this::handleSendCodeError);
    }

    /**
     * 解析请求验证码返回的结果
     */
    void handleSendCodeResult(BaseResult baseResult) {
        dismissLoading();
        String message;
        if (baseResult != null && baseResult.isSuccess()) {
            message = "验证码已发送，请查看短信";
            Toast.makeText(BindMobileActivity.this, message, Toast.LENGTH_SHORT).show();
            // Stays disabled until the countdown finishes or the screen pauses.
            sendCodeButton.setEnabled(false);
            countDownTimer.start();
        } else {
            message = baseResult == null ? "验证码发送失败" : baseResult.getMsg();
            Toast.makeText(BindMobileActivity.this, message, Toast.LENGTH_SHORT).show();
        }
    }

    final void handleSendCodeError(Throwable error) {
        dismissLoading();
        showNetworkError(error);
        error.printStackTrace();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing stops the countdown and resets the button, so the user can ask for a new code on
        // return.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("点击获取");
        }
    }

    /**
     * 验证老手机号码
     */
    private void postVerifyRequest(ChangeMobileRSARequest params, rx.functions.Action1<? super BaseResult> successAction) {
        // Same call as postSendCodeRequest, but the error handler is fixed to handleVerifyError.
        AccountApi api = ApiClient.createAccountService("https://www.service.example", AccountApi.class);
        api.changePhone(AccountApi.serviceName, AccountApi.accountClassName,
                params.toString())
           .subscribeOn(rx.schedulers.Schedulers.io())
           .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
           .compose(this.<BaseResult>bindToLifecycle())
           .subscribe(successAction, this::handleVerifyError);
    }

    /**
     * Drives the send button's label through the outer activity's field and re-enables the button
     * when the time runs out.
     */
    class SmsCountDownTimer extends CountDownTimer {

        public SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText("重新获取");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 42500 ms left shows "42s".
            String time = millisUntilFinished / 1000 + "s";
            sendCodeButton.setText(time);
        }
    }
}
