/*
 * Carries a user name, a new medicare number and a new real name, and toString encrypts them as
 * JSON. Gson writes medicareNo under the key nMedicareNo and leaves out any field that is still
 * null.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.rest.request_param;

import com.google.gson.annotations.SerializedName;

public class ChangeMedicareNoRSARequest extends BaseRSARequest {

    String userName;

    @SerializedName(value = "nMedicareNo")
    String medicareNo;

    String newRealName;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMedicareNo(String medicareNo) {
        this.medicareNo = medicareNo;
    }

    public void setNewRealName(String newRealName) {
        this.newRealName = newRealName;
    }
}
