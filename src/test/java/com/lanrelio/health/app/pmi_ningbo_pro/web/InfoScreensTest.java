/*
 * Opens the about, use-help and service-terms screens as the signed-in seed user, or with the user
 * cleared, and checks their texts and the screens they lead to. The about screen's feedback item
 * goes straight to the advice screen for a signed-in user. Without a user it asks for login with
 * request code 5000, and it closes with RESULT_OK once that login returns OK. The terms screen
 * loads the URL passed to it and hides its progress bar once loading reaches 100.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.web;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.AboutYbtActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.PersonAdviseActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.ServiceAgreeActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TransitionLoginActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.UseHelpActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.YbtIntroductionActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About (feedback, introduction), use help and the service agreement. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
    private HealthCareApplication app;

    @Before
    public void setUp() {
        // Every test starts from the seed user signed in, and the no-user test clears it
        // afterwards.
        app = Page.signIn();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    @Test
    public void aboutLeadsASignedInUserToFeedbackAndToTheIntroduction() {
        Activity about = AppDriver.start(new Intent(app, AboutYbtActivity_.class));
        assertTrue(AppDriver.texts(about).contains("关于医保通"));

        about.findViewById(R.id.tv_feedback).performClick();
        assertEquals(PersonAdviseActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        about.findViewById(R.id.tv_ybt_introduc).performClick();
        // The introduction is taken with AppDriver.next(), while the feedback screen is only read
        // from the application's queue of started intents.
        Activity intro = AppDriver.next();
        assertTrue(intro instanceof YbtIntroductionActivity_);
        // The version and name are read from the application's fields, so the test follows
        // whatever build runs it.
        assertTrue(AppDriver.texts(intro).containsAll(List.of("简介", app.appName, app.versionName, app.getString(R.string.str_about_ybt))));
    }

    @Test
    public void aboutSendsFeedbackWithoutAUserToLoginAndClosesAfterIt() {
        // With the user cleared, feedback cannot open directly and must go through login.
        app.clearUserInfo();
        Activity about = AppDriver.start(new Intent(app, AboutYbtActivity_.class));

        about.findViewById(R.id.tv_feedback).performClick();
        ShadowActivity.IntentForResult login = shadowOf(about).getNextStartedActivityForResult();
        assertEquals(TransitionLoginActivity_.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(5000, login.requestCode);
        // The login result is fed back as RESULT_OK, and about then finishes with the same code.
        shadowOf(about).receiveResult(login.intent, Activity.RESULT_OK, null);

        assertTrue(about.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(about).getResultCode());
    }

    @Test
    public void useHelpAndTheServiceTermsShowTheirContent() {
        Activity help = AppDriver.start(new Intent(app, UseHelpActivity_.class));
        assertTrue(AppDriver.texts(help).contains("使用帮助"));

        // This screen takes the extras url and title, unlike ulr and tittle on the web container.
        Activity terms = AppDriver.start(new Intent(app, ServiceAgreeActivity_.class)
                .putExtra("url", "file:///android_asset/service_agreement.html").putExtra("title", "服务条款"));
        WebView view = terms.findViewById(R.id.wv4ShowH5ContentActivity);
        assertTrue(AppDriver.texts(terms).contains("服务条款"));
        assertEquals("file:///android_asset/service_agreement.html", shadowOf(view).getLastLoadedUrl());
        // Progress of 100 is what makes the progress bar GONE.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
        assertEquals(android.view.View.GONE, terms.findViewById(R.id.id_progress_bar).getVisibility());
    }
}
