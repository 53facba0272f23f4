/*
 * Drives a login screen that checks a phone number and password, sends them to the account
 * service, and on success stores the returned user profile and moves on. The underscore subclass
 * binds the views and wires the clicks and text watchers, then calls setupViews, so the view
 * fields here are usable only after that binding. The sourceType extra selects the mode. When it
 * is set, back exits the app and a login opens the lock pattern or main screen; when it is absent,
 * the screen returns RESULT_OK to its caller. The sdMemoryManage store carries the pending-logout
 * flag, token and saved credentials between launches.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.config.AppConfig;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.LoginResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.Message;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.CheckTokenRequest;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.LoginRSARequest;
import com.lanrelio.ybtpay.util.AesCipher;
import com.lanrelio.health.app.pmi_ningbo_pro.util.ActivityManagers;
import com.lanrelio.health.app.pmi_ningbo_pro.util.CheckUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.KeyboardUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.OtherUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.RxBus;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

public class TransitionLoginActivity extends BaseActivity {

    /**
     * Set from the launching intent's "sourceType" extra. Any non-empty value switches back
     * handling and post-login navigation to the entry-point flow.
     */
    String sourceType;

    EditText userNameInput;

    EditText passwordInput;

    ImageView captchaImage;

    View loginButton;

    ImageView backButton;

    ImageView agreeCheck;
    KeyboardView keyboardView;

    /**
     * Built in setupViews from aesKey. It is used here only to encrypt the password before storing
     * it, when rememberPassword is set.
     */
    AesCipher aesCipher;
    String aesKey = "AES_KEY_PLACEHOLDER";
    String encodedText = "I/0S6FORfBWZrmQQNK50mtQJrGoBRhgPdfH5A43xE8CYMTLu88WaV2YJ64DgwJ++";

    private String validateCode;

    TextView titleText;

    /**
     * Mirrors the selected state of agreeCheck. setupViews selects the check, so passwords are
     * remembered unless the user toggles it off.
     */
    boolean rememberPassword;

    String passwordCache = "";
    /**
     * Kept up to date by the user name focus listener, so updateLoginButton changes that field's
     * clear button only while the field has focus.
     */
    boolean userNameFocused;

    /**
     * Rejects an insertion only when the whole inserted text is exactly one space, comma or
     * period: returning "" drops it and null keeps it. Typing "," is dropped, but pasting ", 1"
     * passes because the source is not an exact match.
     */
    InputFilter symbolFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (" ".equals(source.toString()) || ",".equals(source.toString()) || ".".equals(source.toString())) {
                return "";
            }
            return null;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 100 comes from the registration screen started in id_btn_delete. Its
        // returned user name is filled in, and focus moves to the now-empty password field.
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String userName = data.getStringExtra("username");
                userNameInput.setText(userName);
                passwordInput.setText("");
                if (StringUtil.isNotEmpty(userName)) {
                    passwordInput.setFocusable(true);
                    passwordInput.setFocusableInTouchMode(true);
                    passwordInput.requestFocus();
                }
            }
        }
        // Request code 300 comes from the forgotten-password screen. Clearing both fields fires
        // the text watchers, which disable the login button again.
        if (requestCode == 300) {
            if (resultCode == Activity.RESULT_OK) {
                userNameInput.setText("");
                passwordInput.setText("");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // A visible in-app keyboard is closed first, so leaving takes a second press. In
        // entry-point mode the whole app exits through ActivityManagers instead of only this
        // screen finishing.
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        } else {
            if (StringUtil.isNotEmpty(sourceType)) {
                ActivityManagers.getInstance().AppExit();
            } else {
                finish();
            }
        }
    }

    public void setupViews() {
        titleText.setText("登录");
        if (StringUtil.isNotEmpty(sourceType)) {
            backButton.setVisibility(View.GONE);
        }

        // The key's characters build the cipher once per setup, and this same instance encrypts
        // the remembered password in onLoginSuccess.
        aesCipher = new AesCipher(aesKey.toCharArray());

        if (AppConfig.debugEnabled) {
        }

        // Sets the login button and clear buttons for any text the fields already hold, before any
        // watcher has fired.
        updateLoginButton();

        // Password entry uses the in-app keyboardView instead of the system keyboard. Gaining
        // focus hides the system input method and shows the view; losing focus hides the view.
        passwordInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                //隐藏键盘
                if (hasFocus) {
                    hideKeyboard(baseContext, passwordInput);
                    keyboardView.setVisibility(View.VISIBLE);
                } else {
                    keyboardView.setVisibility(View.GONE);
                }
            }
        });

        // Gaining focus hides the in-app keyboard and shows the clear button only if the field has
        // text. Losing focus shows the in-app keyboard and always hides the clear button.
        userNameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                userNameFocused = hasFocus;
                if (hasFocus) {
                    setClearButtonVisible(userNameInput, userNameInput.getText().length() > 0);
                    keyboardView.setVisibility(View.GONE);
                } else {
                    keyboardView.setVisibility(View.VISIBLE);
                    setClearButtonVisible(userNameInput, false);
                }
            }
        });

        agreeCheck.setSelected(true);
        this.rememberPassword = agreeCheck.isSelected();
        // Disabling long click removes the text selection and paste menu from the password field.
        passwordInput.setLongClickable(false);
        //设置输入长度限制16位
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16), symbolFilter});

        // Each touch builds a fresh KeyboardUtil bound to the password field and shows it.
        // Returning false lets the field still handle the touch, so it can take focus and move the
        // cursor.
        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                KeyboardUtil keyboardUtil = new KeyboardUtil(keyboardView, baseContext, passwordInput);
                keyboardUtil.showKeyboard();
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registers with the push service on every resume, using the value OtherUtils.getMetaValue
        // returns for "api_key".
        PushManager.startWork(getApplicationContext(), 0, OtherUtils.getMetaValue(this, "api_key"));
        // While the "notify_logout_to_service" flag is set, each resume resends the stored user
        // name and token through the exit call. Only a successful reply clears the flag, so a
        // failed call is repeated on the next resume.
        if (sdMemoryManage.getBoolean("notify_logout_to_service")) {
            checkToken(sdMemoryManage.getString("userName"), sdMemoryManage.getString("token"));
        }
    }


    /**
     * The pwd parameter carries the stored token, which goes into the request's token field.
     */
    private void checkToken(String userName, String pwd) {
        CheckTokenRequest request = new CheckTokenRequest();
        request.setUserName(userName);
        request.setToken(pwd);
        // The network call runs on the io scheduler and its result arrives on the main thread.
        // bindToLifecycle ends the subscription with the activity's lifecycle, so no callback
        // reaches a destroyed screen.
        ApiClient.createAccountService("http://www.health-portal.example", AccountApi.class).exit(AccountApi.serviceName, AccountApi.accountClassName, request.toString())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<BaseResult>bindToLifecycle())
                .subscribe(result -> clearLoginCache(result), TransitionLoginActivity::logError);
    }

    /**
     * A null or unsuccessful result leaves the token, user name and flag untouched.
     */
    void clearLoginCache(BaseResult result) {
        if (result != null && result.isSuccess()) {
            sdMemoryManage.Put("token", "");
            sdMemoryManage.Put("userName", "");
            sdMemoryManage.Put("notify_logout_to_service", false);
        }
    }

    static void logError(Throwable throwable) {
        throwable.printStackTrace();
    }

    /**
     * A single click dispatcher for the buttons the underscore subclass wires, choosing the action
     * by view id. The request codes 300 and 100 used here must match those checked in
     * onActivityResult.
     */
    public void id_btn_delete(View v) {
        switch (v.getId()) {
            case R.id.id_btn_delete_user_name:
                userNameInput.setText("");
                break;
            case R.id.id_btn_delete_user_psw:
                passwordInput.setText("");
                break;
            case R.id.btn_back:
                if (StringUtil.isNotEmpty(sourceType)) {
                    ActivityManagers.getInstance().AppExit();
                } else finish();
                break;
            case R.id.id_btn_forget_password:
                Intent forgetPassword = new Intent(this, NewForgetPasswordActivity_.class);
                startActivityForResult(forgetPassword, 300);
                break;
            case R.id.id_btn_register_account:
                Intent register = new Intent(this, NewRegisterActivity_.class);
                startActivityForResult(register, 100);
                break;
            // Flips rememberPassword, which onLoginSuccess reads to decide whether to store the
            // encrypted password.
            case R.id.img_check_read4RegisterActivity:
                v.setSelected(!v.isSelected());
                rememberPassword = v.isSelected();
                break;
            case R.id.id_btn_find_medicareNo:
                Intent findMerdicareNoIntent = new Intent(this, MedicareNoAppealActivity_.class);
                startActivity(findMerdicareNoIntent);
                break;
        }
    }

    /**
     * The checks run in order and stop at the first failure with one toast. For example, a
     * malformed phone number together with an empty password reports only the phone format.
     */
    public void validateAndLogin() {
        //隐藏键盘
        if (keyboardView.getVisibility() == View.VISIBLE) {
            keyboardView.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(userNameInput.getText().toString())) {
            showToast("请输入用户名");
            return;
        } else if (!CheckUtil.phoneFormat(userNameInput.getText().toString())) {
            showToast("手机号码格式不正确");
            return;
        } else if (StringUtil.isEmpty(passwordInput.getText().toString())) {
            showToast("请输入密码");
            return;
        } else if (!CheckUtil.isValidPassword(passwordInput.getText().toString())) {
            showToast("密码至少为6位,不能超过16位");
            return;
        } else if (!CheckUtil.isvalid(passwordInput.getText().toString())) {
            showToast("密码必须包含字母和数字");
            return;
        } else {
            doLogin();
        }
    }

    private void doLogin() {
        // This loading indicator is dismissed in both onLoginSuccess and onLoginError.
        showLoading("正在登录...");
        requestLogin(userNameInput.getEditableText().toString(), passwordInput.getEditableText().toString(), validateCode);
    }

    private void requestLogin(String userName, String pass, String yzm) {
        LoginRSARequest request = new LoginRSARequest();
        request.setDeviceType("1");

        request.setPassword(pass);
        request.setUserName(userName);
        request.setValidateCode(yzm);
        // The stored "channelId" is sent as the device id only when it is non-empty; otherwise the
        // device id stays unset.
        if (StringUtil.isNotEmpty(sdMemoryManage.getString("channelId"))) {
            request.setDeviceId(sdMemoryManage.getString("channelId"));
        }
        ApiClient.createAccountService("http://www.health-portal.example", AccountApi.class).login(AccountApi.serviceName, AccountApi.accountClassName, request.toString())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<LoginResult>bindToLifecycle())
                .subscribe(result -> onLoginSuccess(userName, pass, result), this::onLoginError);
    }

    /**
     * A null response shows the generic network error, and a response without data shows the
     * server's message. Only a response with data counts as a login. The typed user name, not a
     * server value, becomes the stored user name and "phone".
     */
    void onLoginSuccess(String userName, String pass, LoginResult resp) {
        dismissLoading();
        if (resp != null) {
            if (resp.getData() != null) {
                Log.i("tag", "resp:" + resp.getData());
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(resp.getData().getUserId());
                userInfo.setIsRealname(resp.getData().getIsRealname());
                userInfo.setToken(resp.getData().getToken());
                userInfo.setMedicareNo(resp.getData().medicareNo);
                userInfo.setPersonID(resp.getData().idCard);
                userInfo.setUserPhoto(resp.getData().photo);
                userInfo.setUserRealName(resp.getData().userRealName);
                userInfo.setUserName(userName);
                userInfo.setChannelId(sdMemoryManage.getString("channelId"));
                userInfo.setRyxslb(resp.getData().getRyxslb());
                userInfo.setIsPaypwd(resp.getData().isPaypwd);
                userInfo.setIsOpenpay(resp.getData().isOpenpay);
                userInfo.setJbryStatus(resp.getData().jbryStatus);
                sdMemoryManage.Put("phone", userName);
                // With remember on, the password's bytes in the platform default charset are
                // encrypted through aesCipher; otherwise any stored password is blanked.
                if (rememberPassword) {
                    sdMemoryManage.Put("password", aesCipher.encrypt(pass.getBytes()));
                } else {
                    sdMemoryManage.Put("password", "");
                }
                app.saveUserInfo(userInfo);
                // Resets the failed pattern counter and clears the logout flag, so state from a
                // previous session does not carry into this one.
                sdMemoryManage.Put("mFailedPatternCount", 0);

                sdMemoryManage.Put("notify_logout_to_service", false);

                // In entry-point mode, the lock pattern setup screen opens when "<user
                // name>lock_isset" is false. Otherwise "home_power_press" is reset and the main
                // screen opens. Without sourceType, an RxBus message asks listeners to refresh the
                // service list and the caller gets RESULT_OK.
                if (StringUtil.isNotEmpty(sourceType)) {
                    boolean isSet = sdMemoryManage.getBoolean(app.loadUserInfo().getUserName() + "lock_isset");
                    sdMemoryManage.getBoolean(app.loadUserInfo().getUserName() + "lock_isavalable");
                    if (!isSet) {
                        Intent lockPattern = new Intent(this, LockPatternFixActivity_.class);
                        lockPattern.putExtra("type", 0);
                        startActivity(lockPattern);
                        finish();
                    } else {
                        sdMemoryManage.Put("home_power_press", 0);
                        startActivity(new Intent(this, RxMainActivity_.class));
                        finish();
                    }
                } else {
                    RxBus.getInstance().post(new Message("notify_update_service", "发送广播更新服务列表"));
                    setResult(Activity.RESULT_OK);
                    finish();
                }

            } else {
                Toast.makeText(this, resp.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            showToast(getResources().getString(R.string.str_net_error));
        }
    }

    /**
     * Prints the stack trace, lets the base class show the network error, and closes the loading
     * indicator opened in doLogin.
     */
    final void onLoginError(Throwable throwable) {
        throwable.printStackTrace();
        showNetworkError(throwable);
        dismissLoading();
    }

    public void onInputChanged() {
        updateLoginButton();
    }

    /**
     * Relies on layout structure: the clear button must be the second child (index 1) of the
     * field's parent, or a different view is toggled.
     */
    private void setClearButtonVisible(TextView textView, boolean visible) {
        ViewGroup parent = (ViewGroup) textView.getParent();
        View clearButtonView = parent.getChildAt(1);
        clearButtonView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * The login button is enabled only when both fields are non-empty; format checks wait for
     * validateAndLogin. The user name clear button is updated only while that field has focus,
     * matching its focus listener.
     */
    private void updateLoginButton() {
        boolean isUserNameValid = userNameInput.getText().length() > 0;
        boolean isPasswordValid = passwordInput.getText().length() > 0;
        if (userNameFocused) {
            setClearButtonVisible(userNameInput, isUserNameValid);
        }
        setClearButtonVisible(passwordInput, isPasswordValid);
        loginButton.setEnabled(isUserNameValid & isPasswordValid);
    }

    /**
     * Hides the system keyboard attached to the given view's window, so only the in-app keyboard
     * stays on screen.
     */
    private void hideKeyboard(Context context, View view) {
        ((InputMethodManager) context.getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
