/*
 * Checks the gesture lock screens: unlocking at app start, counting wrong drawings up to five and
 * logging out, the forgotten-gesture logout, setting a gesture after login, changing it, and
 * switching it off and on from system settings. Lock state lives in preferences under the user's
 * phone followed by lock_isavalable, lock_isset and lock_key. setUp logs PHONE in with the lock
 * enabled, set and keyed 01258, and zeroes the failure count so each test starts with five tries.
 * Patterns are drawn with Person.draw, and outcomes are read from toasts, preferences and the next
 * started screen.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.settings;

import android.app.Activity;
import android.content.Intent;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.LockPatternActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.LockPatternChangeActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.LockPatternFixActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.RxMainActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.SystemSettingActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TransitionLoginActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.draw;
import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.tap;
import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.text;
import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gesture lock: unlock at the start, five failures, forgotten gesture; set after login, change, enable, disable. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {
    private static final String PHONE = "13800000001";
    private BackendServer server;
    private SDMemoryManage prefs;

    @Before
    public void setUp() {
        server = AppDriver.backend();
        // The stored user is cleared before logging in, so no earlier login is left behind.
        Person.app().clearUserInfo();
        prefs = Person.prefs();
        prefs.Put("first_pref", true);
        prefs.Put("mFailedPatternCount", 0);
        prefs.Put("home_power_press", 0);
        Person.logIn(server, PHONE);
        prefs.Put(PHONE + "lock_isavalable", true);
        prefs.Put(PHONE + "lock_isset", true);
        prefs.Put(PHONE + "lock_key", "01258");
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    @Test
    public void theStartAsksForTheGestureAndTheRightOneOpensTheMainScreen() {
        // Starts the app as from the launcher; with a lock set, the first screen is the lock,
        // opened with way 1.
        AppDriver.launch();
        Activity lock = AppDriver.next();
        assertTrue(lock instanceof LockPatternActivity_);
        assertEquals(1, lock.getIntent().getIntExtra("way", 0));

        draw(lock, R.id.id_lock_pattern_view, "01258");

        assertEquals("手势验证通过", toast());
        assertTrue(lock.isFinishing());
        assertEquals(RxMainActivity_.class.getName(), Person.nextScreen());
    }

    @Test
    public void aShortPatternIsRefusedAndFiveWrongOnesLogTheUserOut() {
        Activity lock = Person.open(LockPatternActivity_.class);
        // Three cells are too short and are not counted as a failure: the first wrong drawing
        // after this still leaves 4 tries.
        draw(lock, R.id.id_lock_pattern_view, "012");
        assertEquals(lock.getString(R.string.lockpattern_recording_incorrect_too_short), toast());

        for (int i = 1; i <= 4; i++) {
            draw(lock, R.id.id_lock_pattern_view, "03678");
            // Tries left are 5 minus the failures so far, 4, 3, 2 and then 1, and the screen stays
            // open until the fifth.
            assertEquals("密码错误，还可以再输入" + (5 - i) + "次", text(lock, R.id.id_text_lock_current_info));
        }
        assertFalse(lock.isFinishing());
        draw(lock, R.id.id_lock_pattern_view, "03678");

        assertEquals("您已5次输错密码，请重新登录", toast());
        // The fifth failure logs out: the user id is emptied and lock_isset cleared, but userName
        // keeps the phone, and the login screen starts with sourceType 1.
        assertEquals("", Person.app().loadUserInfo().getUserId());
        assertFalse(prefs.getBoolean(PHONE + "lock_isset"));
        assertEquals(PHONE, prefs.getString("userName"));
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TransitionLoginActivity_.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("sourceType"));
    }

    @Test
    public void anUnlockForgetsTheFailuresBeforeIt() {
        Activity lock = Person.open(LockPatternActivity_.class);
        draw(lock, R.id.id_lock_pattern_view, "03678");
        draw(lock, R.id.id_lock_pattern_view, "03678");
        // A right drawing after two wrong ones resets the count: on a new lock screen the first
        // failure leaves 4 tries, not 2.
        draw(lock, R.id.id_lock_pattern_view, "01258");
        AppDriver.finish();

        Activity again = Person.open(LockPatternActivity_.class);
        draw(again, R.id.id_lock_pattern_view, "03678");
        assertEquals("密码错误，还可以再输入4次", text(again, R.id.id_text_lock_current_info));
    }

    @Test
    public void aForgottenGestureLogsTheUserOutToLogInAgain() {
        Activity lock = Person.open(LockPatternActivity_.class);
        tap(lock, R.id.id_text_forget_password);
        // Confirming the dialog logs out, flags notify_logout_to_service and goes to the login
        // screen.
        Person.tapDialogButton("确定重登");

        assertEquals("", Person.app().loadUserInfo().getUserId());
        assertTrue(prefs.getBoolean("notify_logout_to_service"));
        assertEquals(TransitionLoginActivity_.class.getName(), Person.nextScreen());
    }

    @Test
    public void afterLoginTheGestureIsDrawnTwiceAndStoredForTheUser() {
        prefs.Put(PHONE + "lock_isset", false);
        prefs.Put(PHONE + "lock_isavalable", false);
        prefs.Put(PHONE + "lock_key", "");
        // Type 0 is the set screen after login: the same drawing twice is stored, the lock is
        // turned on and marked set, and the main screen follows.
        Activity fix = Person.open(LockPatternFixActivity_.class, "type", 0);

        draw(fix, R.id.id_lock_pattern_view, "03678");
        draw(fix, R.id.id_lock_pattern_view, "03678");

        assertEquals("03678", prefs.getString(PHONE + "lock_key"));
        assertTrue(prefs.getBoolean(PHONE + "lock_isavalable"));
        assertTrue(prefs.getBoolean(PHONE + "lock_isset"));
        assertEquals(RxMainActivity_.class.getName(), Person.nextScreen());
    }

    @Test
    public void theSetScreenIsMarkedSeenAndASecondDrawingThatDiffersIsNotStored() {
        prefs.Put(PHONE + "lock_key", "");
        prefs.Put(PHONE + "lock_isset", false);
        Activity fix = Person.open(LockPatternFixActivity_.class, "type", 0);
        assertTrue("the login asks only once", prefs.getBoolean(PHONE + "lock_isset"));
        draw(fix, R.id.id_lock_pattern_view, "03678");
        // A second drawing that differs leaves lock_key empty and the screen open for another try.
        draw(fix, R.id.id_lock_pattern_view, "01258");
        assertEquals("", prefs.getString(PHONE + "lock_key"));
        assertFalse(fix.isFinishing());
    }

    @Test
    public void systemSettingsChangeTheGestureAfterTheOldOne() {
        Activity settings = Person.open(SystemSettingActivity_.class);
        tap(settings, R.id.id_text_change_lock_password);
        // System settings open the set screen with type 1, where the first drawing must be the
        // current 01258 and the next two the new gesture.
        Activity fix = AppDriver.next();
        assertEquals(1, fix.getIntent().getIntExtra("type", -1));

        draw(fix, R.id.id_lock_pattern_view, "01258");
        draw(fix, R.id.id_lock_pattern_view, "36785");
        draw(fix, R.id.id_lock_pattern_view, "36785");

        assertEquals("36785", prefs.getString(PHONE + "lock_key"));
        assertEquals(Activity.RESULT_OK, shadowOf(fix).getResultCode());
    }

    @Test
    public void theSwitchInSystemSettingsDisablesTheLockWithTheGestureAndEnablesItWithANewOne() {
        Activity settings = Person.open(SystemSettingActivity_.class);
        android.widget.ToggleButton toggle = (android.widget.ToggleButton) settings.findViewById(R.id.id_switch_lock_on_off);
        assertTrue(toggle.isChecked());
        toggle.performClick();
        AppDriver.settle();
        Activity off = AppDriver.next();
        // Turning the switch off opens the set screen with type 3, which takes the current gesture
        // and then clears lock_isavalable.
        assertEquals(3, off.getIntent().getIntExtra("type", -1));
        draw(off, R.id.id_lock_pattern_view, "01258");
        assertFalse(prefs.getBoolean(PHONE + "lock_isavalable"));
        assertEquals(Activity.RESULT_OK, shadowOf(off).getResultCode());
        // The type 3 screen's result is handed to settings by hand through receiveResult; only
        // after that does the switch show off.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(off).getResultIntent());
        assertFalse(toggle.isChecked());

        // Type 2 turns the lock on with a new gesture drawn twice the same.
        Activity on = Person.open(LockPatternFixActivity_.class, "type", 2);
        draw(on, R.id.id_lock_pattern_view, "24678");
        draw(on, R.id.id_lock_pattern_view, "24678");
        assertTrue(prefs.getBoolean(PHONE + "lock_isavalable"));
        assertEquals("24678", prefs.getString(PHONE + "lock_key"));
    }

    @Test
    public void theOldChangeScreenRejectsAShortPattern() {
        Activity change = Person.open(LockPatternChangeActivity_.class);
        draw(change, R.id.id_lock_pattern_view, "01");
        assertEquals(change.getString(R.string.lockpattern_recording_incorrect_too_short), toast());
    }

    @Test
    public void aScreenResumedAfterTheHomeKeyAsksForTheGesture() {
        // 1 marks a return after the home key: opening a guarded screen sends the user to the lock
        // and sets the flag back to 0.
        prefs.Put("home_power_press", 1);
        Person.open(com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.SecurityGuardActivity_.class);
        assertEquals(LockPatternActivity_.class.getName(), Person.nextScreen());
        assertEquals(0, prefs.getInteger("home_power_press"));
    }

    @Test
    public void fiveWrongOldGesturesOnTheChangeScreenLogTheUserOut() {
        Activity fix = Person.open(LockPatternFixActivity_.class, "type", 1);
        // Five wrong old gestures on the change screen log out as on the lock screen, and lock_key
        // keeps 01258 since no new gesture was stored.
        for (int i = 0; i < 5; i++) draw(fix, R.id.id_lock_pattern_view, "03678");
        assertEquals("", Person.app().loadUserInfo().getUserId());
        assertEquals("01258", prefs.getString(PHONE + "lock_key"));
        assertEquals(TransitionLoginActivity_.class.getName(), Person.nextScreen());
    }

    @Test
    public void leavingTheSetScreenAfterLoginTurnsTheLockOff() {
        prefs.Put(PHONE + "lock_isavalable", false);
        Activity fix = Person.open(LockPatternFixActivity_.class, "type", 0);
        tap(fix, R.id.id_btn_pass_setting);
        // Skipping and confirming 关闭手势 leaves lock_isset true so login does not ask again, keeps
        // the lock off, and goes on to the main screen.
        Person.tapDialogButton("关闭手势");
        assertTrue(prefs.getBoolean(PHONE + "lock_isset"));
        assertFalse(prefs.getBoolean(PHONE + "lock_isavalable"));
        assertEquals(RxMainActivity_.class.getName(), Person.nextScreen());
    }
}
