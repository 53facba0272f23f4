/*
 * Second step of a password reset: the user enters the new password twice and, when cardType is
 * "1", an identity number whose type is picked from a popup. onInputChanged enables the confirm
 * button only while every required field is filled. submitReset checks the passwords and, where
 * required, the ID-card number, then sends a resetPassword request carrying verifyCode and
 * userName3 on the IO scheduler. The reply reaches handleResetResult on the main thread. On
 * success that method clears the stored credentials and saved user, resets the lock flag and
 * returns RESULT_OK.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.net.ApiClient;
import com.lanrelio.health.app.pmi_ningbo_pro.po.ForgetPasswordVerifyCodeResult;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.AccountApi;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param.ForgetPSWRSARequest;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.ClearEditText;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.IdentityTypePopup;
import com.lanrelio.health.app.pmi_ningbo_pro.util.CheckUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.AppUtil;
import com.lanrelio.health.app.pmi_ningbo_pro.util.IdcardUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.StringUtil;

public class ForgetPasswordNextActivity extends BaseActivity {

    String verifyCode;
    String userName3;
    /**
     * cardType "1", compared ignoring case, turns on the identity-number row, its required-field
     * check and its validation.
     */
    String cardType;
    TextView titleView;
    ImageView passwordToggle;
    ImageView confirmToggle;
    ClearEditText passwordInput;
    ClearEditText confirmInput;
    View confirmButton;
    LinearLayout cardTypeLayout;
    ClearEditText idCardInput;
    TextView cardTypeLabel;
    ImageView dropdownAnchor;

    private IdentityTypePopup cardMenu;
    /**
     * Index of the card type picked in the popup: 0 for tv_idcard, 1 for tv_socialcard; only 0 is
     * checked by IdcardUtils.
     */
    private int cardTypeIndex = 0;

    public void updateViews() {
        titleView.setText("重设密码");
        // The button stays disabled until updateConfirmButton finds the required fields filled.
        confirmButton.setEnabled(false);
        if (!isIdCardType()) {
            cardTypeLayout.setVisibility(View.GONE);
        } else {
            cardTypeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*判断是否是点击Home键回到程序的*/
        if (sdMemoryManage.getInteger("home_power_press") == 1) {
            // Only with lockAvailable is the lock pattern screen shown; otherwise home_power_press
            // stays 1 and is checked again on the next resume.
            if (lockAvailable) {
                Intent intent = new Intent();
                intent.setClass(getBaseContext(), LockPatternActivity_.class);
                startActivity(intent);
                overridePendingTransition(R.anim.roll_up, R.anim.roll);
                //在回退之后 将home键的值设置0
                sdMemoryManage.Put("home_power_press", 0);
            }
        }
    }

    public void onInputChanged() {
        updateConfirmButton();
    }

    private boolean isIdCardType() {
        return cardType != null && !cardType.isEmpty() && cardType.equalsIgnoreCase("1");
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_dropdown_menu:
                showCardMenu();
                break;
            case R.id.img_toggle_password4ForgetPasswordNextActivity:
                // Only the exact class-text/password type counts as hidden, and any other type is
                // switched back to hidden. The cursor is moved to the end after each change so
                // typing continues after the existing text.
                if (passwordInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    passwordInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordInput.setSelection(passwordInput.getText().length());
                    passwordToggle.setImageResource(R.drawable.ic_see_pwd_selected);
                } else {
                    passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordInput.setSelection(passwordInput.getText().length());
                    passwordToggle.setImageResource(R.drawable.ic_see_pwd_normal);
                }
                break;
            case R.id.img_toggle_password4ForgetPasswordNextActivity2:
                if (confirmInput.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    confirmInput.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    confirmToggle.setImageResource(R.drawable.ic_see_pwd_selected);
                    confirmInput.setSelection(confirmInput.getText().length());
                } else {
                    confirmInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    confirmToggle.setImageResource(R.drawable.ic_see_pwd_normal);
                    confirmInput.setSelection(confirmInput.getText().length());
                }
                break;
            case R.id.ll_confirm4ForgetPasswordNextActivity:
                submitReset();
                break;
            case R.id.btn_back:
                finish();
                break;
        }
    }

    private void showCardMenu() {
        int[] location = new int[2];
        dropdownAnchor.getLocationOnScreen(location);
        Rect outRect = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // The popup is built once and reused; losing focus dismisses it through onMenuFocusChange.
        if (cardMenu == null) {
            cardMenu = new IdentityTypePopup(this, cardTypeListener);
            cardMenu.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    onMenuFocusChange(v, hasFocus);
                }
            });
        }
        cardMenu.setFocusable(true);
        // Centres the 150dp-wide popup on the anchor. With the anchor at x = 900 and 60px wide,
        // and 150dp = 450px, the popup starts at 900 + 30 - 225 = 705.
        int xOffset = location[0] + dropdownAnchor.getWidth() / 2 - AppUtil.dip2px(this, 150f) / 2;
        // Gravity 0 with showAtLocation places the popup at absolute screen coordinates, 10dp
        // below the anchor's top edge.
        cardMenu.showAtLocation(dropdownAnchor, 0, xOffset, location[1] + AppUtil.dip2px(this, 10f));
        cardMenu.update();
    }


    void onMenuFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            this.cardMenu.dismiss();
        }
    }

    /**
     * listener that handle card type change
     */
    private View.OnClickListener cardTypeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Each choice dismisses the popup, relabels the field and its hint, and records the
            // index that submitReset checks.
            switch (v.getId()) {
                case R.id.tv_idcard:
                    if (cardMenu != null) {
                        cardMenu.dismiss();
                    }
                    cardTypeLabel.setText("身份证号");
                    idCardInput.setHint("请填写你的身份证号");
                    cardTypeIndex = 0;
                    break;
                case R.id.tv_socialcard:
                    if (cardMenu != null) {
                        cardMenu.dismiss();
                    }
                    cardTypeLabel.setText("社会保障号");
                    idCardInput.setHint("请填写你的社会保障号");
                    cardTypeIndex = 1;
                    break;
            }
        }
    };

    /**
     * Checks run in order and stop at the first failure with a toast. Both fields must be filled,
     * each must meet the length rule and contain letters and digits, and the two must be equal.
     */
    private void submitReset() {
        if (StringUtil.isEmpty(passwordInput.getText().toString()) || StringUtil.isEmpty(confirmInput.getText().toString())) {
            showToast("请输入密码");
            return;
        } else {
            if (!CheckUtil.isValidPassword(passwordInput.getText().toString())) {
                showToast("密码至少为6位,不能超过16位");
                return;
            }
            if (!CheckUtil.isvalid(passwordInput.getText().toString())) {
                showToast("密码必须包含字母和数字");
                return;
            }
            if (!CheckUtil.isValidPassword(confirmInput.getText().toString())) {
                showToast("密码至少为6位,不能超过16位");
                return;
            }
            if (!CheckUtil.isvalid(confirmInput.getText().toString())) {
                showToast("密码必须包含字母和数字");
                return;
            }
            if (!passwordInput.getText().toString().equals(confirmInput.getText().toString())) {
                showToast("俩次输入的密码不一致");
                return;
            }
            // For cardType "1" with index 1 the middle test passes, so the request goes out
            // without IdcardUtils; with index 0 an invalid number ends here.
            if (!isIdCardType() || cardTypeIndex != 0 || IdcardUtils.validateCard(idCardInput.getText().toString())) {
                showLoading("密码设置中...");
                ForgetPSWRSARequest request = new ForgetPSWRSARequest();
                request.setAction("resetPassword");
                request.setPassword(passwordInput.getText().toString());
                request.setCode(verifyCode);
                request.setUserName(userName3);
                // The identity number is attached only for cardType "1", whichever card type was
                // picked.
                if (isIdCardType())
                    request.setIdCard(idCardInput.getText().toString());
                // The response goes to handleResetResult, and a failed call goes to
                // handleResetError.
                sendResetRequest(request, this::handleResetResult);
            } else {
                showToast("身份证号不符合规则!");
                return;
            }
        }
    }

    void handleResetResult(ForgetPasswordVerifyCodeResult result) {
        dismissLoading();
        // On success the stored password and phone, the saved user and this user's lock flag (key
        // userName3 plus lock_isset) are cleared before RESULT_OK is returned. A null result shows
        // a fixed failure text, and any other failure shows the server's message.
        if (result != null && result.isSuccess()) {
            //重设密码成功，清除之前的密码和返回到登录页面
            sdMemoryManage.Put("password", "");
            sdMemoryManage.Put("phone", "");
            app.clearUserInfo();
            sdMemoryManage.Put(userName3 + "lock_isset",false);
            Toast.makeText(this, result.getMsg(), Toast.LENGTH_LONG).show();
            setResult(RESULT_OK);
            finish();
        } else {
            Toast.makeText(this, result == null ? "访问失败" : result.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    private void sendResetRequest(ForgetPSWRSARequest request, rx.functions.Action1<? super ForgetPasswordVerifyCodeResult> bSearchResultResultObject) {
        // Runs the call on the IO scheduler and delivers on the main thread; bindToLifecycle
        // unsubscribes at the matching lifecycle event, so no result reaches a finished activity.
        ApiClient.createAccountService("https://www.service-host.example", AccountApi.class).forgetPassword(AccountApi.serviceName, AccountApi.accountClassName, request.toString())
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(this.<ForgetPasswordVerifyCodeResult  >bindToLifecycle())
                .subscribe(bSearchResultResultObject, this::handleResetError);
    }

    /**
     * Hides the loading view first so the screen is usable again after a failed call.
     */
    void handleResetError(Throwable throwable) {
        dismissLoading();
        throwable.printStackTrace();
        showNetworkError(throwable);
    }

    /**
     * Both password fields must be non-empty, and for cardType "1" the identity field must be too.
     * Only emptiness is checked here; the content rules wait for submitReset.
     */
    private void updateConfirmButton() {
        boolean isTrue1 = passwordInput.getText().length() > 0;
        boolean isTrue2 = confirmInput.getText().length() > 0;
        boolean isTrue3 = idCardInput.getText().length() > 0;
        boolean isTrue = isTrue1 & isTrue2;
        if(isIdCardType()){
            isTrue=isTrue & isTrue3;
        }
        confirmButton.setEnabled(isTrue);
    }

}
