/*
 * Feeds the app's push receiver the broadcasts the push service would send, through SystemHost,
 * and checks what each kind leads to. A bind result stores the channel id in SDMemoryManage. A
 * pass-through message signs the user out and, by way of ForceOfflineService, shows
 * ForceOfflineDialog_ at once in the foreground, or posts notification 1000 in the background for
 * the next resume or a tap. A notification click starts a stack of screens chosen by contentType
 * and login, and an arrival refreshes the unread badge. setUp starts every test signed out, and
 * signIn saves a local user matching the backend user that has two unread messages.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.system;

import android.app.Activity;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.service.ForceOfflineService;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.ForceOfflineDialog_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.MessageTypeActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.NewsInfoActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.RealNameInfoActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.RxMainActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.RxWelcomeActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TransitionLoginActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.util.ETab;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;
import android.support.design.widget.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * A pass-through payload with title, description and contentType 9; the dialog later carries 9
     * as its messageValue extra.
     */
    private static final String KICK_OUT = "{\"title\":\"账号异地登录\",\"description\":\"您的账号已在另一台设备登录\","
            + "\"custom_content\":{\"contentType\":\"9\"}}";

    private HealthCareApplication app;
    private SDMemoryManage store;
    private BackendServer server;

    @Before
    public void setUp() {
        server = AppDriver.backend();
        app = (HealthCareApplication) AppDriver.context();
        store = SDMemoryManage.getInstance(app);
        // The saved user and isInitialized are both cleared, so tests that need a session call
        // signIn themselves.
        app.clearUserInfo();
        app.isInitialized = false;
        store.Put("first_pref", true);
        store.Put("main_function_guide", true);
        // Two unread messages on the server is the badge count the last test expects first.
        server.user("13800000001").addProperty("unread", 2);
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    /**
     * Saves a real-named user locally without going through the backend; its user name is the
     * server account given unread messages in setUp.
     */
    private void signIn() {
        UserInfo user = new UserInfo();
        user.setUserId("10001");
        user.setUserName("13800000001");
        user.setIsRealname("1");
        app.saveUserInfo(user);
    }

    /**
     * setup runs the main screen to resumed, and settle then lets its start-up work finish before
     * the caller looks at it.
     */
    private ActivityController<RxMainActivity_> openMain() {
        ActivityController<RxMainActivity_> main = AppDriver.build(RxMainActivity_.class,
                new Intent(app, RxMainActivity_.class)).setup();
        AppDriver.settle();
        return main;
    }

    /**
     * Returns the notification posted under id, or null once it has been cancelled.
     */
    private Notification notification(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(id);
    }

    /** The activities the app asked for, the bottom of the stack first. */
    private List<String> started() {
        // Each popped intent is inserted at index 0, which reverses the order the shadow hands
        // them out in; the loop drains the queue, so a later getNextStartedActivity returns null.
        List<String> names = new ArrayList<>();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            names.add(0, intent.getComponent().getClassName());
        }
        return names;
    }

    /**
     * Finds the mine tab by its title text rather than by position and returns its badge view,
     * failing the test if no tab matches.
     */
    private static TextView mineTabBadge(Activity main) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.id_tab_layout);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            View tab = tabs.getTabAt(i).getCustomView();
            if (ETab.MINE.getTitle().equals(((TextView) tab.findViewById(R.id.tv_tab_title)).getText().toString())) {
                return (TextView) tab.findViewById(R.id.tv_tab_badge);
            }
        }
        throw new AssertionError("no mine tab");
    }

    @Test
    public void bindStoresTheChannelIdThatTheServiceReports() {
        // A successful bind reports string extras only, which SystemHost.push can send.
        SystemHost.push(SystemHost.RECEIVE, "method", "method_bind", "appid", "pmi-ningbo-push",
                "userId", "8801", "channelId", "3927450011223344", "requestId", "1");
        assertEquals("3927450011223344", store.getString("channelId"));

        // The failed bind is sent by hand because errorCode is an int extra and push only puts
        // string pairs; the channel stored before must survive it.
        Intent failed = new Intent(SystemHost.RECEIVE).setClassName(app, "com.lanrelio.health.app.pmi_ningbo_pro.receiver.PushReceiver")
                .putExtra("method", "method_bind").putExtra("errorCode", 30602).putExtra("channelId", "0");
        app.sendBroadcast(failed);
        AppDriver.settle();
        assertEquals("3927450011223344", store.getString("channelId"));
    }

    @Test
    public void loginScreenBindsThePushChannel() {
        // Starting from an empty channel id shows that opening the login screen writes one.
        store.Put("channelId", "");
        AppDriver.start(new Intent(app, TransitionLoginActivity_.class).putExtra("sourceType", "1"));
        assertFalse(store.getString("channelId").isEmpty());
    }

    @Test
    public void passThroughMessageInTheForegroundLogsOutAndShowsTheDialogThatLeadsToLogin() {
        signIn();
        openMain();

        SystemHost.push(SystemHost.MESSAGE, "message", KICK_OUT);
        // The receiver clears the saved user name at once, before the service runs.
        assertTrue(android.text.TextUtils.isEmpty(app.loadUserInfo().getUserName()));
        // The receiver only asks for ForceOfflineService; runStartedService runs it, and the
        // service opens the dialog.
        SystemHost.runStartedService(ForceOfflineService.class);

        Activity dialog = AppDriver.next();
        assertTrue(dialog instanceof ForceOfflineDialog_);
        List<String> texts = AppDriver.texts(dialog);
        assertTrue(texts.toString(), texts.contains("账号异地登录") && texts.contains("您的账号已在另一台设备登录"));
        // contentType 9 from the payload arrives as the dialog's messageValue extra.
        assertEquals("9", dialog.getIntent().getStringExtra("messageValue"));

        // Confirming opens login with sourceType 1 and finishes the dialog.
        dialog.findViewById(R.id.tv_confirm).performClick();
        Activity login = AppDriver.next();
        assertTrue(login instanceof TransitionLoginActivity_);
        assertEquals("1", login.getIntent().getStringExtra("sourceType"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void passThroughMessageRules() {
        // Nobody signed in: the message is dropped.
        SystemHost.push(SystemHost.MESSAGE, "message", KICK_OUT);
        // With no one signed in, no service was requested at all.
        assertNull(org.robolectric.Shadows.shadowOf(app).getNextStartedService());

        // A plain-text message is the dialog's text; the title stays the layout's own.
        signIn();
        openMain();
        SystemHost.push(SystemHost.MESSAGE, "message", "请重新登录");
        SystemHost.runStartedService(ForceOfflineService.class);
        Activity dialog = AppDriver.next();
        assertEquals("请重新登录", ((TextView) dialog.findViewById(R.id.tip_msg)).getText().toString());
        assertEquals("下线通知", ((TextView) dialog.findViewById(R.id.title)).getText().toString());

        // The dialog can't be left with the back key.
        dialog.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void passThroughMessageInTheBackgroundNotifiesAndTheReturningScreenShowsTheDialog() {
        signIn();
        ActivityController<RxMainActivity_> main = openMain();
        // Stopping the main screen and reporting the process as cached puts the app in the
        // background before the push arrives.
        main.pause().stop();
        SystemHost.processImportance(RunningAppProcessInfo.IMPORTANCE_CACHED);

        SystemHost.push(SystemHost.MESSAGE, "message", KICK_OUT);
        // In the background the receiver posts notification 1000 with the payload's title and
        // description.
        Notification notice = notification(1000);
        assertEquals("账号异地登录", shadowOf(notice).getContentTitle().toString());
        assertEquals("您的账号已在另一台设备登录", shadowOf(notice).getContentText().toString());
        SystemHost.runStartedService(ForceOfflineService.class);
        // The service now starts no activity; the dialog waits for the app to come back.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Back in the foreground, resuming the main screen opens the pending dialog and cancels
        // notification 1000.
        SystemHost.processImportance(RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        main.restart().start().resume();
        AppDriver.settle();
        Activity dialog = AppDriver.next();
        assertTrue(dialog instanceof ForceOfflineDialog_);
        assertTrue(AppDriver.texts(dialog).contains("您的账号已在另一台设备登录"));
        assertNull("notification 1000 is taken away", notification(1000));

        // Shown once: the next resume opens no second dialog.
        main.pause().resume();
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void tapOnTheLogoutNotificationShowsTheDialogWithTheMessage() throws Exception {
        signIn();
        openMain();
        // The main screen stays resumed, but the process is reported as cached, which is enough
        // for the notification path.
        SystemHost.processImportance(RunningAppProcessInfo.IMPORTANCE_CACHED);
        SystemHost.push(SystemHost.MESSAGE, "message", KICK_OUT);
        // Drains the ForceOfflineService request without running it, so the dialog below comes
        // from the notification's PendingIntent.
        shadowOf(app).getNextStartedService();

        notification(1000).contentIntent.send();
        AppDriver.settle();
        Activity dialog = AppDriver.next();
        assertTrue(dialog instanceof ForceOfflineDialog_);
        assertEquals("9", dialog.getIntent().getStringExtra("messageValue"));
        assertTrue(AppDriver.texts(dialog).contains("账号异地登录"));
    }

    @Test
    public void tapOnTheLogoutNotificationAfterTheAppDiedRestartsIt() throws Exception {
        signIn();
        SystemHost.processImportance(RunningAppProcessInfo.IMPORTANCE_CACHED);
        SystemHost.push(SystemHost.MESSAGE, "message", KICK_OUT);
        shadowOf(app).getNextStartedService();
        // With no running processes reported and no screen opened in this test, the tap opens the
        // welcome screen and clears the stored password.
        shadowOf((android.app.ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(java.util.Collections.<RunningAppProcessInfo>emptyList());
        store.Put("password", "abc12345");

        notification(1000).contentIntent.send();
        AppDriver.settle();
        assertTrue(AppDriver.next() instanceof RxWelcomeActivity_);
        assertEquals("", store.getString("password"));
    }

    @Test
    public void tapOnARealNamePushOpensTheRealNameStatusOverTheMainScreen() {
        signIn();
        SystemHost.push(SystemHost.CLICK, "title", "实名认证结果", "description", "您的实名认证已通过",
                "customContentString", "{\"contentType\":\"0\",\"contentTypeName\":\"实名认证\"}");

        // contentType 0 starts the main screen with RealNameInfoActivity_ on top.
        assertEquals(Arrays.asList(RxMainActivity_.class.getName(), RealNameInfoActivity_.class.getName()), started());
    }

    @Test
    public void tapOnAPushRoutesByTypeAndLogin() {
        signIn();
        SystemHost.push(SystemHost.CLICK, "title", "政策通知", "description", "新政策",
                "customContentString", "{\"contentType\":\"3\",\"contentTypeName\":\"政策通知\"}");
        // Peeked before started() drains the queue; its extras carry the title, the type id and
        // the signed-in user name.
        Intent news = shadowOf(app).peekNextStartedActivity();
        assertEquals(Arrays.asList(RxMainActivity_.class.getName(), MessageTypeActivity_.class.getName(),
                NewsInfoActivity_.class.getName()), started());
        assertEquals("政策通知", news.getStringExtra("title"));
        assertEquals("3", news.getStringExtra("messageTypeId"));
        assertEquals("13800000001", news.getStringExtra("userName"));

        // Signed out, the same click type opens only the login screen, with sourceType 1.
        app.clearUserInfo();
        SystemHost.push(SystemHost.CLICK, "title", "政策通知", "customContentString", "{\"contentType\":\"3\"}");
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(TransitionLoginActivity_.class.getName(), login.getComponent().getClassName());
        assertEquals("1", login.getStringExtra("sourceType"));
    }

    @Test
    public void pushArrivalRefreshesTheUnreadCountOnTheMainScreen() {
        signIn();
        RxMainActivity_ main = openMain().get();
        TextView badge = mineTabBadge(main);
        // The badge first shows the 2 unread set in setUp.
        assertEquals("2", badge.getText().toString());

        // The server count moves to 3, and the ARRIVED push alone brings the new count onto the
        // visible badge.
        server.user("13800000001").addProperty("unread", 3);
        SystemHost.push(SystemHost.ARRIVED, "title", "政策通知", "description", "新政策",
                "customContentString", "{\"contentType\":\"3\"}");

        assertEquals("3", badge.getText().toString());
        assertEquals(View.VISIBLE, badge.getVisibility());
    }
}
