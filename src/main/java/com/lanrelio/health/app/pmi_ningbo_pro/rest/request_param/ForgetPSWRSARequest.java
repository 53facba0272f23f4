/*
 * Holds one step of a password reset, chosen by action, with type, code, user name, modePwd, new
 * password and ID card number as package-private fields. Code and user name also have getters, so
 * a caller can read them back between steps.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param;

/**
 * Encrypts the steps of a password reset (isExist, codeTest, resetPassword).
 */
public class ForgetPSWRSARequest extends BaseRSARequest {

    String action;
    String type;
    String code;
    String userName;
    String modePwd;
    String password;
    String idCard;

    public void setAction(String action) {
        this.action = action;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setModePwd(String modePwd) {
        this.modePwd = modePwd;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
