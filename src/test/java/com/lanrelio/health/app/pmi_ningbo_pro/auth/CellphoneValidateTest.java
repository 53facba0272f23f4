/*
 * Drives the phone-validation screen once for each fromType value from 1 to 3, against the backend
 * the driver provides. Before each test, stored user data is cleared and the test account logs in.
 * validate builds the launch intent, checks the bound number shown on screen and requests a code,
 * so each loop only types a code and taps confirm. The intent that confirm starts is read without
 * running the next screen. The success test pairs each fromType with its expected screen and
 * extra; the failure test expects the wrong-code toast and no started screen.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.auth;

import android.app.Activity;
import android.content.Intent;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.CellphoneValidateActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.OpenElectronicMedicardActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.SettlementPwdResetActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.SettlementPwdSetActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.tap;
import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.text;
import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.toast;
import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Phone validation before the payment actions: set pay password (1), reset it (2), open the e-card (3). */
@RunWith(RobolectricTestRunner.class)
public class CellphoneValidateTest {
    /**
     * Every test logs in with this account, validate expects the screen to show it as the bound
     * number, and the backend is asked for the code texted to it.
     */
    private static final String PHONE = "13900000015";
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppDriver.backend();
        ((HealthCareApplication) AppDriver.context()).clearUserInfo();
        Screen.logIn(PHONE, "abc12345");
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    private Activity validate(int fromType) {
        Intent intent = new Intent(AppDriver.context(), CellphoneValidateActivity_.class);
        intent.putExtra("fromType", fromType);
        // Only fromType 3 gets device and location extras, and the success test expects
        // uniqueDeviceId to be passed on to the card screen in place of the code.
        if (fromType == 3) {
            intent.putExtra("uniqueDeviceId", "device-1");
            intent.putExtra("deviceInfo", "robolectric");
            intent.putExtra("latitude", "29.87");
            intent.putExtra("longitude", "121.55");
        }
        Activity screen = AppDriver.start(intent);
        assertEquals(PHONE, text(screen, R.id.bind_mobile));
        // The code request must succeed here, so the server has a texted code for the caller to
        // read back with smsCode.
        tap(screen, R.id.getSms);
        assertEquals("验证码发送成功", toast());
        return screen;
    }

    @Test
    public void eachFromTypeSendsACodeAndTheTextedCodeOpensItsNextScreen() {
        Class<?>[] next = {SettlementPwdSetActivity_.class, SettlementPwdResetActivity_.class, OpenElectronicMedicardActivity_.class};
        for (int fromType = 1; fromType <= 3; fromType++) {
            Activity screen = validate(fromType);
            String code = server.smsCode(PHONE);
            type(screen, R.id.identify_code, code);
            tap(screen, R.id.reBindMobile);
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(next[fromType - 1].getName(), started.getComponent().getClassName());
            // For fromType 1 and 2 the started screen must carry the texted code as veryCode; for
            // 3 it must carry uniqueDeviceId with the value put in validate.
            assertEquals(fromType == 3 ? "device-1" : code, started.getStringExtra(fromType == 3 ? "uniqueDeviceId" : "veryCode"));
        }
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndOpensNothing() {
        for (int fromType = 1; fromType <= 3; fromType++) {
            Activity screen = validate(fromType);
            type(screen, R.id.identify_code, Screen.wrongCode(server.smsCode(PHONE)));
            tap(screen, R.id.reBindMobile);
            assertEquals("验证码错误", toast());
            // A null here means the refused confirm started no screen at all.
            assertNull(shadowOf(screen).getNextStartedActivity());
        }
    }
}
