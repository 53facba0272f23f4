package com.lanrelio.health.app.pmi_ningbo_pro.po;

/**
 * Payload of the forget-password steps: whether the account is real-name verified.
 */
public class ForgetPasswordVerifyCodeInfo {
    String isRealname;

    public String getIsRealname() {
        return isRealname;
    }
}
