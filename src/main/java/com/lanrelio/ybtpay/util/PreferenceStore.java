/*
 * Gives the app one lazily created wrapper over the default SharedPreferences, for reading strings
 * and writing typed values.
 */
package com.lanrelio.ybtpay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceStore {
	private final SharedPreferences prefs;

	private PreferenceStore(Context context) {
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
	}

	private static PreferenceStore instance = null;

	public static PreferenceStore getInstance(Context context){
		// initInstance re-checks under the class lock, so racing callers still create one
		// instance, built from the first caller's context.
		if(instance == null){
			initInstance(context);
		}
		return instance;
	}

	private static synchronized void initInstance(Context context){
		if(instance == null){
			instance = new PreferenceStore(context);
		}
	}

	public String getString(String key) {
		// A missing key returns "" rather than null.
		return prefs.getString(key, "");
	}

	public <T> void put(String key, T object) {
		final SharedPreferences.Editor editor = prefs.edit();
		// Only String, Boolean, Integer, Float and Long are written; any other type, or null,
		// leaves the key unchanged.
		if(object instanceof String){
			editor.putString(key, (String) object);
		} else if(object instanceof Boolean){
			editor.putBoolean(key, (Boolean) object);
		} else if(object instanceof Integer){
			editor.putInt(key, (Integer) object);
		} else if(object instanceof Float){
			editor.putFloat(key, (Float) object);
		} else if(object instanceof Long){
			editor.putLong(key, (Long) object);
		}
		editor.commit();
	}
}
