/*
 * Exercises the login screen, either opened directly or reached from the main screen's fourth
 * pager page. setUp writes two preference flags before each test so launches start from the same
 * state. mineTab launches the app, switches the pager and settles; logIn fills in the form,
 * submits it and returns the same screen. The tests check what a successful login stores locally
 * and leaves on the server, the refusals with their toasts, the links and the remember-password
 * toggle, where a login from the lock screen leads, and that signing out clears both the local
 * user and the server token.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.auth;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.LockPatternFixActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MedicareNoAppealActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NewForgetPasswordActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NewRegisterActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.RxMainActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TransitionLoginActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendServer;

import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.tap;
import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.toast;
import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Log in (from the main screen's Mine tab), its rules and links, and log out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String PHONE = "13900000011";
    private BackendServer server;
    private HealthCareApplication app;
    private SDMemoryManage prefs;

    @Before
    public void setUp() {
        server = AppDriver.backend();
        app = (HealthCareApplication) AppDriver.context();
        app.clearUserInfo();
        prefs = SDMemoryManage.getInstance(app);
        // Written before every test so no test depends on flags left behind by an earlier one.
        prefs.Put("first_pref", true);
        prefs.Put("notify_logout_to_service", false);
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    private Activity mineTab() {
        AppDriver.launch();
        Activity main = AppDriver.next();
        ((ViewPager) main.findViewById(R.id.id_view_pager)).setCurrentItem(3, false);
        AppDriver.settle();
        return main;
    }

    private static Activity logIn(Activity login, String phone, String password) {
        type(login, R.id.id_edit_login_user_name, phone);
        type(login, R.id.id_edit_login_user_psw, password);
        tap(login, R.id.id_btn_login);
        // Returning the screen lets a call wrap Screen.open directly, as the lock-screen test
        // does.
        return login;
    }

    @Test
    public void theMineTabOpensTheLoginScreenWhichStoresTheUserTheServerLoggedIn() {
        Activity main = mineTab();
        tap(main, R.id.ll_userinfo);
        Activity login = AppDriver.next();
        assertTrue(login instanceof TransitionLoginActivity_);

        logIn(login, PHONE, "abc12345");

        assertEquals(PHONE, app.loadUserInfo().getUserName());
        assertEquals("10011", app.loadUserInfo().getUserId());
        assertEquals("李四", app.loadUserInfo().getUserRealName());
        // The stored token must equal the one the server now holds for this user.
        assertEquals(server.user(PHONE).get("token").getAsString(), app.loadUserInfo().getToken());
        String remembered = prefs.getString("password");
        // An empty value fails as well, so this requires that a remembered password exists;
        // turning remembering off is tested on its own.
        assertFalse("remembered, but not as plain text", remembered.isEmpty() || remembered.contains("abc12345"));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordOrUnknownUserShowsTheServersMessageAndStoresNobody() {
        Activity login = Screen.open(TransitionLoginActivity_.class);

        logIn(login, PHONE, "abc99999");
        assertEquals("用户名或密码错误", toast());
        logIn(login, "13911112222", "abc12345");
        assertEquals("该用户未注册", toast());

        // Neither refusal may store a user; the empty id shows none was stored, and the screen
        // stays open for another try.
        assertEquals("", app.loadUserInfo().getUserId());
        assertFalse(login.isFinishing());
    }

    @Test
    public void phoneAndPasswordRulesStopTheLoginBeforeItIsSent() {
        Activity login = Screen.open(TransitionLoginActivity_.class);

        // Rules are hit in turn: a ten-digit phone, a five-character password under the 6-to-16
        // length rule, then an all-digit password with no letter; each gets its own toast and the
        // screen stays open.
        logIn(login, "1390000001", "abc12345");
        assertEquals("手机号码格式不正确", toast());
        logIn(login, PHONE, "ab123");
        assertEquals("密码至少为6位,不能超过16位", toast());
        logIn(login, PHONE, "12345678");
        assertEquals("密码必须包含字母和数字", toast());
        assertFalse(login.isFinishing());
        assertEquals("", app.loadUserInfo().getUserId());
    }

    @Test
    public void theLinksClearFieldsOpenTheirScreensAndRememberPasswordCanBeTurnedOff() {
        Activity login = Screen.open(TransitionLoginActivity_.class);
        type(login, R.id.id_edit_login_user_name, PHONE);
        tap(login, R.id.id_btn_delete_user_name);
        assertEquals("", Screen.text(login, R.id.id_edit_login_user_name));

        // Each link leaves the login screen open, so the same screen is tapped three times and
        // next returns the screen each tap started.
        tap(login, R.id.id_btn_forget_password);
        assertTrue(AppDriver.next() instanceof NewForgetPasswordActivity_);
        tap(login, R.id.id_btn_register_account);
        assertTrue(AppDriver.next() instanceof NewRegisterActivity_);
        tap(login, R.id.id_btn_find_medicareNo);
        assertTrue(AppDriver.next() instanceof MedicareNoAppealActivity_);

        // This tap turns remembering off: the login after it stores an empty password but still
        // stores the phone.
        tap(login, R.id.img_check_read4RegisterActivity);
        logIn(login, PHONE, "abc12345");
        assertEquals("", prefs.getString("password"));
        assertEquals(PHONE, prefs.getString("phone"));
    }

    @Test
    public void fromTheLockScreenTheLoginLeadsToSettingAGestureOrToTheMainScreen() {
        // sourceType 1 opens the login as it is reached from the lock screen. With this number's
        // gesture flag false, login must start gesture setup with type 0; with the flag true it
        // must open the main screen.
        prefs.Put(PHONE + "lock_isset", false);
        Activity login = logIn(Screen.open(TransitionLoginActivity_.class, "sourceType", "1"), PHONE, "abc12345");
        // In this mode the back button is hidden.
        assertEquals(android.view.View.GONE, login.findViewById(R.id.btn_back).getVisibility());
        Activity gesture = AppDriver.next();
        assertTrue(gesture instanceof LockPatternFixActivity_);
        assertEquals(0, gesture.getIntent().getIntExtra("type", -1));

        prefs.Put(PHONE + "lock_isset", true);
        logIn(Screen.open(TransitionLoginActivity_.class, "sourceType", "1"), PHONE, "abc12345");
        assertTrue(AppDriver.next() instanceof RxMainActivity_);
    }

    @Test
    public void signingOutOnTheMineTabForgetsTheUserAndEndsTheServersSession() {
        logIn(Screen.open(TransitionLoginActivity_.class), PHONE, "abc12345");
        // A server token before sign-out shows the session exists, so its removal below is
        // meaningful.
        assertTrue(server.user(PHONE).has("token"));
        Activity main = mineTab();

        tap(main, R.id.tv_login_out);
        // Sign-out asks for confirmation. The positive button of the latest dialog is clicked, and
        // settle runs before the local user and the server token are checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.settle();

        assertEquals("", app.loadUserInfo().getUserId());
        assertFalse(server.user(PHONE).has("token"));
    }
}
