/*
 * Covers the update and badge code: UpdateService_ downloading the package itself, the
 * DownloadManager route that ends in ApkInstallReceiver, and BadgeUpdater sending
 * launcher-specific badge broadcasts. The backend serves the package, and served() reads the same
 * URL, so the bytes the installer can read are compared with what the backend serves. Work on the
 * service's download thread is waited for by polling with settle. setUp also marks first_pref
 * true, the flag that a completed install turns false.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.system;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.badger.BadgeUpdater;
import com.lanrelio.health.app.pmi_ningbo_pro.receiver.ApkInstallReceiver;
import com.lanrelio.health.app.pmi_ningbo_pro.receiver.UpdateService_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.RxMainActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.util.ApkUpdateUtils;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    /**
     * MIME type the installer intent must carry for a package.
     */
    private static final String APK = "application/vnd.android.package-archive";

    private Context app;
    private SDMemoryManage store;
    private String apkUrl;

    @Before
    public void setUp() {
        BackendServer server = AppDriver.backend();
        // The package URL the backend serves for the download tests.
        apkUrl = server.address() + "/download/app.apk";
        app = AppDriver.context();
        store = SDMemoryManage.getInstance(app);
        store.Put("first_pref", true);
        store.Put("main_function_guide", true);
        // The badger is chosen once per process, from the launcher of the time.
        ReflectionHelpers.setStaticField(BadgeUpdater.class, "badger", null);
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    /**
     * Reads the whole response at url straight from the backend, to compare with what the app
     * saved.
     */
    private static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private void homeLauncher(String packageName) {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        // Only the HTC entry is removed, so switching from HTC to another launcher leaves a single
        // home activity; any other launcher added earlier stays registered.
        shadowOf(app.getPackageManager()).removeResolveInfosForIntent(intent, "com.htc.launcher");
        ResolveInfo home = new ResolveInfo();
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = packageName;
        home.activityInfo.name = packageName + ".Launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(intent, home);
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        // Every broadcast sent since the test began, filtered by action.
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) found.add(intent);
        }
        return found;
    }

    private Notification notification(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** Waits for the service's download thread to ask for the installer. */
    private Intent awaitStartedActivity() throws InterruptedException {
        // Polls for up to 10 seconds, settling each round so posted work runs, and returns null on
        // timeout.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            AppDriver.settle();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (intent != null) return intent;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void updateServiceDownloadsTheApkAndOpensTheInstaller() throws Exception {
        // The intent carries the package URL; runStartedService then runs the service as the
        // platform would.
        app.startService(new Intent("com.try.update").setClass(app, UpdateService_.class)
                .putExtra("url", apkUrl).putExtra("username", "13800000001"));
        SystemHost.runStartedService(UpdateService_.class);

        Intent install = awaitStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        assertInstallerReads(install, served(apkUrl));
        // The download lands under update/ in the cache directory as ybt_ningbo.apk.
        assertTrue("kept in the app's own storage", new File(app.getCacheDir(), "update/ybt_ningbo.apk").isFile());
        // A finished update clears first_pref, sends app_exit exactly once and cancels progress
        // notification 0.
        assertFalse(store.getBoolean("first_pref"));
        assertEquals(1, broadcasts("app_exit").size());
        assertNull("the progress notification is gone", notification(0));
    }

    @Test
    public void updateServiceReportsAFailedDownloadAndInstallsNothing() throws Exception {
        // A URL for a file the backend has no copy of.
        app.startService(new Intent("com.try.update").setClass(app, UpdateService_.class)
                .putExtra("url", AppDriver.backend().address() + "/download/missing.apk"));
        SystemHost.runStartedService(UpdateService_.class);

        long end = System.currentTimeMillis() + 10000;
        while (!"下载失败".equals(text(notification(0))) && System.currentTimeMillis() < end) Thread.sleep(50);
        assertEquals("下载失败", text(notification(0)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A failed download opens no installer and leaves first_pref true.
        assertTrue(store.getBoolean("first_pref"));
    }

    /** The installer gets a content URI it may read, not a file path (which API 24+ refuses to hand to another app). */
    private void assertInstallerReads(Intent install, byte[] apk) throws Exception {
        // The URI must use the content scheme and carry the read grant, and reading it through the
        // content resolver must return exactly the served bytes.
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = app.getContentResolver().openInputStream(install.getData())) {
            assertArrayEquals(apk, in.readAllBytes());
        }
    }

    private static String text(Notification notification) {
        // A missing notification gives null, which the polling loop treats as not yet failed.
        return notification == null ? null : String.valueOf(shadowOf(notification).getContentText());
    }

    @Test
    public void finishedDownloadIsInstalledTheAppClosesAndTheHtcBadgeIsCleared() throws Exception {
        // With HTC as home launcher, BadgeUpdater is expected to send HTC's badge broadcasts when
        // the install closes the app.
        homeLauncher("com.htc.launcher");
        Activity main = AppDriver.launch();
        main = AppDriver.next();
        assertTrue(main instanceof RxMainActivity_);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The platform's download ids start at 1: an earlier download took the host's id 0.
        downloads.enqueue(new DownloadManager.Request(Uri.parse(apkUrl)));
        // Enqueues the app's request and stores its id under downloadId.
        ApkUpdateUtils.download(app, apkUrl, "医保通");

        // The platform's download service fetches the file and reports it done.
        long id = store.getLong("downloadId");
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
        // The file is written where the app asked, and the request is marked successful, before
        // the completion broadcast names that id.
        File target = new File(request.getDestination().getPath());
        target.getParentFile().mkdirs();
        Files.write(target.toPath(), served(request.getUri().toString()));
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setClass(app, ApkInstallReceiver.class)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        AppDriver.settle();

        // The receiver opens the installer, finishes the main screen and clears first_pref.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(APK, install.getType());
        assertInstallerReads(install, served(apkUrl));
        // The app chose the app-specific external Downloads directory.
        assertEquals(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), target.getParentFile());
        assertTrue(main.isFinishing());
        assertFalse(store.getBoolean("first_pref"));
        // The badge is cleared with count 0 for the welcome activity's component, and the shortcut
        // update also carries count 0.
        Intent badge = broadcasts("com.htc.launcher.action.SET_NOTIFICATION").get(0);
        assertEquals(0, badge.getIntExtra("com.htc.launcher.extra.COUNT", -1));
        assertEquals(app.getPackageName() + "/.ui.activity.RxWelcomeActivity_",
                badge.getStringExtra("com.htc.launcher.extra.COMPONENT"));
        assertEquals(0, broadcasts("com.htc.launcher.action.UPDATE_SHORTCUT").get(0).getIntExtra("count", -1));
    }

    @Test
    public void aDownloadOtherThanTheStoredOneIsNotInstalled() {
        ApkUpdateUtils.download(app, apkUrl, "医保通");
        long id = store.getLong("downloadId");
        // Completion for id + 1, an id the app did not store, is ignored: no installer and
        // first_pref stays true.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setClass(app, ApkInstallReceiver.class)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        AppDriver.settle();

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(store.getBoolean("first_pref"));
    }

    @Test
    public void badgeCountIsClampedForHtcAndOtherLaunchersOnlyGetTheNotification() {
        homeLauncher("com.htc.launcher");
        Notification notice = new Notification.Builder(app).setContentTitle("3 条新消息").build();
        // A count of 150 reaches HTC as 99, and the notification itself is still posted under id
        // 7.
        BadgeUpdater.updateBadge(notice, 7, app, 0, 150);
        assertEquals(99, broadcasts("com.htc.launcher.action.SET_NOTIFICATION").get(0).getIntExtra("com.htc.launcher.extra.COUNT", -1));
        assertEquals(notice, notification(7));

        // Resetting badger makes the next call pick up the new launcher.
        ReflectionHelpers.setStaticField(BadgeUpdater.class, "badger", null);
        homeLauncher("com.android.launcher3");
        // Under launcher3 only notification 8 is posted; the HTC broadcast list still holds the
        // single one from before.
        BadgeUpdater.updateBadge(notice, 8, app, 0, 5);
        assertEquals(notice, notification(8));
        assertEquals(1, broadcasts("com.htc.launcher.action.SET_NOTIFICATION").size());
    }
}
