package com.lanrelio.health.app.pmi_ningbo_pro;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.config.AppConfig;
import com.lanrelio.ybtpay.YBTPayClient;
import com.lanrelio.ybtpay.http.ServiceClient;
import com.lanrelio.ybtpay.util.PreferenceStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import backend.PayRoutes;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app as its host would: the backend stand-in, the launcher intent, each activity the app starts. */
public final class AppDriver {
    private static BackendServer server;
    /** What the test built, so that finish() ends it: the activities' and services' controllers, oldest first. */
    private static final List<ActivityController<?>> activities = new ArrayList<>();
    private static final List<ServiceController<?>> services = new ArrayList<>();

    private AppDriver() {
    }

    /** Starts the backend stand-in once per JVM and points the app's settings and the payment module's at it. */
    public static BackendServer backend() {
        if (server == null) {
            server = BackendServer.start();
        }
        AppConfig.serverAddress = server.address();
        AppConfig.rsaPublicKey = server.publicKey();
        ServiceClient.setServerAddress(server.address() + PayRoutes.PREFIX);
        ServiceClient.setRsaPublicKey(server.publicKey());
        return server;
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The launcher's intent for this app, started as the launcher starts it. */
    public static Activity launch() {
        Intent intent = context().getPackageManager().getLaunchIntentForPackage(context().getPackageName());
        return start(intent);
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            Activity activity = build(type, intent).setup().get();
            settle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An activity's controller that finish() destroys at the end of the test. */
    public static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        activities.add(controller);
        return controller;
    }

    /** A service's controller that finish() destroys at the end of the test. */
    public static <T extends Service> ServiceController<T> buildService(Class<T> type, Intent intent) {
        ServiceController<T> controller = Robolectric.buildService(type, intent);
        services.add(controller);
        return controller;
    }

    /**
     * Ends what the test started, so that nothing of it runs in a later test: destroys its activities (their bound
     * streams, countdowns and receivers end, their windows close) and services, newest first, releases the payment
     * module's caller and forgets its preference store, which a fresh install starts empty, and the file provider's
     * roots, which lie in this test's own data folder.
     */
    public static void finish() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            activities.get(i).close();
        }
        for (int i = services.size() - 1; i >= 0; i--) {
            services.get(i).destroy();
        }
        activities.clear();
        services.clear();
        YBTPayClient.getInstance().releasePayResource();
        ReflectionHelpers.setStaticField(PreferenceStore.class, "instance", null);
        ((java.util.Map<?, ?>) ReflectionHelpers.getStaticField(android.support.v4.content.FileProvider.class, "sCache")).clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next activity that the app asked to start, started; null when it asked for none. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : start(intent);
    }

    /** Swipes through the guide's pages and drags on past the last one, as a person leaves the guide. */
    public static void leaveGuide(Activity guide) {
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) guide.findViewById(R.id.viewpager);
        for (int page = 1; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            settle();
        }
        pager.beginFakeDrag();
        pager.fakeDragBy(-200);
        pager.endFakeDrag();
        settle();
    }

    /** Lets the IO threads answer and the main looper run what they posted, until both are quiet. */
    public static void settle() {
        int quiet = 0;
        long end = System.currentTimeMillis() + 5000;
        while (quiet < 15 && System.currentTimeMillis() < end) {
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            quiet = idle ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The texts a person sees on the activity's window. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
