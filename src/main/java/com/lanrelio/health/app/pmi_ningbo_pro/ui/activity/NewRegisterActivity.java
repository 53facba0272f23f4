/*
 * Runs a phone-number registration screen. Edits in six text fields are copied into string fields,
 * and those fields, together with the agreement checkbox, decide whether the register control is
 * enabled. Requesting an SMS code first validates the phone number and posts an action "register"
 * request; on success, a 60-tick countdown runs on the fetch-code view. Registering validates the
 * inputs, fetches a token, then posts an action "setPassword" request carrying every field plus
 * that token. The loading indicator stays up across both calls and is dismissed by whichever
 * callback ends the chain; success hands the phone number back with RESULT_OK and finishes.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.dialog.widget.NormalDialog;
import com.trello.rxlifecycle.ActivityEvent;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.config.AppConfig;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.CheckTokenData;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserTokenResult;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.RegisterSMSRSARequest;
import com.lanrelio.health.app.pmi_ningbo_pro.util.CheckUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.Subscriber;

/**
 * The view fields are not assigned in this class; they must be bound, and setupUi called, before
 * any handler below runs, because every handler dereferences them directly.
 */
public class NewRegisterActivity extends BaseActivity {
    View registerLayout;
    EditText passwordView;
    EditText mobileView;
    ImageView readCheckBox;
    EditText passwordConfirmView;
    TextView fetchCodeView;
    TextView titleView;
    EditText verifyCodeView;

    /**
     * Shared click handler for the icons beside the fields, relying on the layout placing the
     * edited field as child 1 of the icon's parent. The two password toggles flip the input type
     * and swap the eye icon. Every other id clears the field, and that field's text watcher then
     * updates the stored string and hides the icon through onFieldTextChanged.
     */
    public void clearBtnClick(View v) {
        switch (v.getId()) {
            case R.id.img_toggle_password4RegisterActivity:
            case R.id.img_toggle_password4RegisterActivity2:
                ViewGroup parent = (ViewGroup) v.getParent();
                EditText editText = (EditText) parent.getChildAt(1);
                // 129 为密码隐藏, 144 为密码明文显示
                if (editText.getInputType() == 129) {
                    editText.setInputType(144);
                    ((ImageView) v).setImageResource(R.drawable.ic_see_pwd_selected);
                } else {
                    editText.setInputType(129);
                    ((ImageView) v).setImageResource(R.drawable.ic_see_pwd_normal);
                }
                // Puts the cursor back at the end of the text after the input type switch.
                editText.setSelection(editText.getText().length());
                break;
            default:
                // Reached by the clear icons and also by the medicare-number and real-name icons,
                // so clicking any of those empties the neighbouring field.
                TextView textView = (TextView) ((ViewGroup) v.getParent()).getChildAt(1);
                textView.setText("");
                break;
        }
    }

    /**
     * Runs after every edit of the six watched fields, including the empty text set by
     * clearBtnClick. It stores the text in the matching string field, shows the icon at child 2 of
     * the field's parent only while text is non-empty, and recomputes the register control's
     * enabled state. The two password fields only store text.
     */
    public void onFieldTextChanged(TextView textView, Editable s) {
        switch (textView.getId()) {
            case R.id.et_password4RegisterActivity:
                password = s.toString();
                break;
            case R.id.et_password4RegisterActivity2:
                passwordConfirm = s.toString();
                break;
            case R.id.et_verifyCode4RegisterActivity:
                verifyCode = s.toString();
                ((ViewGroup) textView.getParent()).getChildAt(2).setVisibility(s.length() != 0 ? View.VISIBLE : View.INVISIBLE);
                break;
            case R.id.et_mobile4RegisterActivity:
                hasPhone = s.length() != 0;
                // Typing during a countdown keeps the fetch view disabled; the countdown's final
                // tick re-enables it from hasPhone instead.
                fetchCodeView.setEnabled(s.length() != 0 && !countingDown);
                mobile = s.toString();
                ((ViewGroup) textView.getParent()).getChildAt(2).setVisibility(s.length() != 0 ? View.VISIBLE : View.INVISIBLE);
                break;
            case R.id.id_edit_text_medicine_no:
                medicareNo = s.toString();
                ((ViewGroup) textView.getParent()).getChildAt(2).setVisibility(s.length() != 0 ? View.VISIBLE : View.INVISIBLE);
                break;
            case R.id.id_edit_text_realname:
                realName = s.toString();
                ((ViewGroup) textView.getParent()).getChildAt(2).setVisibility(s.length() != 0 ? View.VISIBLE : View.INVISIBLE);
                break;
        }
        // Runs for every id, so the register control always reflects the latest field contents and
        // agreement flag.
        registerLayout.setEnabled(allFieldsFilled() && agreed);
    }


