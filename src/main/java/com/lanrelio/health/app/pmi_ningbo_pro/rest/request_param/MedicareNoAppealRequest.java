/*
 * Holds one step of a medicare number appeal: the action, phone number, code and medicare number,
 * each set through its own setter.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param;

/**
 * Encrypts the steps of a medicare number appeal.
 */
public class MedicareNoAppealRequest extends BaseRSARequest {

    String action;
    String phoneNo;
    String code;
    String medicareNo;

    public void setAction(String action) {
        this.action = action;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMedicareNo(String medicareNo) {
        this.medicareNo = medicareNo;
    }
}
