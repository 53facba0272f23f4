/*
 * Drives the UnionPay quick-pay screen under Robolectric along three paths: a signed card paid
 * from the cards screen, a phone number that differs from the reserved one, and a payment started
 * without the check that reaches the cards from the order screen. Each path taps the first card,
 * types the phone, asks for a code, types the code the server gives for the reserved phone and
 * taps pay. Each test then checks the next activity, the text or toast shown, the answer code and
 * the flags stored on the order.
 */
package com.lanrelio.ybtpay;

import android.app.Activity;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.ybtpay.ui.activity.YbtPayInfoActivity;
import com.lanrelio.ybtpay.ui.activity.YbtPayResultActivity;
import com.lanrelio.ybtpay.ui.activity.YbtUpPayActivity;
import com.lanrelio.ybtpay.ui.activity.YbtZfPayResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.PayRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J7: UnionPay quick pay with the texted code (银联支付) and the result screens. */
@RunWith(RobolectricTestRunner.class)
public class UnionPayTest {
    /**
     * Only this number gets a code; the second test shows that any other number gets a mismatch
     * toast.
     */
    private static final String RESERVED_PHONE = "13900000011";

    @Before
    public void setUp() {
        Pay.setUp();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    /**
     * Every test pays with row 0 of the card list.
     */
    static Activity unionPay(Activity cards) {
        BankCardTest.tapRow(cards, "bankcard_listview", 0);
        Activity pay = AppDriver.next();
        assertTrue(pay instanceof YbtUpPayActivity);
        return pay;
    }

    static void payWithTheTextedCode(Activity pay) {
        Pay.type(pay, "edit_bind_cellphone", RESERVED_PHONE);
        Pay.tap(pay, "tv_uppay_getSms");
        Pay.type(pay, "edit_uppay_code", Pay.server.smsCode(RESERVED_PHONE));
        Pay.tap(pay, "btn_uppay");
    }

    @Test
    public void aSignedCardPaysTheSelfPaidPartInFenAndTheResultShowsTheAmount() {
        // Lets the server pay the next charge; without it, as the second test shows, the answer is
        // 2008 and the order stays unpaid.
        PayRoutes.payNext();
        Activity pay = unionPay(BankCardTest.cardsScreen());
        payWithTheTextedCode(pay);

        Activity result = AppDriver.next();
        assertTrue(result instanceof YbtPayResultActivity);
        assertTrue(AppDriver.texts(result).contains("您已成功支付0.29元"));
        assertEquals("1000", Pay.answer().getCode());
        assertTrue(PayRoutes.order("ZY2026001").has("paid"));
    }

    @Test
    public void aWrongPhoneGetsNoCodeAndUnlessTheServerPaysTheChargeIsAnsweredUnpaid() {
        Activity pay = unionPay(BankCardTest.cardsScreen());
        Pay.type(pay, "edit_bind_cellphone", "13900000099");
        Pay.tap(pay, "tv_uppay_getSms");
        assertEquals("手机号与银行预留手机号不一致", Pay.toast());

        // This types the reserved number over the wrong one, so the code is sent, but with no
        // payNext the pay screen closes.
        payWithTheTextedCode(pay);
        assertEquals("验证码发送成功", Pay.toast());
        assertEquals("2008", Pay.answer().getCode());
        assertTrue(pay.isFinishing());
        assertFalse(PayRoutes.order("ZY2026001").has("paid"));
    }

    @Test
    public void aPaymentStartedWithoutTheCheckGoesStraightToTheCardsAndEndsOnThePlainResult() {
        PayRoutes.payNext();
        // Starting from a page and a user opens the order info screen first, then its pay button
        // leads to the cards.
        Pay.start(Pay.page("ZY2026003", "201.13", "200.00", "1.13", "2"), Pay.user("李四", "B0000002", "330203198503150020"));
        Activity order = AppDriver.next();
        assertTrue(order instanceof YbtPayInfoActivity);
        Pay.tap(order, "btn_to_pay");
        Activity pay = unionPay(AppDriver.next());
        payWithTheTextedCode(pay);

        // This path ends on the Zf result screen, not the result screen the first test reaches.
        assertTrue(AppDriver.next() instanceof YbtZfPayResultActivity);
        assertEquals("1000", Pay.answer().getCode());
        assertFalse(PayRoutes.order("ZY2026003").has("locked"));
        assertTrue(PayRoutes.order("ZY2026003").has("paid"));
    }
}
