/*
 * Tests the change-password screen opened from the security screen after a login; modify fills the
 * old, new and confirm fields and submits them. In the success test the logout is deferred. A
 * change clears the local user and sets the notify flag but leaves the server token in place. Only
 * opening the login screen removes the token and clears the flag, after which the new password
 * logs in. The refusal test tries a wrong old password, a mismatched confirmation and reuse of the
 * old password in turn; the server password stays unchanged until a valid change goes through.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.auth;

import android.app.Activity;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.ModifyPasswordActivity;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.SecurityGuardActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;

import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.tap;
import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.toast;
import static com.lanrelio.health.app.pmi_ningbo_pro.auth.Screen.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Modify the login password from the security centre; the login screen then tells the server of the logout. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPasswordTest {
    private BackendServer server;
    private HealthCareApplication app;
    private SDMemoryManage prefs;

    @Before
    public void setUp() {
        server = AppDriver.backend();
        app = (HealthCareApplication) AppDriver.context();
        app.clearUserInfo();
        prefs = SDMemoryManage.getInstance(app);
        // Starts with no pending logout notice, so the flag seen after a change was set by that
        // change.
        prefs.Put("notify_logout_to_service", false);
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    private Activity modifyScreen(String phone, String password) {
        Screen.logIn(phone, password);
        Activity security = Screen.open(SecurityGuardActivity_.class);
        tap(security, R.id.ll_modify_password4SecurityGuardActivity);
        return AppDriver.next();
    }

    private static void modify(Activity modify, String old, String next, String confirmation) {
        type(modify, R.id.et_oldPwd4ModifyPasswordActivity, old);
        type(modify, R.id.et_newPwd4ModifyPasswordActivity, next);
        type(modify, R.id.et_confirmNewPwd4ModifyPasswordActivity, confirmation);
        tap(modify, R.id.btn_resetPwd4ModifyPasswordActivity);
    }

    @Test
    public void theNewPasswordIsSetTheUserLoggedOutAndTheServerToldOnTheNextLoginScreen() {
        Activity modify = modifyScreen("13900000012", "abc12345");
        assertTrue(modify instanceof ModifyPasswordActivity);

        modify(modify, "abc12345", "xyz67890", "xyz67890");

        assertEquals("修改密码成功", toast());
        assertEquals("xyz67890", server.user("13900000012").get("password").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        assertEquals("", app.loadUserInfo().getUserId());
        assertTrue(prefs.getBoolean("notify_logout_to_service"));
        // The server session still exists at this point; it is only ended once a login screen
        // opens.
        assertTrue(server.user("13900000012").has("token"));

        // Opening the login screen sends the pending logout: right after it opens, the token is
        // gone and the flag is cleared.
        Activity login = Screen.open(com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TransitionLoginActivity_.class);
        assertFalse(server.user("13900000012").has("token"));
        assertFalse(prefs.getBoolean("notify_logout_to_service"));
        Screen.logIn("13900000012", "xyz67890");
        assertEquals("13900000012", app.loadUserInfo().getUserName());
        login.finish();
    }

    @Test
    public void aWrongOldPasswordAMismatchOrTheSamePasswordIsRefused() {
        Activity modify = modifyScreen("13900000017", "abc12345");

        modify(modify, "abc99999", "xyz67890", "xyz67890");
        assertEquals("原密码错误", toast());
        // The confirmation differs only in letter case and is refused, so the comparison is
        // case-sensitive.
        modify(modify, "abc12345", "xyz67890", "XYZ67890");
        assertEquals("两次输入的新密码不同", toast());
        modify(modify, "abc12345", "abc12345", "abc12345");
        assertEquals("新密码不能与旧密码相同", toast());
        assertEquals("abc12345", server.user("13900000017").get("password").getAsString());

        // A password that differs from the old one only in case counts as new and is accepted.
        modify(modify, "abc12345", "ABC12345", "ABC12345");
        assertEquals("修改密码成功", toast());
        assertEquals("ABC12345", server.user("13900000017").get("password").getAsString());
    }
}
