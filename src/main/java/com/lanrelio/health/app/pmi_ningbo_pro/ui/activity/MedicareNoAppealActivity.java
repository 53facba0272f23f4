/*
 * Verifies a phone number before a card-number appeal. Edits to either input update the stored
 * phone and code and toggle the buttons. The fetch button posts a "sendCode" request, and on
 * success a 60-tick countdown keeps that button disabled. The submit button posts a "complain"
 * request carrying the code. Both requests go through AccountApi's complain endpoint on an IO
 * thread, deliver on the main thread and stop at DESTROY. A verified number is passed to the next
 * screen, and this screen finishes when that screen returns RESULT_OK. The view fields are
 * assigned by the subclass before resetViews runs.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.TextView;

import com.trello.rxlifecycle.ActivityEvent;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.MedicareNoAppealRequest;
import com.lanrelio.health.app.pmi_ningbo_pro.util.CheckUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;

/**
 * 社保卡号申诉：验证手机号
 */

public class MedicareNoAppealActivity extends BaseActivity {
    /**
     * Latest text of the phone and code inputs; each stays null until its field first changes,
     * which keeps submit disabled until both have been typed.
     */
    private String phoneNo;
    private String codeInput;

    View submitButton;
    TextView fetchCodeButton;
    TextView titleView;
    /**
     * hasPhoneInput lets the end of a countdown or a failed send re-enable the fetch button only
     * when a number is present; isCountingDown stops typing from re-enabling it mid-countdown.
     */
    boolean hasPhoneInput;
    boolean isCountingDown = false;

    /**
     * Both buttons start disabled because nothing has been typed yet.
     */
    public void resetViews() {
        titleView.setText("申诉");
        submitButton.setEnabled(false);
        fetchCodeButton.setEnabled(false);
    }

    /**
     * Runs after every edit of either input, and the switch tells the fields apart by view id.
     * Submit is enabled only when both phone and code are non-empty by StringUtil.isEmpty: a typed
     * phone with an empty code leaves it disabled.
     */
    public void onInputChanged(TextView input, Editable text) {
        switch (input.getId()) {
            case R.id.et_mobileinput:
                hasPhoneInput = text.length() != 0;
                // Typing a number during a countdown leaves the button disabled; the countdown's
                // last tick then decides its state from hasPhoneInput.
                fetchCodeButton.setEnabled(text.length() != 0 && !isCountingDown);
                phoneNo = text.toString();
                break;
            case R.id.et_codeOfmedicardApeal:
                codeInput = text.toString();
                break;
        }
        if (!StringUtil.isEmpty(phoneNo) && !StringUtil.isEmpty(codeInput)) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    public void btnClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_fetch_verifyCode:
                // The format check runs only before requesting a code.
                if (!CheckUtil.phoneFormat(phoneNo)) {
                    showToast("手机号码格式不正确");
                    return;
                }
                submitRequest(phoneNo, "sendCode");
                break;
            case R.id.btn_medicareNoAppeal:
                submitComplaint(phoneNo, "complain", codeInput);
                break;
        }
    }

    /**
     * The loading dialog stays up until handleCodeResult or handleCodeError dismisses it.
     */
    private void submitRequest(String phone, String action) {
        showLoading("验证码发送中...");
        MedicareNoAppealRequest request = new MedicareNoAppealRequest();
        request.setAction(action);
        request.setPhoneNo(phone);
        ApiClient.createAccountService("http://service.example", AccountApi.class)
                .complain(AccountApi.serviceName, request.toString())
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::handleCodeResult,
                        this::handleCodeError);
    }

    /**
     * On failure the fetch button is restored from hasPhoneInput and the countdown flag cleared; a
     * null result shows a fixed message instead of the server's.
     */
    void handleCodeResult(BaseResult baseResult) {
        dismissLoading();
        if (baseResult == null || !baseResult.isSuccess()) {
            showToast(baseResult == null ? "验证码发送失败" : baseResult.getMsg());
            fetchCodeButton.setEnabled(hasPhoneInput);
            fetchCodeButton.setText("点击获取");
            isCountingDown = false;
            return;
        }
        showToast("验证码发送成功");
        // interval emits 0, 1, 2… one second apart, the first after one second; take(60) stops
        // after 60 values, which remainingSeconds maps to 59 down to 0.
        Observable.interval(1L, TimeUnit.SECONDS)
                .take(60)
                .map(MedicareNoAppealActivity::remainingSeconds)
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Long seconds) {
                        updateCountdown(seconds);
                    }

                    public void updateCountdown(Long seconds) {
                        // The last tick (elapsed 59, remaining 0) ends the countdown and restores
                        // the button; every earlier tick shows text such as "59s" and keeps it
                        // disabled.
                        if (seconds == 0) {
                            fetchCodeButton.setEnabled(hasPhoneInput);
                            fetchCodeButton.setText("点击获取");
                            isCountingDown = false;
                        } else {
                            fetchCodeButton.setEnabled(false);
                            fetchCodeButton.setText(seconds + "s");
                            isCountingDown = true;
                        }
                    }
                });
    }

    // 60 秒倒计时：已过秒数转换为剩余秒数
    static Long remainingSeconds(Long elapsed) {
        // Example: elapsed 0 gives 59, and elapsed 59 gives 0, which updateCountdown treats as the
        // end.
        return 59L - elapsed;
    }

    /**
     * A failed call leaves the fetch button's state untouched, unlike a failed result.
     */
    final void handleCodeError(Throwable t) {
        dismissLoading();
        showNetworkError(t);
        t.printStackTrace();
    }

    /**
     * phone is final so the success lambda can hand the verified number to the next screen.
     */
    private void submitComplaint(final String phone, String action, String verifyCode) {
        showLoading("处理中,请稍后...");
        MedicareNoAppealRequest request = new MedicareNoAppealRequest();
        request.setAction(action);
        request.setPhoneNo(phone);
        request.setCode(verifyCode);
        ApiClient.createAccountService("http://service.example", AccountApi.class)
                .complain(AccountApi.serviceName, request.toString())
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(result -> handleComplaintResult(phone, result),
                        this::handleComplaintError);
    }

    /**
     * On success the next screen is started with request code 1026, which onActivityResult
     * matches.
     */
    void handleComplaintResult(String phone, BaseResult baseResult) {
        dismissLoading();
        if (baseResult == null || !baseResult.isSuccess()) {
            showToast(baseResult == null ? "验证码发送失败" : baseResult.getMsg());
            return;
        }
        showToast("验证成功");
        // 跳入下一个界面
        Intent intent = new Intent(this, MedicareNoAppealNextActivity_.class);
        intent.putExtra("phone", phone);
        startActivityForResult(intent, 1026);
    }

    void handleComplaintError(Throwable t) {
        dismissLoading();
        showNetworkError(t);
        t.printStackTrace();
    }

    /**
     * 接收处理后的结果
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the next screen, which it sets after a successful upload, closes
        // this screen as well.
        if (requestCode == 1026
                && resultCode == RESULT_OK) {
            this.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the stored "home_power_press" value is 1 and lockAvailable holds, the lock pattern
        // screen opens over this one; writing 0 back keeps it from reopening on the next resume
        // until the value is set to 1 again.
        if(sdMemoryManage.getInteger("home_power_press")==1&&lockAvailable){
            Intent intent = new Intent();
            intent.setClass(getBaseContext(), LockPatternActivity_.class);
            startActivity(intent);
            this.overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press",0);
        }
    }
}
