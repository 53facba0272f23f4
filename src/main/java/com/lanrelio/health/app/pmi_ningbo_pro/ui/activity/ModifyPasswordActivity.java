/*
 * Lets a signed-in user change their login password. onCreate reads the jump_type extra, looks up
 * the views and binds the listeners, and the reset button stays disabled until all three inputs
 * hold text. A click runs a chain of checks that stops at the first failure and shows one toast.
 * Only when every check passes and AppConfig.getEnabled() is true does it send the old and new
 * passwords with the user id through AccountApi, with the reply handled by handleModifyResult or
 * handleModifyError on the main thread. jumpType decides whether the back arrow and the back key
 * open TransitionLoginActivity_ or just finish.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.config.AppConfig;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BaseResult;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.ModifyPswRSARequest;
import com.lanrelio.health.app.pmi_ningbo_pro.util.CheckUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

public class ModifyPasswordActivity extends BaseActivity {

    KeyboardView keyboardView1;
    KeyboardView keyboardView2;
    KeyboardView keyboardView3;
    EditText oldPasswordInput, newPasswordInput, confirmPasswordInput;
    private Button resetButton;
    private ImageView backButton;
    private TextView titleText;
    /**
     * These fields are filled from the inputs on each reset click and are read only inside that
     * click handler.
     */
    String oldPassword, newPassword, confirmPassword;

    /**
     * A value of 1 makes back navigation start TransitionLoginActivity_. Any other value,
     * including the default 0 when the extra is absent, just finishes.
     */
    private int jumpType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_password);

        jumpType = getIntent().getIntExtra("jump_type", 0);
        // findViews must run before bindListeners, because bindListeners dereferences the view
        // fields and calls updateButtonState, which reads all three inputs.
        findViews();
        bindListeners();
        initData();
    }

    private void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navigateBack(jumpType);
            }
        });
        // Sets the initial disabled state directly, because the watcher only runs on a text change
        // and empty fields never trigger one.
        updateButtonState();
        // One shared watcher is attached to all three fields, so an edit in any of them
        // re-evaluates the button.
        oldPasswordInput.addTextChangedListener(passwordWatcher);
        newPasswordInput.addTextChangedListener(passwordWatcher);
        confirmPasswordInput.addTextChangedListener(passwordWatcher);

        newPasswordInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newPasswordInput.requestFocus();
                newPasswordInput.setFocusable(true);
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oldPassword = oldPasswordInput.getEditableText().toString();
                newPassword = newPasswordInput.getEditableText().toString();
                confirmPassword = confirmPasswordInput.getEditableText().toString();
                // The checks run in this order and stop at the first failure, so each click shows
                // at most one toast. For example, old and new both "abc123", if they pass the
                // CheckUtil checks, reach the same-as-old branch.
                if (StringUtil.isEmpty(oldPassword)) {
                    showToast("请输入旧密码！");
                } else if (newPassword == null || newPassword.equals("")) {
                    showToast("请输入新密码！");
                } else {
                    if (!CheckUtil.isValidPassword(oldPassword)) {
                        showToast("密码至少为6位,不能超过16位");
                    } else if (!CheckUtil.isValidPassword(newPassword)) {
                        showToast("密码至少为6位,不能超过16位");
                    } else if (!CheckUtil.isValidPassword(confirmPassword)) {
                        showToast("密码至少为6位,不能超过16位");
                    } else if (!CheckUtil.isvalid(oldPassword)) {
                        showToast("密码必须包含字母和数字");
                    } else if (!CheckUtil.isvalid(newPassword)) {
                        showToast("密码必须包含字母和数字");
                    } else if (!CheckUtil.isvalid(confirmPassword)) {
                        showToast("密码必须包含字母和数字");
                    } else if (newPassword != null && confirmPassword != null && !newPassword.equals(confirmPassword)) {
                        showToast("两次输入的新密码不同");
                    } else if (newPassword.equals(oldPassword)) {
                        showToast("新密码不能与旧密码相同");
                    } else {
                        oldPassword = oldPasswordInput.getEditableText().toString();
                        newPassword = newPasswordInput.getEditableText().toString();
                        confirmPassword = confirmPasswordInput.getEditableText().toString();
                        showLoading("密码修改中...");
                        if (AppConfig.getEnabled()) {
                            // The request holds the old and new passwords plus the user id from
                            // app.loadUserInfo(). Its toString() form is what resetPassword
                            // receives as the body argument.
                            ModifyPswRSARequest request = new ModifyPswRSARequest();
                            request.setNewPsw(newPassword);
                            request.setOldPsw(oldPassword);
                            request.setUserId(app.loadUserInfo().getUserId());
                            // The call runs on the IO scheduler and delivers on the main thread.
                            // bindToLifecycle ties the subscription to this activity, so callbacks
                            // stop once it is torn down.
                            ApiClient.createAccountService("http://www.service.example", AccountApi.class)
                                    .resetPassword(AccountApi.serviceName, AccountApi.accountClassName, request.toString())
                                    .subscribeOn(rx.schedulers.Schedulers.io())
                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                                    .compose(ModifyPasswordActivity.this.<BaseResult>bindToLifecycle())
                                    .subscribe(ModifyPasswordActivity.this::handleModifyResult, ModifyPasswordActivity.this::handleModifyError);
                        }
                    }
                }
            }
        });
    }

    private void findViews() {
        backButton = (ImageView) findViewById(R.id.btn_back);
        titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("修改登录密码");
        oldPasswordInput = (EditText) findViewById(R.id.et_oldPwd4ModifyPasswordActivity);
        newPasswordInput = (EditText) findViewById(R.id.et_newPwd4ModifyPasswordActivity);
        confirmPasswordInput = (EditText) findViewById(R.id.et_confirmNewPwd4ModifyPasswordActivity);
        resetButton = (Button) findViewById(R.id.btn_resetPwd4ModifyPasswordActivity);
        keyboardView1 = (KeyboardView) findViewById(R.id.keyboard_view1);
        keyboardView2 = (KeyboardView) findViewById(R.id.keyboard_view2);
        keyboardView3 = (KeyboardView) findViewById(R.id.keyboard_view3);
    }

    /**
     * Always dismisses the loading indicator first. A null result shows a generic failure toast,
     * and a non-success result shows the server's message. On success it blanks the stored
     * password, keeps token and userName, sets notify_logout_to_service, clears the user info and
     * finishes with RESULT_OK.
     */
    void handleModifyResult(BaseResult result) {
        dismissLoading();

        if (null != result) {
            if (result.isSuccess()) {
                Toast.makeText(this, "修改密码成功", Toast.LENGTH_LONG).show();
                sdMemoryManage.Put("password", "");
                // The token and user name are read here, before clearUserInfo runs below, so that
                // they are copied from the current session into storage.
                UserInfo userInfo = app.loadUserInfo();
                String token = userInfo.getToken();
                String userName = userInfo.getUserName();
                sdMemoryManage.Put("token", token);
                sdMemoryManage.Put("userName", userName);
                sdMemoryManage.Put("notify_logout_to_service", true);
                this.app.clearUserInfo();
                setResult(RESULT_OK);
                finish();
            } else {
                Toast.makeText(ModifyPasswordActivity.this, result == null ? "修改密码失败" : result.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(ModifyPasswordActivity.this, "修改密码失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Network or parsing failures land here. The loading indicator is dismissed before the error
     * is shown.
     */
    void handleModifyError(Throwable throwable) {
        dismissLoading();
        showNetworkError(throwable);
    }

    private void initData() {

    }

    /**
     * Only afterTextChanged acts. The field initializer runs before onCreate, so the watcher
     * already exists when bindListeners attaches it.
     */
    private TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtonState();
        }
    };

    /**
     * With jumpType 1 this starts TransitionLoginActivity_ without finishing the current screen.
     * Any other value closes this screen.
     */
    public void navigateBack(int jumpType) {
        if (jumpType == 1) {
            Intent intent = new Intent(this, TransitionLoginActivity_.class);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * The button is enabled only when all three inputs have at least one character. For example,
     * old "a", new "" and confirm "b" leave it disabled. Content rules are checked only on click.
     */
    private void updateButtonState() {
        boolean oldPasswordFilled = oldPasswordInput.getText().toString().length() > 0;
        boolean passwordFilled = newPasswordInput.getText().toString().length() > 0;
        boolean confirmPasswordFilled = confirmPasswordInput.getText().toString().length() > 0;

        boolean buttonEnabled;
        // 三个输入框都不为空时才可用
        if (oldPasswordFilled && passwordFilled && confirmPasswordFilled) {
            buttonEnabled = true;
        } else {
            buttonEnabled = false;
        }
        resetButton.setEnabled(buttonEnabled);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //最小化后再启动应用返回上一个界面点击电源键时判断是否锁屏
        if (sdMemoryManage.getInteger("home_power_press") == 1 && lockAvailable) {
            Intent lockPattern = new Intent();
            lockPattern.setClass(getBaseContext(), LockPatternActivity_.class);
            this.startActivity(lockPattern);
            overridePendingTransition(R.anim.roll_up, R.anim.roll);
            sdMemoryManage.Put("home_power_press", 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        // 4 is the value of KeyEvent.KEYCODE_BACK. The hardware back key therefore follows the
        // same jumpType routing as the back arrow and is consumed by returning true.
        if (keyCode == 4) {
            navigateBack(jumpType);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

}
