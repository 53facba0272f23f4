/*
 * One hospital returned by the appointment-booking query, read by Gson. The hospital name and code
 * come from upper-case keys, and the booking counts and date come from the keys shown on each
 * field. Every value, the coordinates and counts included, is kept as a String. A caller that
 * compares or does arithmetic on these values has to parse them first. The fields are public, with
 * getters only.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Function: 预约挂号医院返回的结果类
 **/

public class MedicalAppointHospital implements Serializable {
    /**
     * id, distance, latitude and longitude have no annotation, so Gson reads them from JSON keys
     * with the same names.
     */
    public String id;
    public String distance;
    public String latitude;
    public String longitude;
    @SerializedName("YYMC")
    public String hospitalName;
    /**
     * The annotation repeats the field's JSON key "address", not the Java field name, so renaming
     * the field does not change what Gson reads.
     */
    @SerializedName("address")
    public String hospitalAddress;
    @SerializedName("YYDM")
    public String hospitalCode;
    @SerializedName(value = "YYYRS")
    public String alreadyAppointNumber;        //当前已预约人数
    @SerializedName(value = "KYYZRS")
    public String totalAppointNumber;//总预约人数
    @SerializedName(value = "SYKYYRS")
    public String surplusAppointNumber;//剩余可约人数
    @SerializedName(value = "ZJKYYRQ")
    public String currAppointDate; //当前医院挂号日期

    public String getId() {
        return id;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getHospitalAddress() {
        return hospitalAddress;
    }

    public String getHospitalCode() {
        return hospitalCode;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getDistance() {
        return distance;
    }

    public String getTotalAppointNumber() {
        return totalAppointNumber;
    }

    public String getAlreadyAppointNumber() {
        return alreadyAppointNumber;
    }

    public String getSurplusAppointNumber() {
        return surplusAppointNumber;
    }

    public String getCurrAppointDate() {
        return currAppointDate;
    }
}
