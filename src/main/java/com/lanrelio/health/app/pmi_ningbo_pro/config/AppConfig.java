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

    /**
     * Server address such as "http://127.0.0.1:8080". When set, every REST call made through
     * ApiClient goes to this scheme, host and port instead of the host named at the call site.
     * Unset (null) by default.
     */
    public static String serverAddress = null;

    /**
     * RSA public key (Base64 of an X.509 SubjectPublicKeyInfo) used to encrypt request
     * parameters. When unset (null), the built-in key is used.
     */
    public static String rsaPublicKey = null;

    public static boolean getEnabled() {
        return enabled;

    }
}
