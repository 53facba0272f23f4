package com.lanrelio.health.app.pmi_ningbo_pro.settings;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lanrelio.health.app.pmi_ningbo_pro.AppDriver;
import com.lanrelio.health.app.pmi_ningbo_pro.R;
import com.lanrelio.health.app.pmi_ningbo_pro.application.HealthCareApplication;
import com.lanrelio.health.app.pmi_ningbo_pro.po.UserInfo;
import com.lanrelio.health.app.pmi_ningbo_pro.ui.view.LockPatternView;
import com.lanrelio.health.app.pmi_ningbo_pro.util.SDMemoryManage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** What a person does on the settings screens: is logged in, types, taps, draws a pattern, reads toasts and dialogs. */
final class Person {
    private Person() {
    }

    static HealthCareApplication app() {
        return (HealthCareApplication) AppDriver.context();
    }

    static SDMemoryManage prefs() {
        return SDMemoryManage.getInstance(app());
    }

    /** The user of the server's seed as the login screen stores him. */
    static UserInfo logIn(BackendServer server, String phone) {
        JsonObject record = server.user(phone);
        UserInfo user = new UserInfo();
        user.setUserId(record.get("userId").getAsString());
        user.setUserName(phone);
        user.setUserRealName(record.get("realName").getAsString());
        user.setPersonID(record.get("idCard").getAsString());
        user.setMedicareNo(record.get("medicareNo").getAsString());
        user.setIsRealname(record.get("isRealname").getAsString());
        user.setIsPaypwd(record.get("isPaypwd").getAsString());
        user.setIsOpenpay(record.get("isOpenpay").getAsString());
        user.setToken("t-" + phone);
        app().saveUserInfo(user);
        return app().loadUserInfo();
    }

    static Activity open(Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(AppDriver.context(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else if (extras[i + 1] instanceof java.io.Serializable) intent.putExtra((String) extras[i], (java.io.Serializable) extras[i + 1]);
            else intent.putExtra((String) extras[i], (android.os.Parcelable) extras[i + 1]);
        }
        return AppDriver.start(intent);
    }

    /** A person taps the field (it takes the focus) and types. */
    static void type(Activity activity, int id, String text) {
        activity.findViewById(id).requestFocus();
        shadowOf(activity).setCurrentFocus(activity.findViewById(id));
        ((TextView) activity.findViewById(id)).setText(text);
        AppDriver.settle();
    }

    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (!view.isEnabled()) throw new AssertionError(activity.getResources().getResourceEntryName(id) + " is disabled");
        view.performClick();
        AppDriver.settle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Draws the pattern ("0124": cells by row*3+column) with a finger on the pattern view. */
    static void draw(Activity activity, int viewId, String cells) {
        LockPatternView view = (LockPatternView) activity.findViewById(viewId);
        if (view.getWidth() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            view.layout(0, 0, 300, 300);
        }
        float w = view.getWidth() / 3f, h = view.getHeight() / 3f;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < cells.length(); i++) {
            int cell = cells.charAt(i) - '0';
            float x = (cell % 3) * w + w / 2, y = (cell / 3) * h + h / 2;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == cells.length() - 1) view.dispatchTouchEvent(MotionEvent.obtain(t, t + i + 1, MotionEvent.ACTION_UP, x, y, 0));
        }
        AppDriver.settle();
    }

    /** Grants what the app asks for and mounts the storage card, as on a phone where the person allowed camera and files. */
    static void allowCameraAndFiles() {
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
    }

    /** A small photo, as a camera writes it. */
    static byte[] photo(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * Picks "拍照" in the photo menu the tap opened, then plays the device's camera (and its crop screen, when the app asks
     * for one): each writes a photo to the EXTRA_OUTPUT it was given and answers OK. Returns the bytes last written.
     */
    static byte[] takePhoto(Activity activity, int color) {
        return takePhoto(activity, color, null);
    }

    /** As above, but the person cancels the step (camera or crop screen) whose intent has this action. */
    static byte[] takePhoto(Activity activity, int color, String cancelled) {
        while (shadowOf(activity).getNextStartedActivityForResult() != null) {
            // screens started before are no camera
        }
        tapDialogView(R.id.btn_take_photo);
        byte[] written = null;
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            Intent request = next.intent;
            Uri output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            if (output == null) throw new AssertionError("no output for " + request + " " + request.getExtras());
            if (request.getAction().equals(cancelled)) {
                shadowOf(activity).receiveResult(request, Activity.RESULT_CANCELED, null);
                AppDriver.settle();
                continue;
            }
            written = photo(color);
            File file = new File(output.getPath());
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(written);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent());
            AppDriver.settle();
        }
        return written;
    }

    /** The class name of the screen the app asked to start last. */
    static String nextScreen() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    static void tapDialogView(int id) {
        View view = ShadowDialog.getLatestDialog().findViewById(id);
        view.performClick();
        AppDriver.settle();
    }

    /** Taps the button with this text on the dialog shown last. */
    static void tapDialogButton(String label) {
        View button = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
        if (button == null) throw new AssertionError("no button " + label);
        button.performClick();
        AppDriver.settle();
    }

    static View find(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
