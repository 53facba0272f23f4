/*
 * Walks the two-step number change. stepOne logs in, opens the bind-phone entry of the security
 * screen and requests a code for the current number; confirming that code leads to the rebind
 * screen, where the new number gets its own code. The success test checks that the local user is
 * dropped, the old account is gone on the server, and only the new number logs in, still as the
 * same user id. The refusal test checks that a wrong code starts nothing, and that a short or
 * already registered new number is refused when a code is requested.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.auth;

import android.app.Activity;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.BindMobileActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.ReBindMobileActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.SecurityGuardActivity_;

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

/** Change phone: verify the old number, bind the new one, then log in with it. */
@RunWith(RobolectricTestRunner.class)
public class ChangePhoneTest {
    private BackendServer server;
    private HealthCareApplication app;

    @Before
    public void setUp() {
        server = AppDriver.backend();
        app = (HealthCareApplication) AppDriver.context();
        app.clearUserInfo();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    /** Step 1 as the security centre opens it, for a logged-in user. */
    private Activity stepOne(String phone) {
        Screen.logIn(phone, "abc12345");
        tap(Screen.open(SecurityGuardActivity_.class), R.id.ll_bind_phone4SecurityGuardActivity);
        // Read right after the tap, so the screen checked below is the one that tap started.
        Activity bind = AppDriver.next();
        assertTrue(bind instanceof BindMobileActivity_);
        assertEquals(phone, text(bind, R.id.bind_mobile));
        tap(bind, R.id.getSms);
        return bind;
    }

    @Test
    public void afterBothCodesTheAccountMovesToTheNewNumberWhichMustLogInAgain() {
        Activity bind = stepOne("13900000014");
        // The code toast is checked here rather than in stepOne, because the refusal test does not
        // check it.
        assertEquals("验证码已发送，请查看短信", toast());
        type(bind, R.id.identify_code, server.smsCode("13900000014"));
        tap(bind, R.id.reBindMobile);
        Activity rebind = AppDriver.next();
        assertTrue(rebind instanceof ReBindMobileActivity_);

        type(rebind, R.id.phone, "13900000044");
        tap(rebind, R.id.getSms);
        type(rebind, R.id.identify_code, server.smsCode("13900000044"));
        tap(rebind, R.id.id_btn_re_bind_confirm);

        assertEquals("亲，您已换绑成功，请使用新手机号码重新登录", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(rebind).getResultCode());
        // An empty user id is the logged-out state. The old number is then absent on the server
        // and its login is refused, while the new number logs in as the same user id.
        assertEquals("", app.loadUserInfo().getUserId());
        assertNull(server.user("13900000014"));
        Screen.logIn("13900000014", "abc12345");
        assertEquals("该用户未注册", toast());
        Screen.logIn("13900000044", "abc12345");
        assertEquals("10014", app.loadUserInfo().getUserId());
    }

    @Test
    public void aWrongCodeABadNumberOrATakenNumberIsRefused() {
        Activity bind = stepOne("13900000019");
        type(bind, R.id.identify_code, Screen.wrongCode(server.smsCode("13900000019")));
        tap(bind, R.id.reBindMobile);
        assertEquals("验证码错误", toast());
        // Checked on the application shadow, so a screen started by any activity would be caught,
        // not only one started by the bind screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The bind screen is still usable after the wrong attempt, and the right code now reaches
        // the rebind screen.
        type(bind, R.id.identify_code, server.smsCode("13900000019"));
        tap(bind, R.id.reBindMobile);
        Activity rebind = AppDriver.next();
        // Ten digits, one short, to hit the format rule; the number after it is one the backend
        // already has registered.
        type(rebind, R.id.phone, "1390000004");
        tap(rebind, R.id.getSms);
        assertEquals("手机号码格式不正确", toast());
        type(rebind, R.id.phone, "13800000001");
        tap(rebind, R.id.getSms);
        assertEquals("该手机号已注册", toast());
        // The account keeps its user id under the old number, so neither refusal moved it.
        assertEquals("10019", server.user("13900000019").get("userId").getAsString());
    }
}
