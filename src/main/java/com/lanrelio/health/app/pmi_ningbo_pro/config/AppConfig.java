package com.lanrelio.health.app.pmi_ningbo_pro.config;

public class AppConfig {
    /**
     * These are relative directory names, not full paths.
     */
    public static String downloadDir = "download";

    public static String imagesDir = "images";

    public static String filesDir = "files";

    public static String cacheDir = "cache";

    public static String dbDir = "db";

    /**
     * Private, so it can only be read through getEnabled.
     */
    private static boolean enabled = true;

    public static boolean debugEnabled = true;

    public static boolean mockEnabled = false;

    public static int envIndex = 1;

    public static boolean getEnabled() {
        return enabled;

    }
}
