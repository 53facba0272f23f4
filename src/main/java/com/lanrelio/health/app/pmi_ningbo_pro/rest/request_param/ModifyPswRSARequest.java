/*
 * Holds the user id and the old and new passwords of a password change, set through setters only.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param;

/**
 * Encrypts a password change.
 */
public class ModifyPswRSARequest extends BaseRSARequest {

    String userId;
    String oldPsw;
    String newPsw;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setOldPsw(String oldPsw) {
        this.oldPsw = oldPsw;
    }

    public void setNewPsw(String newPsw) {
        this.newPsw = newPsw;
    }
}
