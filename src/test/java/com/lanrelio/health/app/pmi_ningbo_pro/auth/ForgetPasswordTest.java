/*
 * Covers password recovery across two screens. verify types the phone, asks for a code, enters the
 * code the backend recorded as texted and returns the second screen. newPassword fills both
 * password fields and the ID field, then confirms. The real-name test starts from the login
 * screen, needs the ID row to be shown, and finally logs in with the new password. The error tests
 * check each step's refusals and that the server still holds the old password. prefs holds the
 * app's stored settings, so the per-number gesture flag can be set before a reset and checked
 * after it.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.auth;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.ForgetPasswordNextActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NewForgetPasswordActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TransitionLoginActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.tap;
import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.text;
import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.toast;
import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten password: the code texted to the phone, then a new password (and the ID number of a real-name account). */
@RunWith(RobolectricTestRunner.class)
public class ForgetPasswordTest {
    private BackendServer server;
    private HealthCareApplication app;
    private SDMemoryManage prefs;

    @Before
    public void setUp() {
        server = AppDriver.backend();
        app = (HealthCareApplication) AppDriver.context();
        app.clearUserInfo();
        prefs = SDMemoryManage.getInstance(app);
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    /** Step 1 for a phone: the code is sent and, read from the text message, checked; returns step 2. */
    private Activity verify(Activity forget, String phone) {
        type(forget, R.id.et_mobile4ForgetPasswordActivity, phone);
        tap(forget, R.id.tv_fetch_verifyCode4ForgetPasswordActivity);
        assertEquals("验证码发送成功", toast());
        type(forget, R.id.et_verifyCode4ForgetPasswordActivity, server.smsCode(phone));
        tap(forget, R.id.ll_next4ForgetPasswordActivity);
        // The returned screen is the one the next tap started; callers check its type or use it
        // for step two.
        return AppDriver.next();
    }

    private static void newPassword(Activity next, String password, String idNumber) {
        type(next, R.id.et_password4ForgetPasswordNextActivity, password);
        // The same value goes into both password fields, so in the error test only the ID number
        // decides the outcome.
        type(next, R.id.et_password4ForgetPasswordNextActivity2, password);
        type(next, R.id.et_idcard_number4ForgetPasswordNextActivity, idNumber);
        tap(next, R.id.ll_confirm4ForgetPasswordNextActivity);
    }

    @Test
    public void aRealNameAccountSetsANewPasswordWithItsIdNumberAndLogsInWithIt() {
        // The gesture flag is keyed by the phone number followed by a fixed suffix; it is set true
        // here so the reset can be seen to clear it.
        prefs.Put("13900000013lock_isset", true);
        Activity login = Screen.open(TransitionLoginActivity_.class);
        tap(login, R.id.id_btn_forget_password);
        Activity forget = AppDriver.next();

        Activity next = verify(forget, "13900000013");
        assertTrue(next instanceof ForgetPasswordNextActivity_);
        // For this account the ID row must be visible, since newPassword types the ID number into
        // it.
        assertEquals(View.VISIBLE, next.findViewById(R.id.ll_idcard_number4ForgetPasswordNextActivity).getVisibility());
        newPassword(next, "newpw789", "330203199206200030");

        assertEquals("密码重置成功", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(next).getResultCode());
        // A successful reset must leave this number's gesture flag false.
        assertFalse(prefs.getBoolean("13900000013lock_isset"));
        // A fresh login screen is opened and the new password typed into it; success is seen in
        // the stored user name.
        Activity again = Screen.open(TransitionLoginActivity_.class);
        type(again, R.id.id_edit_login_user_name, "13900000013");
        type(again, R.id.id_edit_login_user_psw, "newpw789");
        tap(again, R.id.id_btn_login);
        assertEquals("13900000013", app.loadUserInfo().getUserName());
    }

    @Test
    public void aWrongCodeStopsStepOneAndAWrongIdNumberStopsStepTwo() {
        Activity forget = Screen.open(NewForgetPasswordActivity_.class);
        type(forget, R.id.et_mobile4ForgetPasswordActivity, "13900000015");
        tap(forget, R.id.tv_fetch_verifyCode4ForgetPasswordActivity);
        type(forget, R.id.et_verifyCode4ForgetPasswordActivity, Screen.wrongCode(server.smsCode("13900000015")));
        tap(forget, R.id.ll_next4ForgetPasswordActivity);
        assertEquals("验证码错误", toast());
        // Step one stays on this screen, so a fresh forget screen is opened below to pass it with
        // the right code.
        assertNull(shadowOf(app).getNextStartedActivity());

        Activity next = verify(Screen.open(NewForgetPasswordActivity_.class), "13900000015");
        // Two refusals in order: an ID number that fails the format check, then a well-formed one
        // that does not match the account's real-name record.
        newPassword(next, "newpw789", "330203199206200031");
        assertEquals("身份证号不符合规则!", toast());
        newPassword(next, "newpw789", "330203199001011236");
        assertEquals("证件号码与实名信息不符", toast());

        tap(next, R.id.id_dropdown_menu);
        // The popup is read from the application shadow, since a PopupWindow is a separate window
        // and not part of the screen's own view tree.
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_socialcard).performClick();
        assertEquals("社会保障号", text(next, R.id.tv_type_select));
        // The server still holds the original password, so neither refused reset changed it.
        assertEquals("abc12345", server.user("13900000015").get("password").getAsString());
    }

    @Test
    public void anUnknownPhoneGetsNoCodeAndTheFormatIsCheckedFirst() {
        Activity forget = Screen.open(NewForgetPasswordActivity_.class);
        // A number starting with 2 fails the format check first; the next number is well formed
        // but has no account.
        type(forget, R.id.et_mobile4ForgetPasswordActivity, "23900000013");
        tap(forget, R.id.tv_fetch_verifyCode4ForgetPasswordActivity);
        assertEquals("手机号码格式不正确", toast());
        type(forget, R.id.et_mobile4ForgetPasswordActivity, "13911110000");
        tap(forget, R.id.tv_fetch_verifyCode4ForgetPasswordActivity);
        assertEquals("该用户不存在", toast());
        // No code was recorded for the unknown number, and the fetch button still shows its
        // initial label.
        assertNull(server.smsCode("13911110000"));
        assertEquals("点击获取", text(forget, R.id.tv_fetch_verifyCode4ForgetPasswordActivity));
    }
}
