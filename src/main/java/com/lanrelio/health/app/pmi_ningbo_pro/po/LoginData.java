/*
 * Holds what a login returns. The user id, token and real-name flag sit behind getters, and the
 * further profile and payment fields are public; all are kept as strings.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

/**
 * Payload of a successful login.
 */
public class LoginData {
    String userId;
    String isRealname;
    String token;
    String ryxslb;
    public String medicareNo;
    public String idCard;
    public String photo;
    public String userRealName;
    public String isPaypwd;
    public String isOpenpay;
    public String jbryStatus;

    public String getUserId() {
        return userId;
    }

    public String getIsRealname() {
        return isRealname;
    }

    public String getToken() {
        return token;
    }

    public String getRyxslb() {
        return ryxslb;
    }
}
