package com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param;

/**
 * Encrypts the user name and token of a logout.
 */
public class CheckTokenRequest extends BaseRSARequest {

    String userName;
    String token;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