    /**
     * Checks run in order and return at the first failure with a single toast, so the user sees
     * one message at a time.
     */
    public void btnClick(View v) {
        switch (v.getId()) {
            case R.id.tv_fetch_verifyCode4RegisterActivity:
                if (StringUtil.isEmpty(mobile)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!CheckUtil.phoneFormat(mobile)) {
                    showToast("手机号码格式不正确");
                    return;
                }
                // The code request is sent only when AppConfig.getEnabled() is true; its result or
                // failure goes to onSmsCodeResult or handleError, which dismiss the loading
                // indicator.
                showLoading("处理中,请稍后...");
                if (AppConfig.getEnabled()) {
                    requestSmsCode();
                }
                break;
            // The verification code is not validated in this branch; it only counts through
            // allFieldsFilled when the control's enabled state is computed.
            case R.id.ll_register4RegisterActivity:
                if (StringUtil.isEmpty(mobile)) {
                    showToast("请输入手机号");
                    return;
                }
                if (!CheckUtil.phoneFormat(mobile)) {
                    showToast("手机号码格式不正确");
                    return;
                }
                if (StringUtil.isEmpty(password)) {
                    showToast("请输入密码");
                    return;
                }
                if (!CheckUtil.isValidPassword(password)) {
                    showToast("密码至少为6位,不能超过16位");
                    return;
                }
                if (!CheckUtil.isvalid(password)) {
                    showToast("密码必须包含字母和数字");
                    return;
                }
                if (StringUtil.isEmpty(passwordConfirm)) {
                    showToast("密码确认不能为空");
                    return;
                }
                if (!password.equals(passwordConfirm)) {
                    showToast("俩次密码输入不一致");
                    return;
                }

                if (StringUtil.isNotMedicareCardFormat(medicareNo)) {
                    showToast("社保卡号输入不符合规则!");
                    return;
                }
                if (StringUtil.isEmpty(realName)) {
                    showToast("姓名不能为空");
                    return;
                }
                // The indicator shown here stays visible through both the token request and the
                // setPassword request.
                showLoading("处理中,请稍后...");
                requestRegisterToken();
                break;
            case R.id.img_check_read4RegisterActivity:
                // The checkbox's own selected state is the agreement flag; toggling it re-gates
                // the register control.
                boolean allFilled = allFieldsFilled();
                v.setSelected(!v.isSelected());
                agreed = v.isSelected();
                registerLayout.setEnabled(allFilled && agreed);
                break;
        }
    }

    /**
     * True only when all six inputs are non-null and non-empty; passwordConfirm goes through
     * StringUtil.isEmpty while the others are checked inline.
     */
    private boolean allFieldsFilled() {
        return !(verifyCode == null || verifyCode.isEmpty()
                || mobile == null || mobile.isEmpty()
                || password == null || password.isEmpty()
                || StringUtil.isEmpty(passwordConfirm)
                || medicareNo == null || medicareNo.isEmpty()
                || realName == null || realName.isEmpty());
    }

    /**
     * Both controls start disabled because no field has text yet. The agreement box starts
     * selected, so agreed begins true and only the fields gate registration.
     */
    public void setupUi() {
        titleView.setText("注册");
        registerLayout.setEnabled(false);
        fetchCodeView.setEnabled(false);
        readCheckBox.setSelected(true);
        agreed = readCheckBox.isSelected();
    }

