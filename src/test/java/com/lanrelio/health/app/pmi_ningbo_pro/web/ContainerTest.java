/*
 * Checks the H5 container screen under Robolectric. The tests cover the address and title it opens
 * with, how the chrome client's progress and title updates drive the toolbar, and whether back
 * walks the page history or leaves the screen. They also cover the error view added after a load
 * error and the file chooser. Every test signs in during setUp and calls AppDriver.finish in
 * tearDown. One test opens the container from the about screen; the others open it with
 * Page.container.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.web;

import android.app.Activity;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.CmsApi;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.AboutYbtActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.CustomYbtWebViewActivity_;

import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 container: the caller's page, its title and progress, the page history and the error page. */
@RunWith(RobolectricTestRunner.class)
public class ContainerTest {
    private HealthCareApplication app;

    @Before
    public void setUp() {
        app = Page.signIn();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    @Test
    public void commonQuestionsOpenInTheContainerWithTitleProgressAndHistory() {
        // Tapping the common-question item on the about screen must open
        // CustomYbtWebViewActivity_.
        Activity about = AppDriver.start(new Intent(app, AboutYbtActivity_.class));
        about.findViewById(R.id.tv_common_question).performClick();
        Activity web = AppDriver.next();
        assertTrue(web instanceof CustomYbtWebViewActivity_);
        WebView view = Page.webView(web);
        TextView title = web.findViewById(R.id.tv_title);
        ProgressBar progress = web.findViewById(R.id.id_progress_bar);
        // The loaded address is the CMS question URL with the app's versionCode appended as a
        // version query parameter.
        assertEquals(CmsApi.comQuestionUrl + "?version=" + app.versionCode, shadowOf(view).getLastLoadedUrl());
        assertEquals("常见问题", title.getText().toString());

        // A progress of 40 shows on the bar. A finished load then hides the bar and replaces the
        // title with the page's own title.
        shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
        assertEquals(40, progress.getProgress());
        Page.loaded(web, shadowOf(view).getLastLoadedUrl(), "常见问题解答");
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("常见问题解答", title.getText().toString());

        // Returning false lets the WebView load links on the same site itself.
        assertFalse(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "https://www.health-portal.example/cms/q2.html"));
        // While history can go back, back calls goBack once and keeps the screen. Without history,
        // back finishes the screen with result code 1027.
        shadowOf(view).setCanGoBack(true);
        web.findViewById(R.id.btn_back).performClick();
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());

        shadowOf(view).setCanGoBack(false);
        web.findViewById(R.id.btn_back).performClick();
        assertTrue(web.isFinishing());
        assertEquals(1027, shadowOf(web).getResultCode());
    }

    @Test
    public void aLoadErrorShowsTheErrorPageAndBackThenLeavesInsteadOfGoingBack() {
        Activity web = Page.container("https://www.health-portal.example/pages/ybcx.html", "医保查询");
        WebView view = Page.webView(web);
        ViewGroup parent = (ViewGroup) view.getParent();

        // Reports error code -2 and an error-like page title, then settles so the error view can
        // be added.
        shadowOf(view).getWebViewClient().onReceivedError(view, -2, "net::ERR_NAME_NOT_RESOLVED", "https://www.health-portal.example/pages/ybcx.html");
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Webpage not available Error");
        AppDriver.settle();

        // The WebView's parent now holds a second child, and the WebView has been cleared.
        assertEquals(2, parent.getChildCount());
        assertTrue(shadowOf(view).wasClearViewCalled());
        assertEquals("网络错误", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        // After an error, back leaves with 1027 and never calls goBack, even though history is
        // available.
        shadowOf(view).setCanGoBack(true);
        web.findViewById(R.id.btn_back).performClick();
        assertEquals(0, shadowOf(view).getGoBackInvocations());
        assertEquals(1027, shadowOf(web).getResultCode());
    }

    @Test
    public void aPrescriptionPageHidesCloseAndBackLeavesTheScreen() {
        // On this page the id_web_back view is gone, and back finishes the screen even though
        // history exists.
        Activity web = Page.container("https://www.health-portal.example/pages/wpcf.html", "外配处方");
        WebView view = Page.webView(web);

        assertEquals(View.GONE, web.findViewById(R.id.id_web_back).getVisibility());
        shadowOf(view).setCanGoBack(true);
        web.findViewById(R.id.btn_back).performClick();
        assertEquals(0, shadowOf(view).getGoBackInvocations());
        assertTrue(web.isFinishing());
    }

    @Test
    public void aPagesFileInputGetsThePhotoPickedFromTheAlbumAndNothingWhenCancelled() {
        Activity web = Page.container("https://www.health-portal.example/pages/upload.html", "上传材料");
        WebView view = Page.webView(web);
        List<Uri[]> chosen = new ArrayList<>();

        // Returning true means the container takes the callback. chosen::add records every value
        // passed to it.
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, chosen::add, null));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pick_photo).performClick();
        Page.answerPermissions(web, true);
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        // The album pick uses request code 3000, the same code the getImageBase64 album path
        // expects in BridgeTest.
        assertEquals(3000, pick.requestCode);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        // The picked URI comes back as a one-element array.
        assertArrayEquals(new Uri[]{photo}, chosen.get(0));

        shadowOf(view).getWebChromeClient().onShowFileChooser(view, chosen::add, null);
        // Cancelling must still call the callback, with null, so chosen gains a second entry that
        // is null.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        assertEquals(2, chosen.size());
        assertNull(chosen.get(1));
    }
}
