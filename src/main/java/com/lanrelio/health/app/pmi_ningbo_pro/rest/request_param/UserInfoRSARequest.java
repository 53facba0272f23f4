/*
 * toString encrypts {"userId": ...}, or an empty JSON object while userId is null.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param;

public class UserInfoRSARequest extends BaseRSARequest {

    String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
