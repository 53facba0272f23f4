/*
 * Holds the user id, ID card number, medicare number and real name of a real-name check as
 * package-private fields filled through setters alone.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param;

/**
 * Encrypts the real-name data of a user.
 */
public class AuthRSARequest extends BaseRSARequest {

    String userId;
    String idCard;
    String medicareNo;
    String realName;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setMedicareNo(String medicareNo) {
        this.medicareNo = medicareNo;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
