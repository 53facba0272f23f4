/*
 * Exercises the home tab of the main screen: the service grid, the carousel, the top news rows,
 * the activities each of them starts, the service-menu editor's round trip through the backend,
 * and the checks a service makes before it opens. setUp's Main.reset clears the stored user, marks
 * the guides as seen and restores the backend's user record, so each test starts signed out with
 * the default menu. Tests that need a user call Main.signIn before Main.start, because signIn
 * copies the backend record into the stored user that the home tab reads. A test that edits
 * backend articles restores them in a finally block.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.main;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.po.H5ServiceResultBean;
import com.lanrelio.health.app.pmi_ningbo_pro.po.Message;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;
import com.lanrelio.health.app.pmi_ningbo_pro.rest.CmsApi;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.CustomYbtWebViewActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.ServiceMenuManagerActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TransitionLoginActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.ImageCycleView;
import com.lanrelio.health.app.pmi_ningbo_pro.util.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 2: the home tab's services, carousel and news, what a tap on each opens, the service menu editor, and the gates of a service. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class HomeTest {
    /**
     * This is the application object from Main.reset, used to sign in and to read or overwrite the
     * stored user.
     */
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
    public void homeShowsServicesCarouselAndTopFiveNewsAndOpensEach() {
        // This changes the backend record before signIn copies it, so the stored user is real-name
        // verified. Calling it after signIn would have no effect on the stored user.
        Main.user().addProperty("isRealname", "1");
        Main.signIn(app);
        Activity main = Main.start();

        // These are all texts found under the main window, used to check which services and news
        // titles are shown.
        List<String> texts = AppDriver.texts(main);
        assertTrue(texts.containsAll(List.of("医保查询", "就医记录", "电子凭证", "异地备案", "缴费查询", "医保新政解读", "异地就医备案指南", "门诊慢病待遇说明", "医保卡挂失办理", "药店购药须知")));
        assertFalse(texts.contains("药店支付"));            // not on his menu
        assertFalse(texts.contains("参保缴费时间提醒"));     // the sixth article
        // carouselPages counts the pages of the ViewPager inside the carousel.
        assertEquals(1, carouselPages(main));

        Main.tapItem((GridView) main.findViewById(R.id.mGridview), "就医记录");
        Intent service = Main.nextIntent();
        assertEquals(CustomYbtWebViewActivity_.class.getName(), service.getComponent().getClassName());
        assertEquals("就医记录", service.getStringExtra("tittle"));
        // The extras are read under the names the app uses, "tittle" and "ulr". The service URL
        // carries versionName.
        assertEquals("https://www.health-portal.example/pages/jyjl.html?version=" + app.versionName, service.getStringExtra("ulr"));

        Main.tapItem(list(main), "医保新政解读");
        // The news row's URL appends versionCode, whereas the service URL carries versionName.
        assertEquals(CmsApi.newsUrl + "101&version=" + app.versionCode, Main.nextIntent().getStringExtra("ulr"));

        Main.find(main, "更多资讯").performClick();
        assertEquals(CmsApi.medicareNewsUrl + "?version=" + app.versionName, Main.nextIntent().getStringExtra("ulr"));
    }

    @Test
    public void theMenuEditorsResultIsSavedOnTheServerAndComesBackOnReload() {
        Main.signIn(app);
        Activity main = Main.start();

        Main.find(main, "更多服务").performClick();
        // This takes the for-result request off the queue. Its intent is needed to deliver the
        // editor's result back to main.
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ServiceMenuManagerActivity_.class.getName(), request.intent.getComponent().getClassName());
        // The editor is built from a parceled copy, so it sees the extras as the platform would
        // deliver them.
        Activity editor = AppDriver.build(ServiceMenuManagerActivity_.class, Main.parceled(request.intent)).setup().get();
        GridView all = (GridView) editor.findViewById(R.id.all_service);
        // Without a layout pass the grid has no child views, and getChildAt would return null.
        Main.layout(editor);
        int position = 5; // 药店支付, the one service not yet on his home page
        // The long click is invoked through the grid's listener with the child view, and both
        // position and id set to 5.
        all.getOnItemLongClickListener().onItemLongClick(all, all.getChildAt(position), position, position);
        editor.findViewById(R.id.btn_back).performClick();
        // The editor's back button finishes it with result code 4007, which the test hands to main
        // unchanged.
        assertEquals(4007, shadowOf(editor).getResultCode());

        shadowOf(main).receiveResult(request.intent, 4007, Main.parceled(shadowOf(editor).getResultIntent()));
        // This gives main time to apply the returned menu before the grid is searched.
        Main.pass(100);
        assertNotNull(Main.find(main, "药店支付"));

        // The reload that a new login asks for reads the menu back from the server.
        RxBus.getInstance().post(new Message("notify_update_service", ""));
        Main.pass(100);
        Main.layout(main);
        assertNotNull(Main.find(main, "药店支付"));
        // Six cells means the service added in the editor is counted along with the rest of the
        // menu.
        assertEquals(6, ((GridView) main.findViewById(R.id.mGridview)).getAdapter().getCount());
    }

    @Test
    public void aServiceAsksForLoginThenRealNameAndStopsAFrozenOrUnmatchedUser() {
        // No user is signed in here, which decides the first two outcomes.
        Activity main = Main.start();
        GridView grid = (GridView) main.findViewById(R.id.mGridview);

        Main.tapItem(grid, "医保查询");  // a public service opens for anyone
        assertEquals(CustomYbtWebViewActivity_.class.getName(), Main.nextIntent().getComponent().getClassName());
        Main.tapItem(grid, "就医记录");
        // A service that needs login sends an anonymous user to the login screen.
        assertEquals(TransitionLoginActivity_.class.getName(), Main.nextIntent().getComponent().getClassName());

        // Signing in after start works because the checks read the stored user at the moment of
        // the tap.
        Main.signIn(app);
        Main.tapItem(grid, "就医记录");
        assertTrue(Main.dialogTexts().contains("您不是实名用户，该功能需要进行实名认证后才可以使用"));

        // With isRealname "3" and isMatching "0", the tap shows the frozen-account dialog.
        app.saveUserInfo(with(app, "3", "0"));
        Main.tapItem(grid, "就医记录");
        assertTrue(Main.dialogTexts().contains("账户被申诉已被冻结，请重新绑定社保卡号解冻账号"));

        // With both flags at "1", the tap shows the notice that card number and name are being
        // checked.
        app.saveUserInfo(with(app, "1", "1"));
        Main.tapItem(grid, "就医记录");
        assertTrue(Main.dialogTexts().contains("医保信息加载中，请小主确认社保卡号和姓名是否一致哟~"));
        // The earlier intents were already taken off the queue, so null means none of the gated
        // taps started an activity.
        assertNull(Main.nextIntent());
    }

    @Test
    public void withdrawnNewsKeepsTheLastRowsWhichTheNextStartShowsFromTheLocalTable() {
        Activity main = Main.start();
        assertNotNull(Main.find(main, "医保新政解读"));
        // This is the backend's live array, so removing entries changes what the next refresh
        // receives.
        com.google.gson.JsonArray articles = backend.Routes.articles(Main.server());
        com.google.gson.JsonArray kept = articles.deepCopy();
        try {
            // Removing from the end means each removal never shifts an index that is still to be
            // visited.
            for (int i = articles.size() - 1; i >= 0; i--) {
                if ("medicareNews".equals(articles.get(i).getAsJsonObject().get("type").getAsString())) articles.remove(i);
            }
            ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).doPullRefreshing(true, 0);
            // After a refresh that returns no such articles, the row is still shown.
            Main.pass(100);
            assertNotNull(Main.find(main, "医保新政解读"));

            // A fresh start still shows the title, read from the locally stored rows.
            Activity again = Main.start();
            assertNotNull(Main.find(again, "医保新政解读"));
        } finally {
            // The array now holds the surviving articles followed by the full copy, so removing
            // from the front leaves exactly the copy. For example, 10 articles with 6 removed
            // leave 4; adding 10 makes 14; removing the first 4 leaves the 10 originals in order.
            articles.addAll(kept.deepCopy());
            while (articles.size() > kept.size()) articles.remove(0);
        }
    }

    @Test
    public void aSuccessWithoutTheServiceListsLeavesTheNextRefreshWorking() {
        Activity main = Main.start();
        Object home = null;
        // Finds the home fragment among the support fragments so its private handler can be
        // called.
        for (Object fragment : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.HomeFragment) home = fragment;
        }
        H5ServiceResultBean withoutLists = new H5ServiceResultBean();
        withoutLists.setCode("200");
        // Calls the handler by reflection with a success code of "200" and a bean whose lists were
        // never set.
        ReflectionHelpers.callInstanceMethod(home, "onServiceListLoaded",
                ClassParameter.from(int.class, 0), ClassParameter.from(H5ServiceResultBean.class, withoutLists));
        // After that answer the services are no longer shown.
        assertNull(Main.find(main, "医保查询"));

        ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).doPullRefreshing(true, 0);
        Main.pass(100);
        Main.layout(main);
        // A pull refresh followed by a layout brings the services back, so the empty answer did
        // not stop later loads.
        assertNotNull(Main.find(main, "医保查询"));
    }

    private static ListView list(Activity main) {
        // Rows are found on the inner ListView, not on the pull-to-refresh wrapper.
        return ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).getRefreshableView();
    }

    private static int carouselPages(Activity main) {
        ImageCycleView cycle = (ImageCycleView) main.findViewById(R.id.imageCycleView);
        // The carousel's first child is its ViewPager.
        return ((android.support.v4.view.ViewPager) cycle.getChildAt(0)).getAdapter().getCount();
    }

    /**
     * Loads the stored user and changes two flags, but does not save; callers pass the result to
     * saveUserInfo.
     */
    private static com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo with(HealthCareApplication app, String isRealname, String isMatching) {
        com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo user = app.loadUserInfo();
        user.setIsRealname(isRealname);
        user.setIsMatching(isMatching);
        return user;
    }
}
