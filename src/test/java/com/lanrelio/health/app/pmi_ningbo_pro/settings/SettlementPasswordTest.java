/*
 * Drives the security centre's settlement-password screens under Robolectric against the
 * in-process backend, checking both the toasts the app shows and the password the backend ends up
 * storing. setUp gives account PHONE open payment and no password on the server before logging in,
 * so every test starts without a settlement password and raises isPaypwd itself when it needs one.
 * The first four tests enter through settlementMenu and then follow each started screen with
 * AppDriver.next(), typing into fields and tapping buttons by view id. The tests with isPaypwd at
 * "1" reach the set screen directly, while the one with "0" passes through the phone check first.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.settings;

import android.app.Activity;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.CellphoneValidateActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MedicineChangeActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.SecurityGuardActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.SettlementPwdActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.SettlementPwdResetActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.SettlementPwdSetActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.tap;
import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.toast;
import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The security centre and the settlement password: set through the phone check, reset, and the password rules. */
@RunWith(RobolectricTestRunner.class)
public class SettlementPasswordTest {
    /**
     * The account every test uses except the last, which logs in as a second number.
     */
    private static final String PHONE = "13700000033";
    private BackendServer server;

    @Before
    public void setUp() {
        // The three property edits below run before logIn, so the session starts with isOpenpay
        // "1", isPaypwd "0" and no paypwd entry on the server.
        server = AppDriver.backend();
        server.user(PHONE).addProperty("isOpenpay", "1");
        server.user(PHONE).addProperty("isPaypwd", "0");
        server.user(PHONE).remove("paypwd");
        Person.logIn(server, PHONE);
        // Sets the stored home_power_press value to 0 before any screen opens.
        Person.prefs().Put("home_power_press", 0);
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    /**
     * Opens the security centre, checks that the card-change button is hidden for this account,
     * taps the balance-password entry and returns the settlement menu it starts.
     */
    private Activity settlementMenu() {
        Activity security = Person.open(SecurityGuardActivity_.class);
        assertFalse(security.findViewById(R.id.id_btn_medicine_no_change).isShown());
        tap(security, R.id.tv_balance_pwd);
        Activity menu = AppDriver.next();
        assertTrue(menu instanceof SettlementPwdActivity_);
        return menu;
    }

    @Test
    public void theSecurityCentreLeadsToSettingThePasswordAfterThePhoneCheck() {
        // With isPaypwd still "0" from setUp, tapping set goes through CellphoneValidateActivity_
        // first, and the SMS code is read from the backend after getSms is tapped.
        tap(settlementMenu(), R.id.tv_setPwd);
        Activity validate = AppDriver.next();
        assertTrue(validate instanceof CellphoneValidateActivity_);
        tap(validate, R.id.getSms);
        type(validate, R.id.identify_code, server.smsCode(PHONE));
        tap(validate, R.id.reBindMobile);
        Activity set = AppDriver.next();
        assertTrue(set instanceof SettlementPwdSetActivity_);

        type(set, R.id.edit_new_pwd, "246810");
        type(set, R.id.edit__pwd_again, "246810");
        tap(set, R.id.btn_update_pwd);

        // Success is checked four ways: the toast, the password on the server, the isPaypwd flag
        // the app now saves locally, and the set screen's RESULT_OK for its caller.
        assertEquals("结算密码设置成功", toast());
        assertEquals("246810", server.user(PHONE).get("paypwd").getAsString());
        assertEquals("1", Person.app().loadUserInfo().getIsPaypwd());
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
    }

    @Test
    public void theNewPasswordMustHaveSixCharactersTwiceAndTheOldOneMustBeRight() {
        // The password exists on both sides here: the server holds 135790 and the saved UserInfo
        // is marked isPaypwd "1", so tv_setPwd opens the set screen without the phone check.
        server.user(PHONE).addProperty("isPaypwd", "1");
        server.user(PHONE).addProperty("paypwd", "135790");
        UserInfo user = Person.app().loadUserInfo();
        user.setIsPaypwd("1");
        Person.app().saveUserInfo(user);
        tap(settlementMenu(), R.id.tv_setPwd);
        Activity set = AppDriver.next();
        assertTrue(set instanceof SettlementPwdSetActivity_);

        // Five characters fail the length rule before anything else is checked.
        type(set, R.id.edit_new_pwd, "12345");
        type(set, R.id.edit__pwd_again, "12345");
        tap(set, R.id.btn_update_pwd);
        assertEquals("新密码必须是6位", toast());
        // Six characters that differ between the two fields fail the match rule.
        type(set, R.id.edit_new_pwd, "123456");
        type(set, R.id.edit__pwd_again, "123457");
        tap(set, R.id.btn_update_pwd);
        assertEquals("两次输入的新密码不同", toast());
        // Only the current-password and confirm fields are retyped; edit_new_pwd still holds
        // 123456 from the step before, so both new fields read 123456 and the check moves on to
        // the old password, where 000000 is wrong.
        type(set, R.id.edit_curr_pwd, "000000");
        type(set, R.id.edit__pwd_again, "123456");
        tap(set, R.id.btn_update_pwd);
        assertEquals("原支付密码错误", toast());
        // None of the three rejected attempts changed the stored password.
        assertEquals("135790", server.user(PHONE).get("paypwd").getAsString());
    }

    @Test
    public void onceSetThePasswordIsChangedWithTheOldOne() {
        server.user(PHONE).addProperty("isPaypwd", "1");
        server.user(PHONE).addProperty("paypwd", "135790");
        // Logs in again after the server change, where the test above edits the saved UserInfo
        // instead.
        Person.logIn(server, PHONE);
        tap(settlementMenu(), R.id.tv_setPwd);
        Activity set = AppDriver.next();
        // The right old password plus a matching six-character pair replaces 135790 with 864200 on
        // the server.
        type(set, R.id.edit_curr_pwd, "135790");
        type(set, R.id.edit_new_pwd, "864200");
        type(set, R.id.edit__pwd_again, "864200");
        tap(set, R.id.btn_update_pwd);

        assertEquals("结算密码设置成功", toast());
        assertEquals("864200", server.user(PHONE).get("paypwd").getAsString());
    }

    @Test
    public void theResetScreenSetsANewPasswordWithTheCheckedCode() {
        // No paypwd is put on the server here; only the isPaypwd flag is raised, on the server and
        // in the saved UserInfo.
        server.user(PHONE).addProperty("isPaypwd", "1");
        UserInfo user = Person.app().loadUserInfo();
        user.setIsPaypwd("1");
        Person.app().saveUserInfo(user);
        tap(settlementMenu(), R.id.tv_resetPwd);
        Activity validate = AppDriver.next();
        // The reset entry tags the phone check with fromType 2, which is checked before the code
        // is sent.
        assertEquals(2, validate.getIntent().getIntExtra("fromType", 0));
        tap(validate, R.id.getSms);
        type(validate, R.id.identify_code, server.smsCode(PHONE));
        tap(validate, R.id.reBindMobile);
        Activity reset = AppDriver.next();
        assertTrue(reset instanceof SettlementPwdResetActivity_);

        type(reset, R.id.edit_new_pwd, "975310");
        type(reset, R.id.edit__pwd_again, "975310");
        tap(reset, R.id.btn_update_pwd);

        // The reset screen has its own success toast, and the server now holds 975310.
        assertEquals("密码重置成功", toast());
        assertEquals("975310", server.user(PHONE).get("paypwd").getAsString());
    }

    @Test
    public void aUserNotRealNamedSeesTheCardChangeButNoSettlementPassword() {
        // Logs in as a second account from the backend's data, for which the security centre hides
        // the balance-password entry and shows the card-change button that leads to
        // MedicineChangeActivity_.
        Person.logIn(server, "13700000037");
        Activity security = Person.open(SecurityGuardActivity_.class);
        assertFalse(security.findViewById(R.id.tv_balance_pwd).isShown());
        tap(security, R.id.id_btn_medicine_no_change);
        assertTrue(AppDriver.next() instanceof MedicineChangeActivity_);
    }
}
