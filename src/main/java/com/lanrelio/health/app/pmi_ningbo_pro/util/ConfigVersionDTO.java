/*
 * Holds the string fields of a version record and exposes them through getters, parsing the
 * numeric version from the version string and returning versionShort as the version name.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.util;

public class ConfigVersionDTO {

    String errors;
    String build;
    String installUrl;
    String install_url;
    String update_url;
    String name;
    String version;
    String changelog;
    String versionShort;

    int code;

    public String getBuild() {
        return build;
    }

    public String getChangelog() {
        return changelog;
    }

    public String getInstallUrl() {
        return installUrl;
    }

    public String getInstall_url() {
        return install_url;
    }

    public String getName() {
        return name;
    }

    public String getUpdate_url() {
        return update_url;
    }

    /**
     * Parses on every call, so a null or non-numeric version throws NumberFormatException; "27"
     * gives 27.
     */
    public int getVersionCode() {
        return Integer.parseInt(version);
    }

    public String getVersionName() {
        return versionShort;
    }

    /**
     * Any non-empty errors text, even whitespace, makes this false.
     */
    public boolean isSuccess(){
        return null == errors || errors.isEmpty();
    }

}