    /**
     * Opens the agreement page from a bundled asset, passing the URL and title as extras.
     */
    public void id_text_service_agree() {
        Intent intent = new Intent();
        intent.setClass(NewRegisterActivity.this, ServiceAgreeActivity_.class);
        intent.putExtra("url", "file:///android_asset/service_agreement.html");
        intent.putExtra("title", "服务条款");
        startActivity(intent);
    }

    /**
     * Mirrors whether the phone field is non-empty; read when a countdown ends or a code request
     * fails, to decide whether the fetch view is re-enabled.
     */
    boolean hasPhone;
    boolean agreed;
    /**
     * True while countdown ticks above zero; while it holds, edits to the phone field cannot
     * enable the fetch view.
     */
    boolean countingDown = false;

    public void goBack() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Set before super so the caller receives RESULT_CANCELED when the activity finishes.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    Map<String, String> params = new HashMap<>();
    /**
     * Written by onRegisterTokenResult and read by requestSetPassword, which runs right after it
     * is set.
     */
    private String registerToken;
    /**
     * Copies of the field text, null until the matching field is first edited.
     */
    String mobile;
    String verifyCode;
    String password;
    String passwordConfirm;
    String medicareNo;
    String realName;

    // 请求验证码
    private void requestSmsCode() {
        RegisterSMSRSARequest request = new RegisterSMSRSARequest();
        request.setUserName(mobile);
        request.setPassword("");
        request.setCode("");
        request.setCheckImageCode("");
        request.setType("1");
        request.setAction("register");
        request.setCacheMedicine("");
        postRegisterRequest(request, this::onSmsCodeResult, this::handleError);
    }

