// Stand-in for the Baidu map SDK's initializer: no native library, no key check, no network.
// It only records that the app initialised the map SDK, so MapView can warn when it was skipped.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context appContext;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static boolean isInitialized() {
        return appContext != null;
    }
}
