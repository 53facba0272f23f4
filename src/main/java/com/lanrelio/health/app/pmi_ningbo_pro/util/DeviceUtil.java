/*
 * Returns fields of the system build (release, model, brand) and the Settings.Secure ANDROID_ID of
 * the device.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息。
 */
public class DeviceUtil {

    /** 系统版本，如 "9"。 */
    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /** 设备标识（ANDROID_ID）。 */
    public static String getDeviceId(Context context) {
        // ANDROID_ID can change after a factory reset, and since Android 8 it differs per app
        // signing key.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
