/*
 * Holds one step of a pay-password flow: action names the step, and the user name, isPaypwd flag,
 * code, ID card and old and new pay passwords are set as that step needs. All seven fields are
 * package-private with setters only.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param;

/**
 * Encrypts the steps of setting or changing the pay password.
 */
public class CellphoneValidateRequest extends BaseRSARequest {

    String action;
    String userName;
    String isPaypwd;
    String code;
    String idCard;
    String oldPaypwd;
    String paypwd;

    public void setAction(String action) {
        this.action = action;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setIsPaypwd(String isPaypwd) {
        this.isPaypwd = isPaypwd;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setOldPaypwd(String oldPaypwd) {
        this.oldPaypwd = oldPaypwd;
    }

    public void setPaypwd(String paypwd) {
        this.paypwd = paypwd;
    }
}
