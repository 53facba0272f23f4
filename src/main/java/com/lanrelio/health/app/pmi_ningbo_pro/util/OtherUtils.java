/*
 * Reads one application meta-data entry from the manifest as text, and returns null when the
 * context, key, bundle or entry is missing or the lookup fails.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 其他工具方法。
 */
public class OtherUtils {

    /** 读取清单中 application 的 meta-data 值；没有时返回 null。 */
    public static String getMetaValue(Context context, String metaKey) {
        if (context == null || metaKey == null) return null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null) {
                Object value = metaData.get(metaKey);
                // Meta-data values may be stored as numbers or booleans, so they are turned into
                // text; for example, an integer 123 gives "123".
                return value == null ? null : String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }
}
