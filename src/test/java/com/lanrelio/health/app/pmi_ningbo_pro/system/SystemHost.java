package com.lanrelio.health.app.pmi_ningbo_pro.system;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.receiver.PushReceiver;

import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** Plays what the platform and the push service do around the system jobs. */
final class SystemHost {
    static final String MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    static final String RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    static final String CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
    static final String ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";

    private SystemHost() {
    }

    /** The broadcast the push service sends to the app's push receiver. */
    static void push(String action, String... extras) {
        Intent intent = new Intent(action).setClassName(AppDriver.context(), PushReceiver.class.getName());
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        AppDriver.context().sendBroadcast(intent);
        AppDriver.settle();
    }

    /** Runs the service that the app asked the platform to start, as the platform runs it. */
    static void runStartedService(Class<? extends Service> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("service not started: " + type.getSimpleName() + ", got " + intent);
        }
        AppDriver.buildService(type, intent).create().startCommand(0, 1);
        AppDriver.settle();
    }

    /** The app's process as the platform reports it: in the foreground or behind other apps. */
    static void processImportance(int importance) {
        Context context = AppDriver.context();
        ActivityManager.RunningAppProcessInfo info =
                new ActivityManager.RunningAppProcessInfo(context.getPackageName(), Process.myPid(), null);
        info.importance = importance;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }
}
