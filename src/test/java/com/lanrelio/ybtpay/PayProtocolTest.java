/*
 * Tests of how the payment module handles protocol failures: a request the server cannot read ends
 * the payment with 1001 and no screen. A reply the module cannot decrypt shows a network toast,
 * keeps the screen open and changes nothing. Both tests change ServiceClient's key or address
 * settings, so tearDown runs Pay.setUp again to restore them.
 */
package com.lanrelio.ybtpay;

import android.app.Activity;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.ybtpay.http.ServiceClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.PayRoutes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The module's protocol: requests the server can't read, replies the module can't decrypt. */
@RunWith(RobolectricTestRunner.class)
public class PayProtocolTest {

    @Before
    public void setUp() {
        Pay.setUp();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
        // This restores the server address and key changed by the tests, so later test classes
        // start clean.
        Pay.setUp();
    }

    @Test
    public void withTheKeySettingUnsetTheBuiltInKeyIsUsedAndTheServerCannotReadTheRequest() {
        // With the key setting cleared, the module uses its built-in key, which the server cannot
        // read.
        ServiceClient.setRsaPublicKey(null);
        Pay.start(Pay.page("ZY2026001", "100.29", "100.00", "0.29", "1"), Pay.user("张三", "A0000001", "330203199001011234"));

        assertEquals("1001", Pay.answer().getCode());
        assertEquals(null, Pay.nextIntent());
    }

    @Test
    public void aReplyTheModuleCannotDecryptIsShownAsANetworkFault() {
        Pay.start(Pay.page("ZY2026001", "100.29", "100.00", "0.29", "1"), Pay.user("赵六", "B0000004", "330203198808080043"));
        Activity open = AppDriver.next();
        // A server that answers in another key: the app backend's own updateOpenPay, at the same path.
        ServiceClient.setServerAddress(Pay.server.address());
        // Opening mobile pay posts to the other server, and its reply fails to decrypt.
        Pay.tap(open, "btn_open_mobilePay");

        assertEquals("网络连接异常,请稍后再试", Pay.toast());
        assertFalse(open.isFinishing());
        // isOpenpay stays "0", so the failed reply opened nothing.
        assertEquals("0", PayRoutes.account("B0000004").get("isOpenpay").getAsString());
    }
}
