/*
 * Writes info and error logs whose tag names the calling class, method and line, with an optional
 * prefix and a static on/off switch for each level.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.util.Log;

/**
 * 日志工具：标签为 customTagPrefix 加调用处的类名，allowI / allowE 控制是否输出。
 */
public class LogUtils {
    public static String customTagPrefix = "";
    public static boolean allowI = true;
    public static boolean allowE = true;

    private static String generateTag() {
        StackTraceElement caller = new Throwable().getStackTrace()[2];
        String className = caller.getClassName();
        className = className.substring(className.lastIndexOf('.') + 1);
        String tag = className + "." + caller.getMethodName() + "(L:" + caller.getLineNumber() + ")";
        return (customTagPrefix == null || customTagPrefix.isEmpty()) ? tag : customTagPrefix + ":" + tag;
    }

    public static void i(String content) {
        if (!allowI) return;
        Log.i(generateTag(), String.valueOf(content));
    }

    public static void e(String content) {
        if (!allowE) return;
        Log.e(generateTag(), String.valueOf(content));
    }
}
