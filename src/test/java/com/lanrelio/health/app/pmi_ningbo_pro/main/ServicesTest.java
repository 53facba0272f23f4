/*
 * Robolectric test of the public-services tab. Each entry, found by its visible text, must start
 * the expected screen with the title, type or catalogue URL it reads. The one-card intent is then
 * launched to show that the list screen, started with exactly those extras, lists the expected
 * hospital.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.main;

import android.app.Activity;
import android.content.Intent;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.PublicQueryApi;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.CustomYbtWebViewActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NearByAgencyActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NearByHospitalListActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NewNearByHospitalActivity_;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Job 4: the public-services tab opens the nearby screens and the three catalogues. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    @Test
    public void eachEntryOpensItsScreenWithWhatThatScreenReads() {
        // Reset happens inside the test, as the class has no @Before.
        HealthCareApplication app = Main.reset();
        Activity main = Main.start();
        Main.tab(main, Main.SERVICES);

        Intent hospitals = open(main, "附近医院", NewNearByHospitalActivity_.class);
        assertEquals("附近医院", hospitals.getStringExtra("title"));
        assertEquals("附近药店", open(main, "附近药店", NewNearByHospitalActivity_.class).getStringExtra("title"));
        Intent oneCard = open(main, "一卡通医院", NearByHospitalListActivity_.class);
        assertEquals("一卡通", oneCard.getStringExtra("title"));
        // The default of 0 is returned when the extra is missing, so a missing type fails against
        // 3.
        assertEquals(3, oneCard.getIntExtra("type", 0));
        assertEquals("附近机构", open(main, "附近机构", NearByAgencyActivity_.class).getStringExtra("title"));

        Intent drugs = open(main, "医保药品查询", CustomYbtWebViewActivity_.class);
        // Each of the three catalogues opens the web container at its PublicQueryApi list URL plus
        // "?version=" and the version code.
        assertEquals(PublicQueryApi.drugsListUrl + "?version=" + app.versionCode, drugs.getStringExtra("ulr"));
        assertEquals(PublicQueryApi.clinicsListUrl + "?version=" + app.versionCode,
                open(main, "诊疗项目查询", CustomYbtWebViewActivity_.class).getStringExtra("ulr"));
        assertEquals(PublicQueryApi.stuffListUrl + "?version=" + app.versionCode,
                open(main, "医保耗材查询", CustomYbtWebViewActivity_.class).getStringExtra("ulr"));

        // The one-card list, as the tab starts it, lists the stand-in's one-card hospitals.
        Activity list = AppDriver.start(oneCard);
        // Lets the hospital list's load finish before its rows are searched.
        Main.pass(500);
        assertNotNull(Main.find(list, "海曙中心医院"));   // a one-card hospital of the stand-in
    }

    /**
     * Finds the entry by its visible text, clicks it, and checks that the next started intent
     * targets the given screen.
     */
    private static Intent open(Activity main, String entry, Class<?> screen) {
        Main.find(main, entry).performClick();
        Intent started = Main.nextIntent();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
