/*
 * Covers opening the payment account and turning on mobile pay, driving pay screens through the
 * Pay helpers and reading account records through PayRoutes. Pay.start with the same page
 * arguments leads either to the information-input screen or, for user B0000004, straight to the
 * open-mobile-pay screen. Entering a phone and password checks the input locally before anything
 * is sent, then registers the account and goes on to the face check. A phone that is already
 * registered is answered with the server's code and message and ends the input screen.
 */
package com.lanrelio.ybtpay;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.ybtpay.ui.activity.LivingCheckActivity;
import com.lanrelio.ybtpay.ui.activity.YbtOpenMobilePayActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.PayRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J2: opening the payment account (信息录入) and turning on mobile pay (开通移动支付). */
@RunWith(RobolectricTestRunner.class)
public class AccountOpeningTest {

    @Before
    public void setUp() {
        // Pay.setUp prepares each test, and only AppDriver.finish runs after it.
        Pay.setUp();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    private Activity informationInput() {
        // The screen reached is taken with AppDriver.next() after starting the payment with this
        // page and user.
        Pay.start(Pay.page("ZY2026001", "100.29", "100.00", "0.29", "1"), Pay.user("张三", "A0000001", "330203199001011234"));
        return AppDriver.next();
    }

    @Test
    public void registeringOpensTheAccountAndGoesOnToTheFaceCheck() {
        Activity input = informationInput();
        // An eleven-digit phone and a password of letters and digits, eight characters long, pass
        // every local check.
        Pay.type(input, "edit_cellphone", "13800000031");
        Pay.type(input, "edit_password", "abc12345");
        Pay.tap(input, "tv_info_next");

        JsonObject account = PayRoutes.account("A0000001");
        assertEquals("13800000031", account.get("userName").getAsString());
        assertEquals("1", account.get("userStatus").getAsString());
        Intent face = Pay.nextIntent();
        assertEquals(LivingCheckActivity.class.getName(), face.getComponent().getClassName());
        // The face check receives the userId the server assigned and the user's id card number.
        assertEquals(account.get("userId").getAsString(), face.getStringExtra("userId"));
        assertEquals("330203199001011234", face.getStringExtra("idCard"));
    }

    @Test
    public void aBadPhoneOrPasswordIsRefusedBeforeAnythingIsSent() {
        Activity input = informationInput();
        // A ten-digit phone is refused first.
        Pay.type(input, "edit_cellphone", "1380000003");
        Pay.type(input, "edit_password", "abc12345");
        Pay.tap(input, "tv_info_next");
        assertEquals("手机号码格式不正确", Pay.toast());

        Pay.type(input, "edit_cellphone", "13800000031");
        // Five characters is below the range of 6 to 16.
        Pay.type(input, "edit_password", "ab123");
        Pay.tap(input, "tv_info_next");
        assertEquals("密码至少为6位,不能超过16位", Pay.toast());

        // Eight letters fit the length but lack a digit.
        Pay.type(input, "edit_password", "abcdefgh");
        Pay.tap(input, "tv_info_next");
        assertEquals("密码必须包含字母和数字", Pay.toast());
        // No account exists afterwards, so none of the refused inputs reached the server.
        assertNull(PayRoutes.account("A0000001"));
    }

    @Test
    public void aPhoneAlreadyRegisteredIsAnsweredWithTheServersMessage() {
        Activity input = informationInput();
        Pay.type(input, "edit_cellphone", "13900000011");
        Pay.type(input, "edit_password", "abc12345");
        Pay.tap(input, "tv_info_next");

        // The server's code and message are kept in the answer Pay exposes.
        assertEquals("2013", Pay.answer().getCode());
        assertEquals("该手机号已注册", Pay.answer().getMsg());
        assertTrue(input.isFinishing());
    }

    @Test
    public void turningOnMobilePayAfterAgreeingLetsAVerifiedPayerChooseTheCheck() {
        Pay.start(Pay.page("ZY2026001", "100.29", "100.00", "0.29", "1"), Pay.user("赵六", "B0000004", "330203198808080043"));
        Activity open = AppDriver.next();
        assertTrue(open instanceof YbtOpenMobilePayActivity);

        // The first tap unchecks the agreement and disables the button, and the second tap checks
        // it again before opening.
        Pay.tap(open, "img_check_agree");
        assertFalse(open.findViewById(Pay.id("btn_open_mobilePay")).isEnabled());
        Pay.tap(open, "img_check_agree");
        Pay.tap(open, "btn_open_mobilePay");

        assertEquals("1", PayRoutes.account("B0000004").get("isOpenpay").getAsString());
        // After opening, a dialog offers the face check as one of the choices.
        assertNotNull(Pay.view(Pay.dialog(), "tv_face_check"));
    }
}
