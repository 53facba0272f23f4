/*
 * Runs the message centre and a news list against a backend of the test's own, so that read marks
 * and paging state start from the seed every time. The centre lists message types with unread
 * counts. Opening a news page lowers its type's count, and refreshing the centre clears all counts
 * on the server as well. The news list loads ten items per page, appends on pull-up until the
 * server has no more, and starts over from the first page when an RxBus news message arrives.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.web;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.po.Message;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.CustomYbtWebViewActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MessageTypeActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NewsInfoActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.SingleLayoutListView;
import com.lanrelio.health.app.pmi_ningbo_pro.util.RxBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message centre (types with unread counts) and the news list of one type. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {
    private BackendServer server;
    private HealthCareApplication app;

    @Before
    public void setUp() {
        // The tests change read state, so each one gets a fresh backend and signs in against it.
        server = Page.freshBackend();
        app = Page.signIn(server);
        // Toasts are reset so that getTextOfLatestToast only sees this test's toasts.
        ShadowToast.reset();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
        // The activities are finished before the backend is stopped and the app is pointed back at
        // the shared one.
        Page.release(server);
    }

    @Test
    public void openingAnUnreadNewsMarksItReadAndTheCentreCountsFollow() {
        Activity centre = AppDriver.start(new Intent(app, MessageTypeActivity_.class));
        List<String> texts = AppDriver.texts(centre);
        // The 2 is the unread count. It drops to 1 after one news page is opened.
        assertTrue(texts.containsAll(List.of("消息中心", "系统消息", "系统升级通知", "2", "缴费提醒", "健康资讯")));

        ListView types = centre.findViewById(R.id.id_refresh_view);
        // Position 1 opens the 系统消息 list, as the texts of the next screen show.
        types.performItemClick(null, 1, 0);
        Activity news = AppDriver.next();
        assertTrue(news instanceof NewsInfoActivity_);
        assertTrue(AppDriver.texts(news).containsAll(List.of("系统消息", "系统升级通知", "新功能上线", "账户安全提示")));

        newsList(news).performItemClick(null, 0, 0);
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(CustomYbtWebViewActivity_.class.getName(), page.getComponent().getClassName());
        // The news URL gains a version query parameter carrying app.versionName.
        assertEquals("https://www.health-portal.example/pages/news/n1.html?version=" + app.versionName, page.getStringExtra("ulr"));
        AppDriver.start(page);

        // The centre, still open, shows the new count without being restarted.
        assertTrue(AppDriver.texts(centre).contains("1"));
        assertFalse(AppDriver.texts(centre).contains("2"));
    }

    @Test
    public void pullingUpAppendsPagesUntilAllAreLoadedAndANewsEventStartsOver() {
        Activity news = AppDriver.start(new Intent(app, NewsInfoActivity_.class)
                .putExtra("title", "健康资讯").putExtra("messageTypeId", "3").putExtra("userName", Page.PHONE));
        PullToRefreshListView refresh = news.findViewById(R.id.refresh_view);
        // The first page holds 10 items. One pull-up brings the total to 12, so the second page
        // holds only 2, and the item at index 11 is the twelfth issue.
        assertEquals(10, newsList(news).getAdapter().getCount());

        ((NewsInfoActivity_) news).onPullUpToRefresh(refresh);
        AppDriver.settle();
        assertEquals(12, newsList(news).getAdapter().getCount());
        assertEquals("健康资讯第12期", ((com.lanrelio.health.app.pmi_ningbo_pro.po.NewsInfo) newsList(news).getAdapter().getItem(11)).getTitle());

        ((NewsInfoActivity_) news).onPullUpToRefresh(refresh);
        AppDriver.settle();
        // A further pull-up finds nothing left and reports it in a toast.
        assertEquals("已全部加载完毕", ShadowToast.getTextOfLatestToast());

        RxBus.getInstance().post(new Message("com.lanrelio.ybt.news", "发送广播更新消息"));
        AppDriver.settle();
        // The broadcast reloads only the first 10 items, and the next pull-up returns to 12,
        // showing that paging restarted.
        assertEquals(10, newsList(news).getAdapter().getCount());
        ((NewsInfoActivity_) news).onPullUpToRefresh(refresh);
        AppDriver.settle();
        assertEquals(12, newsList(news).getAdapter().getCount());

        newsList(news).performItemClick(null, 0, 0);
        // Tapping an item in this list starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void refreshingTheCentreMarksAllReadAndTurnsRefreshOff() {
        Activity centre = AppDriver.start(new Intent(app, MessageTypeActivity_.class));
        SingleLayoutListView types = centre.findViewById(R.id.id_refresh_view);

        types.startRefresh();
        AppDriver.settle();

        assertFalse(AppDriver.texts(centre).contains("2"));
        List<String> reopened = AppDriver.texts(AppDriver.start(new Intent(app, MessageTypeActivity_.class)));
        assertTrue(reopened.contains("系统消息"));
        // A freshly opened centre shows no counts either, so refreshing marked everything read on
        // the server, not just on screen.
        assertFalse(reopened.contains("2") || reopened.contains("1"));
    }

    private static ListView newsList(Activity news) {
        // The news items sit in the list view wrapped by the pull-to-refresh container.
        return ((PullToRefreshListView) news.findViewById(R.id.refresh_view)).getRefreshableView();
    }
}
