/*
 * The list is loaded once, as a JSON array string, from the shared "search_history" preferences
 * under a key that a subclass can choose. addValue moves a repeated keyword to the end instead of
 * duplicating it, then trims from the front.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：读出已保存的关键字（最早的在前），addValue 只改内存，saveValue 才写入存储。
 * 最多保留最近的 MAX_COUNT 个。
 */
public class HistorySearchResult {
    private static final int MAX_COUNT = 6;
    private static final String PREFS_NAME = "search_history";

    private final SharedPreferences prefs;
    private final String key;
    private final List<String> values = new ArrayList<>();

    public HistorySearchResult(Context context) {
        this(context, "hospital_search_history");
    }

    protected HistorySearchResult(Context context, String key) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.key = key;
        try {
            // A missing key reads as an empty array; malformed JSON is logged and keeps whatever
            // entries were added before the error.
            JSONArray array = new JSONArray(prefs.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                values.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String[] getValue() {
        return values.toArray(new String[0]);
    }

    public boolean isHasValue(String value) {
        return values.contains(value);
    }

    public void addValue(String value) {
        // Removing first moves a repeat to the end: [a, b, c] plus a gives [b, c, a].
        values.remove(value);
        values.add(value);
        // The oldest entries are dropped: with 6 stored, adding a 7th new keyword removes index 0.
        while (values.size() > MAX_COUNT) {
            values.remove(0);
        }
    }

    public void saveValue() {
        // commit writes synchronously and replaces the whole stored list.
        prefs.edit().putString(key, new JSONArray(values).toString()).commit();
    }
}
