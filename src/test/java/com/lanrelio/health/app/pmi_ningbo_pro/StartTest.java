package com.lanrelio.health.app.pmi_ningbo_pro;

import android.app.Activity;

import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.GuideActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.LockPatternActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.RxMainActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private SDMemoryManage store;
    private HealthCareApplication app;

    @Before
    public void setUp() {
        AppDriver.backend();
        app = (HealthCareApplication) AppDriver.context();
        // A user saved by an earlier test would otherwise still be present when this test
        // launches.
        app.clearUserInfo();
        store = SDMemoryManage.getInstance(app);
        // With first_pref false, the guide is expected after launch; tests that skip the guide set
        // it to true.
        store.Put("first_pref", false);
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    @Test
    public void firstStartShowsTheGuideAndPastItsLastPageTheMainScreen() {
        AppDriver.launch();
        Activity guide = AppDriver.next();
        assertTrue(guide instanceof GuideActivity_);

        AppDriver.leaveGuide(guide);

        assertTrue(AppDriver.next() instanceof RxMainActivity_);
        // Leaving the guide must store first_pref as true, or every later start would show the
        // guide again.
        assertTrue(store.getBoolean("first_pref"));
    }

    @Test
    public void laterStartGoesStraightToTheMainScreen() {
        store.Put("first_pref", true);

        AppDriver.launch();

        assertTrue(AppDriver.next() instanceof RxMainActivity_);
    }

    @Test
    public void startWithTheUsersGestureLockOnOpensTheLockScreen() {
        UserInfo user = new UserInfo();
        user.setUserName("13800000001");
        app.saveUserInfo(user);
        store.Put("first_pref", true);
        // The key is the saved user name followed by lock_isavalable, so it must match the name
        // set on the user above.
        store.Put("13800000001lock_isavalable", true);

        AppDriver.launch();
        Activity lock = AppDriver.next();

        assertTrue(lock instanceof LockPatternActivity_);
        // The default is 0, so a missing way extra fails this check instead of passing.
        assertEquals(1, lock.getIntent().getIntExtra("way", 0));
    }
}
