package com.lanrelio.health.app.pmi_ningbo_pro.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.activity.TransitionLoginActivity_;

import java.util.concurrent.TimeUnit;

import rx.schedulers.TestScheduler;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** What a person does on a screen of the account jobs: types into a field, taps a view, reads the toast. */
final class Screen {
    private Screen() {
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
        AppDriver.settle();
    }

    /** A person can tap only an enabled view. */
    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (!view.isEnabled()) throw new AssertionError(activity.getResources().getResourceEntryName(id) + " is disabled");
        view.performClick();
        AppDriver.settle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the seconds pass on the timers' clock, one by one, with the screen redrawn each second. */
    static void wait(TestScheduler clock, int seconds) {
        for (int i = 0; i < seconds; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** A code that is not the one texted. */
    static String wrongCode(String texted) {
        return "000000".equals(texted) ? "111111" : "000000";
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the button with this text on the dialog shown last. */
    static void tapDialogButton(String label) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        button.performClick();
        AppDriver.settle();
    }

    private static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Logs in on the app's login screen, as the Mine tab opens it; returns that screen. */
    static Activity logIn(String phone, String password) {
        Activity login = open(TransitionLoginActivity_.class);
        type(login, R.id.id_edit_login_user_name, phone);
        type(login, R.id.id_edit_login_user_psw, password);
        tap(login, R.id.id_btn_login);
        return login;
    }

    /** Starts a screen as its caller does: an explicit intent with the caller's extras. */
    static Activity open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(AppDriver.context(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return AppDriver.start(intent);
    }
}
