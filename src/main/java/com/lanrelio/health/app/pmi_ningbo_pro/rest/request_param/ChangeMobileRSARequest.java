/*
 * Holds one step of a phone number change: the action plus the user name, old and new numbers and
 * code, each a package-private field set through its setter.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param;

/**
 * Encrypts the steps of a phone number change.
 */
public class ChangeMobileRSARequest extends BaseRSARequest {

    String userName;
    String newPhone;
    String oldPhone;
    String code;
    String action;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setNewPhone(String newPhone) {
        this.newPhone = newPhone;
    }

    public void setOldPhone(String oldPhone) {
        this.oldPhone = oldPhone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
