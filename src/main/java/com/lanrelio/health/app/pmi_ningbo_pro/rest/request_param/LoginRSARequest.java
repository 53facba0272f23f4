/*
 * Holds one login attempt, with the user name, password, validation code, device type and device
 * id as package-private fields set through setters only.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param;

/**
 * Encrypts the login fields.
 */
public class LoginRSARequest extends BaseRSARequest {

    String userName;
    String password;
    String validateCode;
    String deviceType;
    String deviceId;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setValidateCode(String validateCode) {
        this.validateCode = validateCode;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
