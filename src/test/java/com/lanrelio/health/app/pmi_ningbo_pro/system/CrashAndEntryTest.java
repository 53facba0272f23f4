/*
 * Checks the app's process-wide entry points under Robolectric: the uncaught-exception handler
 * installed at launch, the WeChat entry activity driven by a wx_request extra, and the RxBus demo
 * screen. setUp marks the first-run and guide flags as seen in SDMemoryManage, so launching leads
 * straight to RxMainActivity_. The crash test throws on a thread of its own, so the default
 * handler receives the exception rather than JUnit, and then looks at the toast, the finishing
 * screen and the shadow process record.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.system;

import android.app.Activity;
import android.content.Intent;
import android.os.Process;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.crash.CrashHandler;
import com.lanrelio.health.app.pmi_ningbo_pro.po.Message;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.RxMainActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.RxWelcomeActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TestActivity_;
import com.lanrelio.health.app.pmi_ningbo_pro.util.RxBus;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;
import com.lanrelio.health.app.pmi_ningbo_pro.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashAndEntryTest {

    @Before
    public void setUp() {
        AppDriver.backend();
        SDMemoryManage store = SDMemoryManage.getInstance(AppDriver.context());
        // With both flags true, launch leads straight to RxMainActivity_, as the crash test
        // asserts.
        store.Put("first_pref", true);
        store.Put("main_function_guide", true);
    }

    @After
    public void tearDown() {
        AppDriver.finish();
    }

    @Test
    public void uncaughtExceptionShowsTheMessageClosesTheScreensAndEndsTheProcess() throws Exception {
        AppDriver.launch();
        Activity main = AppDriver.next();
        assertTrue(main instanceof RxMainActivity_);
        // The launch has installed CrashHandler's singleton as the default handler for threads
        // without one of their own.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());

        // The thread sets no handler of its own, so its IllegalStateException goes to the default
        // handler; join waits at most 10 seconds for it.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        worker.start();
        worker.join(10000);

        // The handler toasts, finishes the open screen and kills the process, which ShadowProcess
        // records without ending the test JVM.
        assertEquals("很抱歉,程序出现异常,即将退出", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void weChatAskingForAMessageBringsTheAppForward() {
        // A "get" request from WeChat starts the welcome screen.
        AppDriver.start(new Intent(AppDriver.context(), WXEntryActivity.class).putExtra("wx_request", "get"));
        assertTrue(AppDriver.next() instanceof RxWelcomeActivity_);
    }

    @Test
    public void weChatShowingAMessageToastsItsExtraInformation() {
        // A "show" request toasts the extInfo extra as it is.
        AppDriver.start(new Intent(AppDriver.context(), WXEntryActivity.class)
                .putExtra("wx_request", "show").putExtra("extInfo", "医保电子凭证"));
        assertEquals("医保电子凭证", ShadowToast.getTextOfLatestToast());

        // A message without the app-extend payload shows nothing.
        ShadowToast.reset();
        // The reset above drops the first toast, so assertNull sees only what this second start
        // shows.
        AppDriver.start(new Intent(AppDriver.context(), WXEntryActivity.class).putExtra("wx_request", "show"));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void rxBusDemoScreenShowsEachButtonsMessageInItsOwnLine() {
        // Builds the demo screen directly rather than through the app's launch, and setup runs it
        // to the resumed state.
        ActivityController<TestActivity_> controller = Robolectric.buildActivity(TestActivity_.class,
                new Intent(AppDriver.context(), TestActivity_.class)).setup();
        TestActivity_ screen = controller.get();
        TextView line1 = (TextView) screen.findViewById(R.id.tv_text1);
        TextView line2 = (TextView) screen.findViewById(R.id.tv_text2);
        // A Message tagged "2" lands in the second line.
        RxBus.getInstance().post(new Message("2", "第二条"));
        assertEquals("第二条", line2.getText().toString());

        // Each send button empties its own line, as both clicks show.
        screen.findViewById(R.id.btn_send2).performClick();
        assertEquals("", line2.getText().toString());
        line1.setText("第一条");
        screen.findViewById(R.id.btn_send1).performClick();
        assertEquals("", line1.getText().toString());

        // After destroy, a Message tagged "1" no longer changes the first line.
        controller.pause().stop().destroy();
        RxBus.getInstance().post(new Message("1", "关闭后"));
        assertEquals("", line1.getText().toString());
    }
}
