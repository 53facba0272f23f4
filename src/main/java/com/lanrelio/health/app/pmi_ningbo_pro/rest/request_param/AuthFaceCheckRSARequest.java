/*
 * Carries the real name, medicare number, ID card number, user id and photo of a face check as
 * package-private fields, adding only setters to BaseRSARequest.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param;

/**
 * Encrypts the real-name data and the face photo of a liveness check.
 */
public class AuthFaceCheckRSARequest extends BaseRSARequest {

    String realName;
    String medicareNo;
    String idCard;
    String userId;
    String photo;

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setMedicareNo(String medicareNo) {
        this.medicareNo = medicareNo;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
