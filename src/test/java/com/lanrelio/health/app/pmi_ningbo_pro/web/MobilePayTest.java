/*
 * Tests the screen that turns on mobile pay, and the pay parameter screen, against a backend of
 * the test's own so that the user's pay flag can be changed per test. Pressing the open button
 * sends a request to the backend. On success both the server record and the locally stored user
 * are marked open, and the screen moves on to setting the settlement password. A server refusal is
 * shown as a toast and leaves both unchanged.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.OpenMobilePayActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.PayActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.SettlementPwdActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening mobile pay, and the pay parameter screen. */
@RunWith(RobolectricTestRunner.class)
public class MobilePayTest {
    private BackendServer server;
    private HealthCareApplication app;

    @Before
    public void setUp() {
        server = Page.freshBackend();
        app = Page.signIn(server);
        // Resets toasts so the latest toast is from this test.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
        Page.release(server);
    }

    @Test
    public void openingMobilePayMarksTheUserAndGoesOnToThePayPassword() {
        Activity open = AppDriver.start(new Intent(app, OpenMobilePayActivity_.class));
        assertTrue(AppDriver.texts(open).contains("开通移动支付"));
        // The agreement page is loaded from the app's assets, not from the backend.
        assertEquals("file:///android_asset/pay_agreement.html", shadowOf((WebView) open.findViewById(R.id.webview)).getLastLoadedUrl());

        open.findViewById(R.id.btn_open_payprocotol).performClick();
        // The backend's answer is handled only after settling, so toast and stored user are read
        // after this.
        AppDriver.settle();

        assertEquals("开通成功", ShadowToast.getTextOfLatestToast());
        // Both the server record and the locally saved user must show the flag.
        assertEquals("1", server.user(Page.PHONE).get("isOpenpay").getAsString());
        assertEquals("1", app.loadUserInfo().getIsOpenpay());
        assertEquals(SettlementPwdActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(open.isFinishing());
    }

    @Test
    public void theServersRefusalIsShownAndAnUncheckedAgreementBlocksOpening() {
        // Changing the seed user on the server makes the backend refuse with a real-name message.
        server.user(Page.PHONE).addProperty("isRealname", "0");
        Activity open = AppDriver.start(new Intent(app, OpenMobilePayActivity_.class));

        open.findViewById(R.id.btn_open_payprocotol).performClick();
        AppDriver.settle();
        assertEquals("请先完成实名认证", ShadowToast.getTextOfLatestToast());
        assertEquals("0", app.loadUserInfo().getIsOpenpay());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The agreement starts checked, so one tap unchecks it and disables the open button.
        open.findViewById(R.id.img_check_agree).performClick();
        assertFalse(open.findViewById(R.id.btn_open_payprocotol).isEnabled());
    }

    @Test
    public void payScreenShowsItsParametersAndAnswersOk() {
        Activity pay = AppDriver.start(new Intent(app, PayActivity_.class).putExtra("param", "orderNo=A1&sumMoney=10.00"));
        // The param extra is shown verbatim after a fixed label.
        assertTrue(AppDriver.texts(pay).contains("调起支付所需参数：orderNo=A1&sumMoney=10.00"));

        pay.findViewById(R.id.btn_payresult).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The result extra is an empty string, not null.
        assertEquals("", shadowOf(pay).getResultIntent().getStringExtra("result"));
    }
}
