/*
 * Drives the registration screen under Robolectric against the in-process backend and checks four
 * things: a successful sign-up that hands the phone number back to the login screen; the refusals
 * for mismatched passwords, a malformed card number and a wrong code; the appeal offered for a
 * card that is already bound; and the sixty-second countdown on the code button. Every action goes
 * through the Screen helpers, which settle the app after each type or tap. The countdown runs on a
 * TestScheduler that setUp installs as Rx's computation scheduler and tearDown removes.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.auth;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MedicareNoAppealActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NewRegisterActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.ServiceAgreeActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TransitionLoginActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import rx.plugins.RxJavaHooks;
import rx.schedulers.TestScheduler;

import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.tap;
import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.text;
import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.toast;
import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, from the login screen's link; its rules and the code button's countdown. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private BackendServer server;
    /**
     * JUnit makes a new instance for each test, so each test gets its own clock starting at zero.
     * Its time moves only when Screen.wait advances it.
     */
    private final TestScheduler clock = new TestScheduler();

    @Before
    public void setUp() {
        server = AppDriver.backend();
        ((HealthCareApplication) AppDriver.context()).clearUserInfo();
        // Every request for the computation scheduler gets the test clock, so timers on it wait
        // for Screen.wait instead of real time. The countdown is one of them, as the 59s and 30s
        // assertions show, and without this those texts could not be checked exactly.
        RxJavaHooks.setOnComputationScheduler(scheduler -> clock);
    }

    @After
    public void tearDown() {
        AppDriver.finish();
        // Restores the default schedulers so the next test class does not inherit this test's
        // clock.
        RxJavaHooks.reset();
    }

    /**
     * The order matters: the phone number must be in its field before the fetch tap, because the
     * code is asked for that number. The texted code can be read from the backend only after the
     * tap has settled. The method returns the same activity, so a test can open and fill in one
     * expression.
     */
    private Activity fill(Activity register, String phone, String password, String confirmation, String medicareNo, String name) {
        type(register, R.id.et_mobile4RegisterActivity, phone);
        // Screen.tap throws if the button is disabled, so fill can run only while no countdown is
        // under way.
        tap(register, R.id.tv_fetch_verifyCode4RegisterActivity);
        type(register, R.id.et_verifyCode4RegisterActivity, server.smsCode(phone));
        type(register, R.id.et_password4RegisterActivity, password);
        type(register, R.id.et_password4RegisterActivity2, confirmation);
        type(register, R.id.id_edit_text_medicine_no, medicareNo);
        type(register, R.id.id_edit_text_realname, name);
        return register;
    }

    @Test
    public void registeringWithTheTextedCodeCreatesTheAccountAndReturnsItsNameToTheLoginScreen() {
        Activity login = Screen.open(TransitionLoginActivity_.class);
        tap(login, R.id.id_btn_register_account);
        // Peeking leaves the for-result request in place and keeps its intent, which receiveResult
        // needs later to hand the register screen's result back.
        Intent asked = shadowOf(login).peekNextStartedActivityForResult().intent;
        Activity register = AppDriver.next();
        assertTrue(register instanceof NewRegisterActivity_);

        fill(register, "13900000031", "pass1234", "pass1234", "B0000007", "吴十");
        // One second after fill's fetch tap, the sixty-second countdown reads 60 − 1 = 59s, which
        // shows the tap started it.
        Screen.wait(clock, 1);
        assertEquals("59s", text(register, R.id.tv_fetch_verifyCode4RegisterActivity));
        tap(register, R.id.ll_register4RegisterActivity);

        assertEquals("注册成功", toast());
        assertEquals("pass1234", server.user("13900000031").get("password").getAsString());
        assertEquals("B0000007", server.user("13900000031").get("medicareNo").getAsString());
        // Robolectric does not return results between activities by itself, so the register
        // screen's result code and intent are passed to the login screen by hand.
        shadowOf(login).receiveResult(asked, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertEquals("13900000031", text(login, R.id.id_edit_login_user_name));
        assertEquals("", text(login, R.id.id_edit_login_user_psw));
    }

    @Test
    public void aWrongCodeAMismatchOrABadCardNumberIsRefusedAndABoundCardOffersTheAppeal() {
        // fill types a valid texted code, so the confirmation differing by one character is the
        // only fault and the mismatch toast is the one expected.
        Activity register = fill(Screen.open(NewRegisterActivity_.class), "13900000032", "pass1234", "pass12345", "B0000006", "钱九");
        tap(register, R.id.ll_register4RegisterActivity);
        assertEquals("俩次密码输入不一致", toast());

        // Each step clears the previous fault and brings in the next, so each toast comes from a
        // single rule.
        type(register, R.id.et_password4RegisterActivity2, "pass1234");
        type(register, R.id.id_edit_text_medicine_no, "B-6");
        tap(register, R.id.ll_register4RegisterActivity);
        assertEquals("社保卡号输入不符合规则!", toast());

        type(register, R.id.id_edit_text_medicine_no, "B0000006");
        // wrongCode always returns a code different from the texted one.
        type(register, R.id.et_verifyCode4RegisterActivity, Screen.wrongCode(server.smsCode("13900000032")));
        tap(register, R.id.ll_register4RegisterActivity);
        assertEquals("验证码错误", toast());
        assertNull(server.user("13900000032"));

        type(register, R.id.et_verifyCode4RegisterActivity, server.smsCode("13900000032"));
        // With a valid code and matching passwords, this card and name lead to a dialog instead of
        // an account, and confirming that dialog opens the appeal screen.
        type(register, R.id.id_edit_text_medicine_no, "A0000001");
        type(register, R.id.id_edit_text_realname, "张三");
        tap(register, R.id.ll_register4RegisterActivity);
        Screen.tapDialogButton("确定");
        assertTrue(AppDriver.next() instanceof MedicareNoAppealActivity_);
        assertNull(server.user("13900000032"));
    }

    @Test
    public void theCodeButtonWaitsAMinuteBeforeAnotherCodeAndTheAgreementOpens() {
        Activity register = Screen.open(NewRegisterActivity_.class);
        // The view is read directly because Screen.tap would throw while it is disabled.
        TextView fetch = register.findViewById(R.id.tv_fetch_verifyCode4RegisterActivity);
        type(register, R.id.et_mobile4RegisterActivity, "13900000033");
        tap(register, R.id.tv_fetch_verifyCode4RegisterActivity);
        // 60 − 30 leaves 30s, and the button stays disabled until the count ends.
        Screen.wait(clock, 30);
        assertEquals("30s", fetch.getText().toString());
        assertFalse(fetch.isEnabled());

        // Thirty more seconds make sixty, so the label returns and the button is enabled again.
        Screen.wait(clock, 30);
        assertEquals("点击获取", fetch.getText().toString());
        assertTrue(fetch.isEnabled());

        tap(register, R.id.id_text_service_agree);
        Activity agreement = AppDriver.next();
        assertTrue(agreement instanceof ServiceAgreeActivity_);
        // The agreement screen is handed the bundled asset page through the "url" extra.
        assertEquals("file:///android_asset/service_agreement.html", agreement.getIntent().getStringExtra("url"));
    }
}
