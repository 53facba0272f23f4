package com.lanrelio.health.app.pmi_ningbo_pro.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;

import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Helpers for the main screen's tests: the start with a signed-in user or none, time passing, the tabs. */
final class Main {
    static final int HOME = 0, MEDICAL = 1, SERVICES = 2, MINE = 3;

    private Main() {
    }

    /** Resets what the start reads: no user, guide already seen, main-screen guide seen. */
    static HealthCareApplication reset() {
        // The payment module's screens (the bank-card manager of the mine tab) talk to their own server setting.
        com.lanrelio.ybtpay.http.ServiceClient.setServerAddress(AppDriver.backend().address() + backend.PayRoutes.PREFIX);
        com.lanrelio.ybtpay.http.ServiceClient.setRsaPublicKey(AppDriver.backend().publicKey());
        HealthCareApplication app = (HealthCareApplication) AppDriver.context();
        app.clearUserInfo();
        SDMemoryManage store = SDMemoryManage.getInstance(app);
        store.Put("first_pref", true);
        store.Put("main_function_guide", true);
        store.Put("updateTime", 0L);
        user();
        return app;
    }

    /** The main screen's own user in the stand-in (seed.json); tests set his state there and reset it in setUp. */
    static final String USER = "13800000009";

    /** The stand-in's record of USER, put back to the seed's state: not real-name verified, 3 unread messages, the default home services. */
    static JsonObject user() {
        JsonObject user = server().user(USER);
        user.addProperty("isRealname", "0");
        user.addProperty("verificationApplyStatus", "");
        user.addProperty("isMatching", "0");
        user.addProperty("realName", "");
        user.addProperty("idCard", "");
        user.addProperty("unread", 3);
        user.remove("homeServices");
        return user;
    }

    /** Stores USER as signed in, with the fields the login screen copies from the server's record. */
    static UserInfo signIn(HealthCareApplication app) {
        JsonObject record = server().user(USER);
        UserInfo user = new UserInfo();
        user.setUserId(record.get("userId").getAsString());
        user.setUserName(USER);
        user.setToken("t-" + USER);
        record.addProperty("token", "t-" + USER);
        user.setIsRealname(record.get("isRealname").getAsString());
        user.setRealNameStatus(record.get("verificationApplyStatus").getAsString());
        user.setIsMatching(record.get("isMatching").getAsString());
        user.setUserRealName(record.get("realName").getAsString());
        user.setMedicareNo(record.get("medicareNo").getAsString());
        app.saveUserInfo(user);
        return user;
    }

    /** From the launcher to the main screen, with the time the home tab waits before its first refresh. */
    static Activity start() {
        AppDriver.launch();
        Activity main = AppDriver.next();
        pass(500);
        return main;
    }

    /** Lets some time pass on the main looper's clock, then lets the IO threads answer. */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        AppDriver.settle();
    }

    /** Shows tab i as a tap on its tab does. */
    static void tab(Activity main, int i) {
        ((android.support.design.widget.TabLayout) main.findViewById(R.id.id_tab_layout)).getTabAt(i).select();
        AppDriver.settle();
    }

    /** Lays the window out at a phone's size, so lists make their rows. */
    static void layout(Activity main) {
        View root = main.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        AppDriver.settle();
    }

    /** The shown TextView whose text is the given one, under the view; null when there is none. */
    static TextView find(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) return null;
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return (TextView) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static TextView find(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /** Taps the row or cell of a list or grid that shows the text, as a finger does. */
    static void tapItem(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (find(child, text) != null) {
                int position = list.getFirstVisiblePosition() + i;
                if (!child.performClick()) list.performItemClick(child, position, list.getItemIdAtPosition(position));
                AppDriver.settle();
                return;
            }
        }
        throw new AssertionError("no item shows " + text);
    }

    /** The texts of the latest dialog, when it is showing. */
    static java.util.List<String> dialogTexts() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.List<String> texts = new java.util.ArrayList<>();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, java.util.List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The intent as the other side gets it: the platform copies an intent's extras through a parcel between activities. */
    static Intent parceled(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** The intent of the next activity the app asked to start, without starting it. */
    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static ViewPager pager(Activity main) {
        return (ViewPager) main.findViewById(R.id.id_view_pager);
    }

    static BackendServer server() {
        return AppDriver.backend();
    }
}
