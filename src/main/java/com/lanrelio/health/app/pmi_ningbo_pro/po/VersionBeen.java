package com.lanrelio.health.app.pmi_ningbo_pro.po;

/**
 * Latest version as the server reports it. isUpdate: "1" optional, "2" forced update.
 */
public class VersionBeen {
    String isUpdate;
    String updateLog;
    String downloadUrl;

    public String getIsUpdate() {
        return isUpdate;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
