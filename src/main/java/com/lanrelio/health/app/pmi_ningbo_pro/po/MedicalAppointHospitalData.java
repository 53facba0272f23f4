/*
 * Appointment-hospital response: the JSON data array becomes a list of MedicalAppointHospital,
 * kept beside the BaseResult fields.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import java.io.Serializable;
import java.util.List;

/**
 * Function: 预约挂号医院返回结果类
 */

public class MedicalAppointHospitalData extends BaseResult implements Serializable{
    List<MedicalAppointHospital> data;
    public List<MedicalAppointHospital> getData() {
        return data;
    }
    public void setData(List<MedicalAppointHospital> data) {
        this.data = data;
    }

}
