/*
 * Keeps app settings in one private SharedPreferences file, behind a singleton tied to the
 * application context. Each Put writes a single key and commits it at once; the getters return
 * false, 0, 0L or "" for a missing key.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地存储：应用的键值设置（与 HealthCareApplication 的用户信息分开存放，退出登录时不会被清空）。
 */
public class SDMemoryManage {
    private static final String PREFS_NAME = "sd_memory";
    private static SDMemoryManage instance;
    private final Context appContext;
    private final SharedPreferences prefs;

    private SDMemoryManage(Context appContext) {
        this.appContext = appContext;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** One instance per application context (a new application gets a new instance). */
    public static synchronized SDMemoryManage getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Comparing the stored application context replaces the instance when a different
        // application object asks.
        if (instance == null || instance.appContext != appContext) {
            instance = new SDMemoryManage(appContext);
        }
        return instance;
    }

    public void Put(String key, boolean value) {
        // commit writes synchronously on the calling thread, and its success result is dropped.
        // Each Put opens its own editor.
        prefs.edit().putBoolean(key, value).commit();
    }

    public void Put(String key, int value) {
        prefs.edit().putInt(key, value).commit();
    }

    public void Put(String key, long value) {
        prefs.edit().putLong(key, value).commit();
    }

    public void Put(String key, String value) {
        prefs.edit().putString(key, value).commit();
    }

    public boolean getBoolean(String key) {
        // A missing key and a stored false read the same.
        return prefs.getBoolean(key, false);
    }

    public int getInteger(String key) {
        return prefs.getInt(key, 0);
    }

    public long getLong(String key) {
        return prefs.getLong(key, 0L);
    }

    /** A missing key reads as "". */
    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
