package com.lanrelio.ybtpay;

import android.app.Activity;
import android.content.Intent;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.ybtpay.ui.activity.YbtBudgetResultActivity;
import com.lanrelio.ybtpay.ui.activity.YbtInformationInputActivity;
import com.lanrelio.ybtpay.ui.activity.YbtPayInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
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
        Pay.start(Pay.page("ZY2026001", "100.29", "100.00", "0.29", "1"), Pay.user("张三", "A0000001", "330203199001011234"));

        Activity input = AppDriver.next();
        assertTrue(input instanceof YbtInformationInputActivity);
        assertTrue(AppDriver.texts(input).containsAll(java.util.Arrays.asList("信息录入", "张三", "A0000001")));
        assertTrue(Pay.answers.isEmpty());
    }

    @Test
    public void aMissingFieldAnUnknownMerchantOrAnUninsuredPersonIsAnsweredWithItsCode() {
        Pay.start(Pay.page("ZY2026001", "100.29", "100.00", "", "1"), Pay.user("张三", "A0000001", "330203199001011234"));
        assertEquals("1009", Pay.answer().getCode());
        assertEquals("自费金额不能为空", Pay.answer().getMsg());

        Pay.start(Pay.page("ZY2026001", "100.29", "100.00", "0.29", "1").replace(Pay.APP_KEY, "OTHER"),
                Pay.user("张三", "A0000001", "330203199001011234"));
        assertEquals("2001", Pay.answer().getCode());

        Pay.start(Pay.page("ZY2026001", "100.29", "100.00", "0.29", "1"), Pay.user("某人", "X9999999", "330203199001019999"));
        assertEquals("未查询到参保信息", Pay.answer().getMsg());
        assertEquals(null, Pay.nextIntent());
    }

    @Test
    public void theLegacyPayEntryChecksItsFieldsRunsTheSameCheckAndTheBudgetScreenShowsTheOrder() {
        Activity host = AppDriver.build(Activity.class, null).setup().get();
        YBTPayClient client = YBTPayClient.getInstance();
        client.pay(host, Pay.APP_KEY, "ZY2026003", "201.13", "01", "住院", "", "330203198503150020", "B0000002", "李四",
                result -> Pay.answers.add(result));
        assertEquals("订单提交时间不能为空", Pay.answer().getMsg());

        client.pay(host, Pay.APP_KEY, "ZY2026003", "201.13", "01", "住院", "2026-12-16 10:00:00", "330203198503150020",
                "B0000002", "李四", result -> Pay.answers.add(result));
        AppDriver.settle();
        assertEquals(YbtPayInfoActivity.class.getName(), Pay.nextIntent().getComponent().getClassName());

        Intent budget = new Intent(host, YbtBudgetResultActivity.class).putExtra("medicalCard", "B0000002").putExtra("faceNo", "F1");
        Activity screen = AppDriver.start(budget);
        assertTrue(AppDriver.texts(screen).containsAll(java.util.Arrays.asList("ZY2026003", "¥201.13", "¥200.0", "¥1.13")));
    }
}
