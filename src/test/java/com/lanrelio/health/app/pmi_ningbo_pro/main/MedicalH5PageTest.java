package com.lanrelio.health.app.pmi_ningbo_pro.main;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.YbQueryApi;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.ShowH5ContentFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 medical tab of a real-name verified user: a failed page shows the error view, whose tap reloads; a pull goes back to the index. */
@RunWith(RobolectricTestRunner.class)
public class MedicalH5PageTest {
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
    public void aFailedPageShowsTheErrorViewWhoseTapReloadsAndAPullLoadsTheIndexAgain() {
        Main.user().addProperty("isRealname", "1");
        Main.signIn(app);
        Activity main = Main.start();
        Main.tab(main, Main.MEDICAL);
        View page = ((ShowH5ContentFragment) MainTabsTest.shown((FragmentActivity) main)).getView();
        WebView web = (WebView) page.findViewById(R.id.id_web_view);
        View error = page.findViewById(R.id.id_netErrorTipView);
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) page.findViewById(R.id.id_swipe_container);
        ShadowWebView shadow = shadowOf(web);
        String index = YbQueryApi.assessIndexUrl + "?version=" + app.versionCode;
        assertEquals(index, shadow.getLastLoadedUrl());
        assertEquals(View.GONE, error.getVisibility());

        // The engine cannot reach the index page.
        WebViewClient client = shadow.getWebViewClient();
        client.onReceivedError(web, WebViewClient.ERROR_HOST_LOOKUP, "net::ERR_NAME_NOT_RESOLVED", index);
        AppDriver.settle();
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, refresh.getVisibility());
        assertTrue(shadow.wasClearViewCalled());

        // A tap on the error view shows the page again and reloads the failed index page.
        error.performClick();
        AppDriver.settle();
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(View.VISIBLE, refresh.getVisibility());
        assertEquals(1, shadow.getReloadInvocations());
        assertEquals(index, web.getUrl());

        // The user follows a link the tab shows in place, then pulls the page down: the index page is loaded again.
        String other = Main.server().address() + "/news?id=1";
        assertFalse(client.shouldOverrideUrlLoading(web, other));
        web.loadUrl(other);
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(refresh, "mListener");
        pull.onRefresh();
        AppDriver.settle();
        assertEquals(index, shadow.getLastLoadedUrl());
    }
}
