/*
 * Carries a user's id, name, phone, identity card number and medicare number, each set on its own;
 * the class has setters and no getters.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

/**
 * User fields handed to an H5 page.
 */
public class H5UserInfoCallBack {
    String userId;
    String name;
    String phone;
    String idCard;
    String medicareNo;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setMedicareNo(String medicareNo) {
        this.medicareNo = medicareNo;
    }
}