    /**
     * 验证码结果
     *
     * @param baseResultData 服务器短信验证码结果
     */
    void onSmsCodeResult(BaseResult baseResultData) {
        // Dismissed first, so the indicator goes away for success and failure alike.
        dismissLoading();
        if (baseResultData != null && baseResultData.isSuccess()) {
            Toast.makeText(this, "验证码发送成功", Toast.LENGTH_LONG).show();
            // 倒计时
            Observable.interval(1L, TimeUnit.SECONDS)
                    .take(60)
                    .map(aLong -> toRemainingSeconds(aLong))
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.<Long>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Subscriber<Long>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Long aLong) {
                            // The zero tick ends the countdown: the fetch view returns to its
                            // prompt text and is enabled only if a phone number is present.
                            if (aLong == 0L) {
                                fetchCodeView.setEnabled(hasPhone);
                                fetchCodeView.setText("点击获取");
                                countingDown = false;
                            } else {
                                fetchCodeView.setEnabled(false);
                                fetchCodeView.setText(aLong + "s");
                                countingDown = true;
                            }
                        }
                    });
        } else {
            // A null result shows a fixed failure text, otherwise the server's message; no
            // countdown starts, so the fetch view is restored immediately.
            Toast.makeText(this, baseResultData == null ? "验证码发送失败" : baseResultData.getMsg(), Toast.LENGTH_LONG).show();
            countingDown = false;
            fetchCodeView.setEnabled(hasPhone);
            fetchCodeView.setText("点击获取");
        }
    }

    /**
     * Turns the interval index into seconds left, e.g. index 0 gives 59 and index 59 gives 0.
     */
    static Long toRemainingSeconds(Long aLong) {
        return 59L - aLong;
    }

    /**
     * Failure path of the SMS code request only.
     */
    final void handleError(Throwable e) {
        dismissLoading();
        showNetworkError(e);
        e.printStackTrace();
    }


    /**
     * First step of registration. It fetches a token on the IO scheduler and delivers it on the
     * main thread; bindToLifecycle unsubscribes when the activity's lifecycle ends, so late
     * results are dropped.
     */
    private void requestRegisterToken() {
        ApiClient.createLongTimeoutService("https://www.medical-service.example", AccountApi.class)
                .getResetToken(AccountApi.serviceName, AccountApi.accountClassName)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<UserTokenResult>bindToLifecycle())
                .subscribe(this::onRegisterTokenResult,
                        this::onRegisterTokenError);
    }

    /**
     * A success flag alone is not enough: the code must also equal "200" and data must be non-null
     * before the token is stored and the second request sent. Every other branch dismisses loading
     * and shows a toast.
     */
    void onRegisterTokenResult(UserTokenResult tokenResult) {
        if (tokenResult == null || !tokenResult.isSuccess()) {
            dismissLoading();
            Toast.makeText(this, tokenResult == null ? "注册失败" : tokenResult.getMsg(), Toast.LENGTH_LONG).show();
        } else {
            if ("200".equals(tokenResult.getCode())) {
                CheckTokenData data = tokenResult.data;
                if (data != null) {
                    registerToken = data.getToken();
                    requestSetPassword();
                } else {
                    dismissLoading();
                    showToast("注册失败");
                }
            } else {
                showToast("注册失败");
                dismissLoading();
            }
        }
    }

    void onRegisterTokenError(Throwable e) {
        showNetworkError(e);
        dismissLoading();
        e.printStackTrace();
    }

    /**
     * Second step. Unlike the code request, this sends the password, verification code, token,
     * real name and medicare number under action "setPassword".
     */
    private void requestSetPassword() {
        RegisterSMSRSARequest request = new RegisterSMSRSARequest();
        request.setUserName(mobile);
        request.setPassword(password);
        request.setCode(verifyCode);
        request.setToken(registerToken);
        request.setRealName(realName);
        request.setCheckImageCode("");
        request.setType("1");
        request.setAction("setPassword");
        request.setCacheMedicine(medicareNo);
        postRegisterRequest(request, this::onRegisterResult, this::onRegisterError);
    }

    /**
     * Success stores the phone under "phone", stores an empty "password", returns the phone as
     * "username" and finishes. A result code of "201" offers the appeal dialog instead, and any
     * other outcome shows a toast.
     */
    void onRegisterResult(BaseResult baseResultData) {
        dismissLoading();
        if (baseResultData != null && baseResultData.isSuccess()) {
            Toast.makeText(this, "注册成功", Toast.LENGTH_LONG).show();
            sdMemoryManage.Put("phone", mobile);
            sdMemoryManage.Put("password", "");
            Intent intent = new Intent();
            intent.putExtra("username", mobile);
            setResult(RESULT_OK, intent);
            finish();
        } else if (baseResultData != null && "201".equals(baseResultData.getCode())) {
            NormalDialog dialog = new NormalDialog(this);
            dialog.content("该社保卡已被绑定，是否申诉找回")
                    .btnText("取消", "确定")
                    .show();
            // The listeners follow the order of btnText: the first button only closes the dialog,
            // the second closes it and opens the appeal screen.
            dialog.setOnBtnClickL(() -> dismissDialog(dialog),
                    () -> openNoAppeal(dialog));
        } else {
            Toast.makeText(this, baseResultData == null ? "注册失败" : baseResultData.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    static void dismissDialog(NormalDialog dialog) {
        dialog.dismiss();
    }

    void openNoAppeal(NormalDialog dialog) {
        dialog.dismiss();
        startActivity(new Intent(this, MedicareNoAppealActivity_.class));
    }

    /**
     * Failure path of the setPassword request; the token request has its own handler above.
     */
    void onRegisterError(Throwable e) {
        dismissLoading();
        showNetworkError(e);
        e.printStackTrace();
    }

    /**
     * @param request  包含请求信息的RSARequest
     * @param onNext   处理结果回调
     */
    private void postRegisterRequest(RegisterSMSRSARequest request,
                                     rx.functions.Action1<? super BaseResult> onNext,
                                     rx.functions.Action1<Throwable> onError) {
        ApiClient.createLongTimeoutService("https://www.medical-service.example", AccountApi.class)
                .register(AccountApi.serviceName, AccountApi.accountClassName, request.toString())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<BaseResult>bindToLifecycle())
                .subscribe(onNext, onError);
    }

}
