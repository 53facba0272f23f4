/*
 * Holds the fields of a version-check response, with accessors that expose some of them under
 * other names.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

public class ConfigVersionDTO {

    String name;
    String version;
    int code;
    String changelog;
    String versionShort;
    String build;
    String errors;
    String installUrl;
    String install_url;
    String update_url;


    public String getName() {
        return name;
    }

    /**
     * The version code is parsed from the version string. For example, "12" gives 12, but "1.2" or
     * null throws NumberFormatException.
     */
    public int getVersionCode() {
        return Integer.parseInt(version);
    }

    public String getChangelog() {
        return changelog;
    }

    public String getVersionName() {
        return versionShort;
    }

    public String getBuild() {
        return build;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public String getInstall_url() {
        return install_url;
    }

    public String getUpdate_url() {
        return update_url;
    }

    /**
     * Any non-empty errors text marks the response as failed.
     */
    public boolean isSuccess() {
        return errors == null || errors.isEmpty();
    }
}
