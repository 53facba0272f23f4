/*
 * Checks the work the main screen does around start-up. This covers the version check with its
 * optional and forced update dialogs, the unread badge on the Mine tab following news events, the
 * stored user refreshed from the backend after a pull on the home tab or a result from the
 * real-name page, and a pending sign-out sent to the backend on the next start. setUp's Main.reset
 * leaves no signed-in user. Tests that need one call Main.signIn before Main.start, then edit the
 * backend's user record to decide what the app's next request returns.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.main;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.po.Message;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.pulltorefresh.PullToRefreshListView;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.BindRealNameAuthActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.MedicalInsuranceFragment;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.fragment.ShowH5ContentFragment;
import com.lanrelio.health.app.pmi_ningbo_pro.util.RxBus;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6-8: the version check and its update dialog, the unread badge, and the user's profile kept fresh. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private HealthCareApplication app;

    @Before
    public void setUp() {
        // This resets the stored user, guide flags, updateTime and the backend record before each
        // test.
        app = Main.reset();
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    @Test
    public void anOfferedUpdateDownloadsThePackageOrIsPutAside() {
        // The storage permission is granted so the update button goes ahead to the download
        // instead of stopping at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A phone has the platform's download service installed.
        android.content.pm.PackageInfo downloadService = new android.content.pm.PackageInfo();
        // A package with the download provider's name is registered so the app finds the download
        // service installed.
        downloadService.packageName = "com.android.providers.downloads";
        downloadService.applicationInfo = new android.content.pm.ApplicationInfo();
        downloadService.applicationInfo.packageName = downloadService.packageName;
        shadowOf(app.getPackageManager()).installPackage(downloadService);
        // Mounted external storage is the other condition the download path needs here.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        Activity main = Main.start();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the backend's update notes, which proves the version check ran during
        // start.
        assertTrue(Main.dialogTexts().contains("修复已知问题"));
        dialog.findViewById(R.id.btn_update).performClick();
        // Settling lets the click's work finish before its effects are checked.
        AppDriver.settle();

        assertFalse(dialog.isShowing());
        assertEquals("正在下载，您可以在任务栏下查看下载进度", ShadowToast.getTextOfLatestToast());
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The app stores its download id under "downloadId"; that id finds the request in the
        // shadow DownloadManager.
        long id = SDMemoryManage.getInstance(app).getLong("downloadId");
        assertEquals(Main.server().address() + "/download/app.apk",
                shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());

        // On a second start, the close button of an optional update only dismisses the dialog and
        // the screen stays open, unlike the forced case.
        Activity again = Main.start();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_vession_close).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(again.isFinishing());
    }

    @Test
    public void aForcedUpdateCanNotBeWavedAwayAndClosingItLeavesTheApp() {
        app.versionCode = 0;   // installed below the oldest version the server still serves
        Activity main = Main.start();

        Dialog dialog = ShadowDialog.getLatestDialog();
        // A back press is sent as a down and up pair, the way a key reaches the dialog.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(dialog.isShowing());
        // A forced dialog also ignores touches outside it.
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());

        dialog.findViewById(R.id.btn_vession_close).performClick();
        // Closing a forced update finishes the main screen.
        assertTrue(main.isFinishing());
    }

    @Test
    public void theUnreadCountSitsOnTheMineTabAndFollowsNewsEvents() {
        Main.signIn(app);
        Activity main = Main.start();
        // The badge shows 3 from the unread count that Main.reset restores.
        assertEquals("3", badge(main).getText().toString());
        assertEquals(View.VISIBLE, badge(main).getVisibility());

        // The backend count is changed first so that the news event's reload reads the new value.
        Main.server().user(Main.USER).addProperty("unread", 5);
        RxBus.getInstance().post(new Message("com.lanrelio.ybt.news", "发送广播更新消息"));
        AppDriver.settle();
        assertEquals("5", badge(main).getText().toString());

        Main.server().user(Main.USER).addProperty("unread", 0);
        RxBus.getInstance().post(new Message("com.lanrelio.ybt.news", "发送广播更新消息"));
        AppDriver.settle();
        // A count of zero hides the badge entirely rather than showing 0.
        assertEquals(View.GONE, badge(main).getVisibility());
    }

    @Test
    public void pullingTheHomeTabReloadsTheUserAndAVerifiedUserGetsTheH5MedicalPage() {
        Main.signIn(app);
        Activity main = Main.start();
        Main.tab(main, Main.MEDICAL);
        // A signed-in user who is not yet verified sees the native medical fragment.
        assertEquals(MedicalInsuranceFragment.class, MainTabsTest.shown((FragmentActivity) main).getClass());

        JsonObject record = Main.server().user(Main.USER);
        record.addProperty("isRealname", "1");
        record.addProperty("realName", "钱九");
        record.addProperty("idCard", "330203199909090099");
        // The pull-to-refresh list lives in the home tab, so that tab is shown before the pull.
        Main.tab(main, Main.HOME);
        ((PullToRefreshListView) main.findViewById(R.id.pull_refresh_list)).doPullRefreshing(true, 0);
        Main.pass(100);

        UserInfo stored = app.loadUserInfo();
        assertTrue(stored.isRealName());
        assertEquals("钱九", stored.getUserRealName());
        // The backend's idCard is stored as the user's personID.
        assertEquals("330203199909090099", stored.getPersonID());
        Main.tab(main, Main.MEDICAL);
        // After the reload, the verified user gets the H5 fragment on the medical tab.
        assertEquals(ShowH5ContentFragment.class, MainTabsTest.shown((FragmentActivity) main).getClass());
    }

    @Test
    public void theRealNamePagesResultRefreshesTheUserFromTheServer() {
        Main.signIn(app);
        Activity main = Main.start();
        Main.tab(main, Main.MEDICAL);
        main.findViewById(R.id.ll_social_security_card).performClick();
        // Tapping the card entry starts the binding screen for a result.
        ShadowActivity.IntentForResult binding = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BindRealNameAuthActivity_.class.getName(), binding.intent.getComponent().getClassName());

        // The binding screen's work: the server now holds the user's application, under review.
        Main.server().user(Main.USER).addProperty("verificationApplyStatus", "0");
        // An OK result with no data is enough, because the main screen reloads the user from the
        // backend.
        shadowOf(main).receiveResult(binding.intent, Activity.RESULT_OK, null);
        AppDriver.settle();

        assertEquals("0", app.loadUserInfo().getRealNameStatus());
        // An application under review does not verify the user, so the native fragment stays.
        assertEquals(MedicalInsuranceFragment.class, MainTabsTest.shown((FragmentActivity) main).getClass());
    }

    @Test
    public void aSignOutTheServerMissedIsToldOnTheNextStart() {
        // signIn also puts the token on the backend record, so the later check can see it removed.
        Main.signIn(app);
        SDMemoryManage store = SDMemoryManage.getInstance(app);
        // What the lock screen leaves after too many wrong patterns while offline.
        store.Put("userName", Main.USER);
        store.Put("token", "t-" + Main.USER);
        store.Put("notify_logout_to_service", true);
        // Clearing the stored user leaves only the pending sign-out flag and the saved name and
        // token.
        app.clearUserInfo();

        Main.start();

        // On start the app told the backend about the sign-out, which removed the token from the
        // record.
        assertFalse(Main.server().user(Main.USER).has("token"));
        assertFalse(store.getBoolean("notify_logout_to_service"));
    }

    private static TextView badge(Activity main) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.id_tab_layout);
        // The badge sits in the custom view of the Mine tab.
        return (TextView) tabs.getTabAt(Main.MINE).getCustomView().findViewById(R.id.tv_tab_badge);
    }
}
