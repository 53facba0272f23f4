/*
 * Holds the fields of one register or set-password step: user name, password, code, image check
 * code, type, action, cacheMedicine, real name and token. All nine are package-private strings
 * with setters only, so each step fills the subset it needs and the rest stay null.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param;

/**
 * Encrypts the register / set-password fields.
 */
public class RegisterSMSRSARequest extends BaseRSARequest {

    String userName;
    String password;
    String code;
    String checkImageCode;
    String type;
    String action;
    String cacheMedicine;
    String realName;
    String token;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCheckImageCode(String checkImageCode) {
        this.checkImageCode = checkImageCode;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setCacheMedicine(String cacheMedicine) {
        this.cacheMedicine = cacheMedicine;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
