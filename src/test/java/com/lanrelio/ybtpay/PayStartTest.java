/*
 * Tests of how a payment starts, both from the web page's JSON through Pay.start and through the
 * older YBTPayClient.pay call. A person without an account is sent to the input screen with no
 * answer yet. An empty field, an unknown app key or an unknown person is answered with its code
 * and starts no screen. The older entry checks its own fields, shows its own order in place of an
 * earlier one, and can be paid with a card through UnionPayTest's helpers. Answers are collected
 * in Pay.answers, and the paid state is read through PayRoutes.
 */
package com.lanrelio.ybtpay;

import android.app.Activity;
import android.content.Intent;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.ybtpay.ui.activity.YbtBudgetResultActivity;
import com.lanrelio.ybtpay.ui.activity.YbtInformationInputActivity;
import com.lanrelio.ybtpay.ui.activity.YbtPayInfoActivity;
import com.lanrelio.ybtpay.ui.activity.YbtZfPayResultActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import backend.PayRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J1: the start of a payment from the web page's ybtInsidePay handler, and the legacy pay() entry (J8). */
@RunWith(RobolectricTestRunner.class)
public class PayStartTest {

    @Before
    public void setUp() {
        Pay.setUp();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    @Test
    public void aPersonWithoutAPaymentAccountIsSentToOpenOne() {
        // A0000001 has no payment account.
        Pay.start(Pay.page("ZY2026001", "100.29", "100.00", "0.29", "1"), Pay.user("张三", "A0000001", "330203199001011234"));

        Activity input = AppDriver.next();
        assertTrue(input instanceof YbtInformationInputActivity);
        assertTrue(AppDriver.texts(input).containsAll(Arrays.asList("信息录入", "张三", "A0000001")));
        // Being sent to open an account produces no answer yet.
        assertTrue(Pay.answers.isEmpty());
    }

    @Test
    public void aMissingFieldAnUnknownMerchantOrAnUninsuredPersonIsAnsweredWithItsCode() {
        // An empty self-paid amount is answered 1009.
        Pay.start(Pay.page("ZY2026001", "100.29", "100.00", "", "1"), Pay.user("张三", "A0000001", "330203199001011234"));
        assertEquals("1009", Pay.answer().getCode());
        assertEquals("自费金额不能为空", Pay.answer().getMsg());

        // Changing the app key gives an unknown merchant, answered 2001.
        Pay.start(Pay.page("ZY2026001", "100.29", "100.00", "0.29", "1").replace(Pay.APP_KEY, "OTHER"),
                Pay.user("张三", "A0000001", "330203199001011234"));
        assertEquals("2001", Pay.answer().getCode());

        // X9999999 is not insured. The message says so and no screen starts.
        Pay.start(Pay.page("ZY2026001", "100.29", "100.00", "0.29", "1"), Pay.user("某人", "X9999999", "330203199001019999"));
        assertEquals("未查询到参保信息", Pay.answer().getMsg());
        assertEquals(null, Pay.nextIntent());
    }

    @Test
    public void theLegacyPayEntryChecksItsFieldsShowsItsOwnOrderInPlaceOfAnEarlierOneAndTheBudgetScreenShowsIt() {
        Pay.start(Pay.page("ZY2026001", "100.29", "100.00", "0.29", "1"), Pay.user("张三", "A0000001", "330203199001011234"));
        // This takes the input screen that the first start asked for, so it is not mistaken for
        // the order screen below.
        Pay.nextIntent();
        Activity host = AppDriver.build(Activity.class, null).setup().get();
        YBTPayClient client = YBTPayClient.getInstance();
        // The seventh argument, the submission time, is empty and is refused.
        client.pay(host, Pay.APP_KEY, "ZY2026003", "201.13", "01", "住院", "", "330203198503150020", "B0000002", "李四",
                result -> Pay.answers.add(result));
        assertEquals("订单提交时间不能为空", Pay.answer().getMsg());

        client.pay(host, Pay.APP_KEY, "ZY2026003", "201.13", "01", "住院", "2026-12-16 10:00:00", "330203198503150020",
                "B0000002", "李四", result -> Pay.answers.add(result));
        AppDriver.settle();
        Activity order = AppDriver.next();
        assertTrue(order instanceof YbtPayInfoActivity);
        List<String> shown = AppDriver.texts(order);
        assertTrue(shown.containsAll(Arrays.asList("ZY2026003", "住院", "¥201.13")));
        // The earlier page order's subject and its 0.29 self-paid part are not shown, because the
        // older entry's own order replaced it.
        assertFalse(shown.contains("住院结算") || shown.contains("¥0.29"));

        // The budget screen is started directly with the card and face extras. It shows 201.13
        // split into 200.0 and 1.13.
        Intent budget = new Intent(host, YbtBudgetResultActivity.class).putExtra("medicalCard", "B0000002").putExtra("faceNo", "F1");
        Activity screen = AppDriver.start(budget);
        assertTrue(AppDriver.texts(screen).containsAll(Arrays.asList("ZY2026003", "¥201.13", "¥200.0", "¥1.13")));
    }

    @Test
    public void onAFreshInstallTheLegacyPayEntrysOrderReachesTheOrderScreenAndIsPaidWithACard() {
        // No Pay.start runs first, so this is the older entry on a fresh install; payNext lets the
        // server pay the order.
        PayRoutes.payNext();
        Activity host = AppDriver.build(Activity.class, null).setup().get();
        YBTPayClient.getInstance().pay(host, Pay.APP_KEY, "QZ1216-B", "20.57", "01", "门诊缴费", "2026-12-16 09:41:07",
                "330203198503150020", "B0000002", "李四", result -> Pay.answers.add(result));
        AppDriver.settle();

        Activity order = AppDriver.next();
        assertTrue(AppDriver.texts(order).containsAll(Arrays.asList("QZ1216-B", "门诊缴费", "¥20.57")));
        Pay.tap(order, "btn_to_pay");
        // The card payment is done on the UnionPay screen using the texted code.
        UnionPayTest.payWithTheTextedCode(UnionPayTest.unionPay(AppDriver.next()));

        assertTrue(AppDriver.next() instanceof YbtZfPayResultActivity);
        assertEquals("1000", Pay.answer().getCode());
        // The backend marks the order paid.
        assertTrue(PayRoutes.order("QZ1216-B").has("paid"));
    }
}
