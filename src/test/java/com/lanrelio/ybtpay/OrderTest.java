/*
 * Tests of the order screen that Pay.orderScreen reaches through the password check. A fully
 * covered order, with self-paid "0", goes to the result screen. The first time it is answered 2007
 * and locked but not paid; after PayRoutes.payNext it is answered 1000. Unknown or already-paid
 * orders are refused at the lock and finish the screen, and leaving the screen answers 1002
 * without locking.
 */
package com.lanrelio.ybtpay;

import android.app.Activity;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.ybtpay.ui.activity.YbtPayResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import backend.PayRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J5: the order screen (支付订单), its channel and the order lock; J7: the result of an order the medicare account covers. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

    @Before
    public void setUp() {
        Pay.setUp();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    @Test
    public void aFullyCoveredOrderIsLockedAndAnsweredUnpaidUntilTheServerPaysIt() {
        // The self-paid part is "0", so the medicare account covers the whole order.
        Activity order = Pay.orderScreen("ZY2026002", "56.80", "56.80", "0");
        // The amounts are shown with one decimal, as ¥56.8 and ¥0.0.
        assertTrue(AppDriver.texts(order).containsAll(Arrays.asList("支付订单", "ZY2026002", "住院结算", "¥56.8", "¥0.0")));
        // This channel is checked by default.
        assertTrue(((android.widget.RadioButton) order.findViewById(Pay.id("btn_pay_jinrong"))).isChecked());

        Pay.tap(order, "btn_to_pay");
        assertTrue(AppDriver.next() instanceof YbtPayResultActivity);
        // The order is locked on the server but not marked paid, so the answer is 2007.
        assertEquals("2007", Pay.answer().getCode());
        assertEquals("订单未支付", Pay.answer().getMsg());
        assertTrue(PayRoutes.order("ZY2026002").has("locked"));
        assertFalse(PayRoutes.order("ZY2026002").has("paid"));

        // After payNext, the same order is retried and answered 1000.
        PayRoutes.payNext();
        order = Pay.orderScreen("ZY2026002", "56.80", "56.80", "0");
        Pay.tap(order, "btn_to_pay");
        AppDriver.next();
        assertEquals("1000", Pay.answer().getCode());
        assertEquals("支付成功", Pay.answer().getMsg());
    }

    @Test
    public void anUnknownOrAlreadyPaidOrderIsRefusedAtTheLockAndEndsThePayment() {
        // The order number ZY2026999 is unknown to the backend.
        Activity order = Pay.orderScreen("ZY2026999", "56.80", "56.80", "0");
        Pay.tap(order, "btn_to_pay");
        assertEquals("订单不存在", Pay.answer().getMsg());
        assertTrue(order.isFinishing());

        // The order is marked paid directly in the backend data, so the lock refuses it with 2005.
        PayRoutes.order("ZY2026002").addProperty("paid", true);
        order = Pay.orderScreen("ZY2026002", "56.80", "56.80", "0");
        Pay.tap(order, "btn_to_pay");
        assertEquals("2005", Pay.answer().getCode());
    }

    @Test
    public void leavingTheOrderCancelsThePayment() {
        Activity order = Pay.orderScreen("ZY2026001", "100.29", "100.00", "0.29");
        Pay.tap(order, "img_to_back");

        assertEquals("1002", Pay.answer().getCode());
        assertTrue(order.isFinishing());
        // Leaving before paying never locks the order.
        assertFalse(PayRoutes.order("ZY2026001").has("locked"));
    }
}
