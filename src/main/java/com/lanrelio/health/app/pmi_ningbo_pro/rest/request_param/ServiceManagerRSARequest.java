/*
 * Carries a user id and a service list string; toString returns the encrypted JSON of whichever of
 * the two are non-null.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param;

public class ServiceManagerRSARequest extends BaseRSARequest {

    String userId;

    String serviceList;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setServiceList(String serviceList) {
        this.serviceList = serviceList;
    }
}
