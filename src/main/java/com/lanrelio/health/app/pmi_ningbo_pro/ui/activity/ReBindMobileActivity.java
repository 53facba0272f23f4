/*
 * Changes the account's phone number in two calls to AccountApi.changePhone. Action "newPhone"
 * asks for a code for the typed number, and action "codeTest" sends that number together with the
 * code. Text changes update phoneFilled and enable the send-code view unless codeCounting marks a
 * countdown in progress, and submit is enabled only while both fields hold text. A successful code
 * request starts a 60-second countdown on the send-code view. A successful verification stores the
 * token, user name and new phone, clears the in-memory user, sets RESULT_OK and leaves the screen.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.trello.rxlifecycle.ActivityEvent;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.config.AppConfig;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.ChangeMobileRSARequest;
import com.lanrelio.health.app.pmi_ningbo_pro.util.CheckUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.Subscriber;

/**
 * 个人类 - 更换手机号
 */

public class ReBindMobileActivity extends BaseActivity {

    EditText phoneEdit;
    EditText codeEdit;
    TextView sendCodeView;
    TextView titleView;
    Button submitButton;
    /**
     * Whether the phone field holds text. It is used to re-enable the send-code view when a
     * countdown ends or a request fails.
     */
    boolean phoneFilled;
    /**
     * Replaced by the loaded user in initData. The empty instance only keeps the field non-null
     * before then.
     */
    private UserInfo userInfo = new UserInfo();
    /**
     * True while the countdown runs. It keeps typing in the phone field from re-enabling the
     * send-code view.
     */
    boolean codeCounting = false;

    public void initData() {
        titleView.setText("更换手机号");
        userInfo = app.loadUserInfo();
        // Send-code starts disabled until the phone field gets text.
        sendCodeView.setEnabled(false);
        updateSubmitState();
    }

    public void goBack() {
        onBackPressed();
    }

    public void onPhoneTextChanged(TextView textView, Editable editable) {
        // Only the phone field changes phoneFilled and the send-code view. Every call re-checks
        // submit.
        switch (textView.getId()) {
            case R.id.phone:
                phoneFilled = editable.length() != 0;
                sendCodeView.setEnabled(editable.length() != 0 && !codeCounting);
                break;
            default:
                break;
        }
        updateSubmitState();
    }

    private void updateSubmitState() {
        boolean phoneFlag = false, codeFlag = false;
        // Reads both fields directly, so the result holds however the change arrived.
        if (phoneEdit.getText().toString().length() > 0) {
            phoneFlag = true;
        }
        if (codeEdit.getText().toString().length() > 0) {
            codeFlag = true;
        }

        submitButton.setEnabled(phoneFlag && codeFlag);
    }

