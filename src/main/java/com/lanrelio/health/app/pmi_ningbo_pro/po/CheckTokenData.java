package com.lanrelio.health.app.pmi_ningbo_pro.po;

/**
 * Token handed out before registration.
 */
public class CheckTokenData {
    String token;

    public String getToken() {
        return token;
    }
}
