/*
 * Opens the system settings screen under Robolectric and checks clearing the cache, the version
 * check and the entries a logged-out user sees. The cache test fills the cache directory and both
 * banner tables through the app's own DAOs, then reads the size label, confirms the dialog and
 * checks that files and tables are gone. The version test follows the update dialog into a
 * DownloadManager request for the backend's package URL, found by the id the app keeps under
 * downloadId in its prefs.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.settings;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.dao.BannerDao;
import com.lanrelio.health.app.pmi_ningbo_pro.dao.ImageBannerDao;
import com.lanrelio.health.app.pmi_ningbo_pro.po.BannerObject;
import com.lanrelio.health.app.pmi_ningbo_pro.po.ImageBannerObject;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.SystemSettingActivity_;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collections;

import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.tap;
import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.text;
import static com.lanrelio.health.app.pmi_ningbo_pro.settings.Person.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** System settings: the cache (files and the three stored tables) and the version check with its download. */
@RunWith(RobolectricTestRunner.class)
public class SystemSettingsTest {

    @Before
    public void setUp() {
        // Every test starts logged in as this user; the third test clears the user again.
        Person.logIn(AppDriver.backend(), "13800000001");
        Person.prefs().Put("home_power_press", 0);
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    @Test
    public void theCacheSizeIsShownAndClearingEmptiesTheFilesAndTables() throws IOException {
        Context app = Person.app();
        // 3 × 1024 = 3072 bytes of zeros, so the size label is expected to begin with 3.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "page.bin"))) {
            out.write(new byte[3 * 1024]);
        }
        // One row each goes into the banner and image-banner tables, built from JSON through Gson
        // so only id and title are set.
        new BannerDao(app).saveBanners(Collections.singletonList(new Gson().fromJson("{\"id\":\"1\",\"title\":\"t\"}", BannerObject.class)));
        new ImageBannerDao(app).saveImageBanners(Collections.singletonList(new Gson().fromJson("{\"id\":\"2\",\"title\":\"i\"}", ImageBannerObject.class)));

        Activity settings = Person.open(SystemSettingActivity_.class);
        String size = text(settings, R.id.id_clear_cache_data);
        assertTrue(size, size.startsWith("3"));
        tap(settings, R.id.id_container_clear_cache_data);
        // The confirm dialog repeats the exact size string shown on the screen, so it is built
        // from the label read above.
        assertTrue(Person.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "缓存大小为" + size + " ,确定要清除缓存吗？") != null);
        Person.tapDialogButton("确定");

        assertEquals("清除成功", toast());
        // After clearing, the label reads 0k and the file and both banner tables are gone or
        // empty.
        assertEquals("0k", text(settings, R.id.id_clear_cache_data));
        assertFalse(new File(app.getCacheDir(), "page.bin").exists());
        assertTrue(new BannerDao(app).loadBanners().isEmpty());
        assertTrue(new ImageBannerDao(app).loadImageBanners().isEmpty());
    }

    @Test
    public void aNewerVersionShowsTheDotAndItsDialogDownloadsThePackage() {
        // Registers the package of the platform's download provider with the shadow package
        // manager before the screen opens.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(Person.app().getPackageManager()).installPackage(downloads);
        Person.allowCameraAndFiles();
        Activity settings = Person.open(SystemSettingActivity_.class);
        // The new-version dot is already visible when the screen opens, before the check is
        // tapped.
        assertTrue(settings.findViewById(R.id.img_new_vesson).isShown());

        tap(settings, R.id.lv_checkvession);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复已知问题", ((android.widget.TextView) dialog.findViewById(R.id.tv_update_msg)).getText().toString());
        dialog.findViewById(R.id.btn_update).performClick();
        // settle lets the download start before the toast and the request are checked.
        AppDriver.settle();

        assertEquals("正在下载，您可以在任务栏下查看下载进度", toast());
        DownloadManager manager = (DownloadManager) Person.app().getSystemService(Context.DOWNLOAD_SERVICE);
        // The request is looked up by the id stored under downloadId, and its URI points at the
        // backend's app.apk.
        DownloadManager.Request request = shadowOf(manager).getRequest(Person.prefs().getLong("downloadId"));
        assertEquals(AppDriver.backend().address() + "/download/app.apk", shadowOf(request).getUri().toString());
    }

    @Test
    public void withoutALoginThereIsNoGestureSwitchAndWithoutAGestureNothingToChange() {
        // Logged out, the gesture switch is hidden, changing the gesture password only toasts that
        // none is stored, and the score entry toasts that it is not ready.
        Person.app().clearUserInfo();
        Activity settings = Person.open(SystemSettingActivity_.class);
        assertFalse(settings.findViewById(R.id.linear_gesture_switch).isShown());
        tap(settings, R.id.id_text_change_lock_password);
        assertEquals("亲，系统内部未发现存有手势密码~", toast());
        tap(settings, R.id.linear_score);
        assertEquals("正在建设,敬请期待", toast());
    }
}