    // 按过Home/电源键后回到前台时显示手势锁
    @Override
    protected void onResume() {
        super.onResume();
        if (sdMemoryManage.getInteger("home_power_press") == 1) {
            if (lockAvailable) {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), LockPatternActivity_.class);
                startActivity(intent);
                overridePendingTransition(com.lanrelio.health.app.pmi_ningbo_pro.R.anim.roll_up, com.lanrelio.health.app.pmi_ningbo_pro.R.anim.roll);
                sdMemoryManage.Put("home_power_press", 0);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void verifyCode() {
        showLoading("验证中...");
        final ChangeMobileRSARequest request = new ChangeMobileRSARequest();
        request.setUserName(userInfo.getUserName());
        request.setNewPhone(phoneEdit.getText().toString());
        request.setCode(codeEdit.getText().toString());
        request.setAction("codeTest");
        // Reuses sendRequest, so network errors go to onRebindError just as for the code request.
        sendRequest(request, this::onRebindResult);
    }

    void onRebindResult(BaseResult baseResult) {
        dismissLoading();
        if (null != baseResult && baseResult.isSuccess()) {
            // The token and user name are copied to storage before clearUserInfo, together with
            // the new phone and an empty saved password.
            String myToken = userInfo.getToken();
            String myUserName = userInfo.getUserName();
            sdMemoryManage.Put("token", myToken);
            sdMemoryManage.Put("userName", myUserName);
            sdMemoryManage.Put("notify_logout_to_service", true);
            app.clearUserInfo();

            sdMemoryManage.Put("phone", phoneEdit.getText().toString());
            sdMemoryManage.Put("password", "");
            Toast.makeText(this, "亲，您已换绑成功，请使用新手机号码重新登录", Toast.LENGTH_SHORT).show();
            setResult(Activity.RESULT_OK);
            onBackPressed();
        } else {
            // A null result shows a fixed message. Otherwise the server's msg is shown.
            Toast.makeText(this, baseResult == null ? "解绑手机失败" : baseResult.getMsg(), Toast.LENGTH_SHORT).show();
        }
    }

    public void sendVerifyCode() {
        if (StringUtil.isEmpty(phoneEdit.getText().toString())) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
        } else {
            if (!CheckUtil.phoneFormat(phoneEdit.getText().toString())) {
                showToast("手机号码格式不正确");
            } else {
                // When AppConfig.getEnabled() is false, a valid number sends nothing and shows no
                // message.
                if (AppConfig.getEnabled()) {
                    showLoading("验证码获取中...");
                    ChangeMobileRSARequest request = new ChangeMobileRSARequest();
                    request.setUserName(userInfo.getUserName());
                    request.setNewPhone(phoneEdit.getText().toString());
                    request.setAction("newPhone");
                    sendRequest(request, this::onSendCodeResult);
                }
            }
        }
    }

    void onSendCodeResult(BaseResult baseResult) {
        dismissLoading();
        if (null != baseResult && baseResult.isSuccess()) {
            showToast("验证码发送成功");
            // interval emits 0 through 59 one second apart, and take(60) stops after the sixtieth
            // tick. reverseCountdown maps tick 0 to 59 and tick 59 to 0, so the view shows 59s
            // down to 1s and resets on 0. bindUntilEvent stops the ticks when the activity is
            // destroyed.
            Observable.interval(1L, TimeUnit.SECONDS).take(60).map(ReBindMobileActivity::reverseCountdown)
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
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
                            updateCountdown((Long) o);
                        }

                        public void updateCountdown(Long aLong) {
                            // At zero the send-code view is enabled again only if the phone field
                            // still has text.
                            if (aLong == 0) {
                                sendCodeView.setEnabled(phoneFilled);
                                sendCodeView.setText("点击获取");
                                codeCounting = false;
                            } else {
                                sendCodeView.setEnabled(false);
                                sendCodeView.setText(aLong + "s");
                                codeCounting = true;
                            }
                        }
                    });

        } else {
            // A failed request restores the send-code view at once, without counting down.
            showToast(baseResult == null ? "验证码发送失败" : baseResult.getMsg());
            sendCodeView.setEnabled(phoneFilled);
            sendCodeView.setText("点击获取");
            codeCounting = false;
        }
    }

    static Long reverseCountdown(Long aLong) {
        return 59 - aLong;
    }

    /**
     * Shared call for both actions. The request is sent in its toString form, runs on the io
     * scheduler and reports on the main thread. Errors go to onRebindError whichever action
     * failed.
     */
    private void sendRequest(ChangeMobileRSARequest request, Action1<? super BaseResult> onNextAction) {
        ApiClient.createAccountService("https://www.app-service.example", AccountApi.class).changePhone(AccountApi.serviceName, AccountApi.accountClassName, request.toString())
                .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseResult>bindToLifecycle()).subscribe(onNextAction, this::onRebindError);
    }

    /**
     * Also closes the loading view opened by either request.
     */
    void onRebindError(Throwable throwable) {
        dismissLoading();
        throwable.printStackTrace();
        showNetworkError(throwable);
    }
}
