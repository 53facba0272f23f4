/*
 * Robolectric tests of the main screen's tabs. Each test resets the app with Main.reset and may
 * sign a user in. It then starts the main activity, switches tabs with Main.tab and asks shown
 * which fragment the pager has made visible. The first test clears the stored guide flag so the
 * function guide overlay appears, and checks that a tap hides it and stores the flag as true. The
 * other two show that the medical tab renders either the H5 page or the native page, depending on
 * the signed-in user's isRealname property.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.main;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.BaseFragment;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.DiscoveryFragment;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.HomeDynamicFragment;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.MedicalInsuranceFragment;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.MineFragment;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.ShowH5ContentFragment;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Job 1: the four tabs, their labels and icons, the page each shows, and the function guide over the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private HealthCareApplication app;

    @Before
    public void setUp() {
        // Runs before every test, so no test inherits a user, stored flag or activity from
        // another; the returned application is what SDMemoryManage and Main.signIn are given
        // later.
        app = Main.reset();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    @Test
    public void fourLabelledTabsShowTheirPagesAndTheGuideGoesOnATap() {
        // Storing false makes this start of the main screen show the guide, which the assertions
        // below depend on.
        SDMemoryManage.getInstance(app).Put("main_function_guide", false);
        Activity main = Main.start();

        View guide = main.findViewById(R.id.img_function_guide);
        assertEquals(View.VISIBLE, guide.getVisibility());
        guide.performClick();
        assertEquals(View.GONE, guide.getVisibility());
        // Reading true back shows the tap itself wrote the dismissal into storage, not only hid
        // the view.
        assertTrue(SDMemoryManage.getInstance(app).getBoolean("main_function_guide"));

        TabLayout tabs = (TabLayout) main.findViewById(R.id.id_tab_layout);
        String[] labels = {"首页", "就诊", "公共", "我的"};
        Class<?>[] pages = {HomeDynamicFragment.class, MedicalInsuranceFragment.class, DiscoveryFragment.class, MineFragment.class};
        // The count is checked first so the loop's getTabAt calls for indexes 0 to 3 cannot run
        // past the last tab.
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            // Tabs carry custom views, so the label and icon are read from tv_tab_title and
            // img_tab_icon inside each one.
            View tabView = tabs.getTabAt(i).getCustomView();
            assertEquals(labels[i], ((TextView) tabView.findViewById(R.id.tv_tab_title)).getText().toString());
            assertNotNull(((ImageView) tabView.findViewById(R.id.img_tab_icon)).getDrawable());
            // The labels and pages arrays pair by index: index 1 is 就诊 with
            // MedicalInsuranceFragment, because no user is signed in during this test.
            Main.tab(main, i);
            Fragment page = shown((FragmentActivity) main);
            assertEquals(pages[i], page.getClass());
            // Index 0, the home page, is skipped because its layout is not expected to carry a
            // tv_title with the tab's label.
            if (i > 0) {
                // Each page but home titles itself as its tab does.
                assertEquals(labels[i], ((TextView) page.getView().findViewById(R.id.tv_title)).getText().toString());
            }
        }
    }

    @Test
    public void aSecondStartDoesNotShowTheGuideAndARealNameUserGetsTheH5MedicalPage() {
        // The property must be added before signIn, so the signed-in user is already marked
        // real-name verified (isRealname "1").
        Main.user().addProperty("isRealname", "1");
        Main.signIn(app);
        Activity main = Main.start();

        // Nothing clears the guide flag here, unlike the first test, so the guide stays hidden.
        assertEquals(View.GONE, main.findViewById(R.id.img_function_guide).getVisibility());
        Main.tab(main, Main.MEDICAL);
        assertEquals(ShowH5ContentFragment.class, shown((FragmentActivity) main).getClass());
    }

    @Test
    public void aUserNotYetRealNameVerifiedGetsTheNativeMedicalPage() {
        // The user keeps whatever isRealname Main.user holds by default, which sends the medical
        // tab to its native page.
        Main.signIn(app);
        Activity main = Main.start();

        Main.tab(main, Main.MEDICAL);
        assertEquals(MedicalInsuranceFragment.class, shown((FragmentActivity) main).getClass());
        assertFalse(shown((FragmentActivity) main) instanceof ShowH5ContentFragment);
    }

    /** The page the pager shows now (the pager marks it visible to the user). */
    static Fragment shown(FragmentActivity main) {
        // Returns the first BaseFragment that is both added and marked visible to the user. If
        // none matches, it throws an AssertionError so the test fails with a message.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BaseFragment && fragment.isAdded() && fragment.getUserVisibleHint()) return fragment;
        }
        throw new AssertionError("no page shown");
    }
}
