/*
 * Drives the fixed-content web screen through its JavaScript interface named app, calling it on a
 * separate single thread as a WebView bridge would and blocking for each answer. Each test signs
 * the seed user in, opens the screen through open(), which reports the portal URL as the started
 * page, and then acts through the interface or the WebView's client callbacks. The tests check the
 * user and token answers, the logout dialog's two exits, and the error page shown when there is no
 * network.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.web;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NewForgetPasswordActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TransitionLoginActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.WebFixContentActivity;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.WebFixContentActivity_;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The fixed-content page: its `app` object as the page's script calls it, on the WebView's bridge thread. */
@RunWith(RobolectricTestRunner.class)
public class FixContentTest {
    /**
     * One worker thread, so interface calls run off the main looper in the order they are
     * submitted.
     */
    private final ExecutorService bridgeThread = Executors.newSingleThreadExecutor();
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
    public void pageReadsTheUserAndItsLogoutDialogLeadsToLoginAgain() throws Exception {
        Activity page = open();
        assertTrue(AppDriver.texts(page).contains("医保账户"));
        WebFixContentActivity.JsInterface js = js(page);

        // The user JSON comes back as a string and is parsed here, so a null answer would throw
        // rather than fail an assertion.
        JSONObject user = new JSONObject(onBridgeThread(js::getUserInfo));
        assertEquals("张三", user.getString("insured"));
        assertEquals("10001", user.getString("userid"));
        assertEquals(Page.PHONE, new JSONObject(onBridgeThread(js::getTokenInfo)).getString("phone"));
        // a link followed to another site: that page gets neither
        WebView view = page.findViewById(R.id.wv4ShowH5ContentActivity);
        shadowOf(view).getWebViewClient().onPageStarted(view, "https://www.elsewhere.example/phish.html", null);
        // Once a foreign URL has been reported as started, both getters answer null even though
        // the same user is still signed in.
        assertNull(onBridgeThread(js::getUserInfo));
        assertNull(onBridgeThread(js::getTokenInfo));

        // logout returns nothing, so the lambda returns null to fit the Callable<String> that
        // onBridgeThread takes.
        onBridgeThread(() -> { js.logout(); return null; });
        // The call came from the bridge thread, so the dialog is looked up only after
        // AppDriver.settle().
        AppDriver.settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_login_again).performClick();
        // An empty user name shows that choosing login-again cleared the stored user before moving
        // to the login transition screen.
        assertEquals("", app.loadUserInfo().getUserName());
        assertEquals(TransitionLoginActivity_.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutDialogCanLeadToChangingThePassword() throws Exception {
        Activity page = open();

        onBridgeThread(() -> { js(page).logout(); return null; });
        AppDriver.settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_update_pwd).performClick();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(NewForgetPasswordActivity_.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes the assertion fail if the jump_type extra is missing.
        assertEquals(1, next.getIntExtra("jump_type", 0));
        assertEquals("", app.loadUserInfo().getUserName());
        // The change-password exit also clears the user and finishes the web page.
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutNetworkTheFinishedPageShowsTheErrorPageAndBackThenLeaves() {
        Activity page = open();
        WebView view = page.findViewById(R.id.wv4ShowH5ContentActivity);
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection when the page finishes.
        shadowOf(network).setActiveNetworkInfo(null);

        shadowOf(view).getWebViewClient().onPageFinished(view, "https://www.health-portal.example/pages/account.html");
        assertEquals("网络错误", ((TextView) page.findViewById(R.id.tv_title4ShowH5ContentActivity)).getText().toString());
        // The view claims it can go back, yet the back button finishes the screen without calling
        // goBack.
        shadowOf(view).setCanGoBack(true);
        page.findViewById(R.id.img_back4ShowH5ContentActivity).performClick();
        assertEquals(0, shadowOf(view).getGoBackInvocations());
        assertTrue(page.isFinishing());
    }

    private Activity open() {
        String url = "https://www.health-portal.example/pages/account.html";
        // The URL and title travel under the extras ulr and tittle.
        Activity page = AppDriver.start(new Intent(app, WebFixContentActivity_.class).putExtra("ulr", url).putExtra("tittle", "医保账户"));
        WebView view = page.findViewById(R.id.wv4ShowH5ContentActivity);
        // The page must be reported as started on the portal URL, or the interface would answer
        // null as it does for the foreign page.
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        return page;
    }

    private static WebFixContentActivity.JsInterface js(Activity page) {
        // The interface is the object registered on the WebView under the name app, cast back to
        // its own type.
        return (WebFixContentActivity.JsInterface) shadowOf((WebView) page.findViewById(R.id.wv4ShowH5ContentActivity)).getJavascriptInterface("app");
    }

    private String onBridgeThread(Callable<String> call) throws Exception {
        // get() blocks until the call finishes and rethrows its failure wrapped in
        // ExecutionException.
        return bridgeThread.submit(call).get();
    }
}
