/*
 * Tests of the checks that come before an order. Each run starts a payment with payType "1" and
 * taps the settlement-password choice in the dialog this opens. B0000002 already has a settlement
 * password, so a six-digit grid in the dialog checks it. B0000003 has none, so the app goes to a
 * phone-code screen and then a screen that sets the password, after which the order opens. The
 * outcome is read from toasts, from the next started screen and from the backend account through
 * PayRoutes.
 */
package com.lanrelio.ybtpay;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.ybtpay.ui.activity.YbtCellphoneValidateActivity;
import com.lanrelio.ybtpay.ui.activity.YbtPayInfoActivity;
import com.lanrelio.ybtpay.ui.activity.YbtSettlementPwdSetActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.PayRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J3/J4: choosing the check, the settlement password dialog, the phone check and setting the password. */
@RunWith(RobolectricTestRunner.class)
public class CheckTest {

    @Before
    public void setUp() {
        Pay.setUp();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    private void startAs(String name, String medicareNo, String idCard) {
        // Every test uses the same order, ZY2026001 with 100.29 = 100.00 + 0.29, so only the
        // person changes.
        Pay.start(Pay.page("ZY2026001", "100.29", "100.00", "0.29", "1"), Pay.user(name, medicareNo, idCard));
    }

    @Test
    public void theRightSettlementPasswordOpensTheOrder() {
        startAs("李四", "B0000002", "330203198503150020");
        Pay.tap(Pay.dialog(), "tv_settlement_pwd");
        // 135790 is the password the backend holds for B0000002.
        Pay.enterPayPassword("135790");

        assertEquals("验证成功", Pay.toast());
        assertTrue(AppDriver.next() instanceof YbtPayInfoActivity);
    }

    @Test
    public void aShortOrWrongPasswordSaysWhyAndTheDialogAsksAgain() {
        startAs("李四", "B0000002", "330203198503150020");
        Pay.tap(Pay.dialog(), "tv_settlement_pwd");
        // Five digits gets the length message. The dialog stays open for another try.
        Pay.enterPayPassword("13579");
        assertEquals("请输入六位数字密码", Pay.toast());

        Pay.enterPayPassword("111111");
        assertEquals("结算密码错误", Pay.toast());
        // After a wrong password the grid is still shown and no next screen was asked for.
        assertNotNull(Pay.view(Pay.dialog(), "edit_password"));
        assertNull(Pay.nextIntent());
    }

    @Test
    public void withoutAPasswordThePhoneCheckAndANewPasswordLeadToTheOrder() {
        startAs("王五", "B0000003", "330203199206200030");
        Pay.tap(Pay.dialog(), "tv_settlement_pwd");
        Activity phone = AppDriver.next();
        assertTrue(phone instanceof YbtCellphoneValidateActivity);
        // The phone screen shows the number on record for B0000003.
        assertTrue(AppDriver.texts(phone).contains("13900000013"));

        Pay.tap(phone, "tv_getSms");
        // The code is read from what the server texted, so the test depends on no fixed code.
        Pay.type(phone, "edit_identify_code", Pay.server.smsCode("13900000013"));
        Pay.tap(phone, "btn_validate_code");
        Activity set = AppDriver.next();
        assertTrue(set instanceof YbtSettlementPwdSetActivity);

        Pay.type(set, "edit_new_pwd", "246810");
        // This field id has a doubled underscore, and it must match the layout exactly.
        Pay.type(set, "edit__pwd_again", "246810");
        Pay.tap(set, "btn_set_pwd");

        JsonObject account = PayRoutes.account("B0000003");
        // The server stores the new password and sets isPaypwd to "1".
        assertEquals("246810", account.get("paypwd").getAsString());
        assertEquals("1", account.get("isPaypwd").getAsString());
        assertTrue(AppDriver.next() instanceof YbtPayInfoActivity);
    }

    @Test
    public void aWrongCodeAShortOrUnequalPasswordIsRefused() {
        startAs("王五", "B0000003", "330203199206200030");
        Pay.tap(Pay.dialog(), "tv_settlement_pwd");
        Activity phone = AppDriver.next();
        Pay.tap(phone, "tv_getSms");
        String code = Pay.server.smsCode("13900000013");
        // Any six-digit code that differs from the texted one serves as a wrong code.
        Pay.type(phone, "edit_identify_code", code.equals("000000") ? "000001" : "000000");
        Pay.tap(phone, "btn_validate_code");
        assertEquals("验证码错误", Pay.toast());
        assertNull(Pay.nextIntent());

        Pay.type(phone, "edit_identify_code", code);
        Pay.tap(phone, "btn_validate_code");
        Activity set = AppDriver.next();
        Pay.type(set, "edit_new_pwd", "24681");
        Pay.type(set, "edit__pwd_again", "24681");
        Pay.tap(set, "btn_set_pwd");
        // The length is checked first. The next attempt has equal lengths but different values, so
        // it gets the mismatch message.
        assertEquals("密码需为6位数字", Pay.toast());
        Pay.type(set, "edit_new_pwd", "246810");
        Pay.type(set, "edit__pwd_again", "246811");
        Pay.tap(set, "btn_set_pwd");
        assertEquals("俩次输入的密码不一致", Pay.toast());
        // isPaypwd stays "0", so nothing was stored.
        assertEquals("0", PayRoutes.account("B0000003").get("isPaypwd").getAsString());
    }
}
