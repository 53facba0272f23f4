/*
 * Robolectric tests of the medical tab on a tall w360dp-h1400dp configuration. The first test
 * checks that the policy news list shows only its first three items, and that an item and the news
 * header each start the web container with a URL built from CmsApi. The second test taps the
 * social-security card entry in successive user states. assertCard checks which screen each tap
 * starts for a result and with which request code.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.main;

import android.app.Activity;
import android.widget.ListView;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.CmsApi;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.BindRealNameAuthActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.RealNameInfoActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TransitionLoginActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: the medical tab's policy news, the social-security card entry, and (for a verified user) the H5 page. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class MedicalTest {
    private HealthCareApplication app;

    @Before
    public void setUp() {
        app = Main.reset();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    @Test
    public void theFirstThreePolicyNewsShowOnTheMedicalTabAndOpenInTheWebContainer() {
        Activity main = Main.start();
        Main.tab(main, Main.MEDICAL);
        // Gives the news request time to finish before rows are looked up by their text.
        Main.pass(100);

        assertNotNull(Main.find(main, "2026年医保缴费标准"));
        assertNotNull(Main.find(main, "长期护理保险试点"));
        assertNull(Main.find(main, "门诊共济保障办法"));   // the page shows the first three
        ListView list = ((PullToRefreshListView) main.findViewById(R.id.refresh_list)).getRefreshableView();
        Main.tapItem(list, "2026年医保缴费标准");
        // The item URL is CmsApi.newsUrl, then the item id 201, then "&version=" and the version
        // code; the extra key is spelled "ulr".
        assertEquals(CmsApi.newsUrl + "201&version=" + app.versionCode, Main.nextIntent().getStringExtra("ulr"));

        main.findViewById(R.id.id_container_medical_news).performClick();
        // The header's policy URL carries the versionName, while the item URL above carries the
        // versionCode.
        assertEquals(CmsApi.policyUrl + "?version=" + app.versionName, Main.nextIntent().getStringExtra("ulr"));
    }

    @Test
    public void theCardEntryLeadsToLoginThenBindingReviewOrTheInfoPage() {
        Activity main = Main.start();
        Main.tab(main, Main.MEDICAL);

        // Signed out, the entry goes to the login screen with request code 5003.
        assertCard(main, TransitionLoginActivity_.class, 5003);
        Main.signIn(app);
        // Signed in but not bound, the entry goes to real-name binding with request code 4001.
        assertCard(main, BindRealNameAuthActivity_.class, 4001);

        com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo user = app.loadUserInfo();
        user.setRealNameStatus("0");   // binding sent, under review
        app.saveUserInfo(user);
        // A realNameStatus of "0" changes the target to the info screen while the request code
        // stays 4001.
        assertCard(main, RealNameInfoActivity_.class, 4001);

        user.setIsRealname("3");       // frozen
        app.saveUserInfo(user);
        // With isRealname "3" the target stays the info screen, but the request code becomes 4000.
        assertCard(main, RealNameInfoActivity_.class, 4000);
    }

    /**
     * Each call clicks once and takes the next activity started for a result, so calls must not be
     * batched behind several clicks.
     */
    private static void assertCard(Activity main, Class<?> screen, int requestCode) {
        main.findViewById(R.id.ll_social_security_card).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
    }
}
