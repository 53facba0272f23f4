/*
 * Holds a user's feedback message along with the phone model, system version and app version, as
 * package-private fields filled through setters only.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param;

/**
 * Encrypts a feedback message with the phone's data.
 */
public class UserHeadRSARequest extends BaseRSARequest {

    String userId;
    String content;
    String phoneModel;
    String systemVersion;
    String appVersion;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPhoneModel(String phoneModel) {
        this.phoneModel = phoneModel;
    }

    public void setSystemVersion(String systemVersion) {
        this.systemVersion = systemVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
