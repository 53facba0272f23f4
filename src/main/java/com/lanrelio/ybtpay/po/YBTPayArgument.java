/*
 * A serializable bag of fourteen string fields describing one pay request, filled through setters
 * and read back through getters. Each setter stores its argument exactly as given, null included,
 * and nothing here checks that a field is present or well formed. Amounts are kept as strings, so
 * no parsing, rounding or currency handling happens in this class. No field is transient, so Java
 * serialization writes all of them, the identity fields included.
 */
package com.lanrelio.ybtpay.po;

import java.io.Serializable;

public class YBTPayArgument implements Serializable {
    /**
     * Fixed at 1L, so streams written before a field change still load, as long as the change
     * stays compatible.
     */
    private static final long serialVersionUID = 1L;
    private String appKey;
    private String orderNo;
    private String orderNoTy;
    private String feeType;
    /**
     * Taken as text; nothing here checks that sumMoney, zfMoney and ybMoney parse as numbers or
     * relate to each other.
     */
    private String sumMoney;
    private String zfMoney;
    private String ybMoney;
    private String description;
    private String subject;
    private String body;
    private String payType;
    /**
     * medicareNo, name and idCard identify the payer and are kept exactly as set.
     */
    private String medicareNo;
    private String name;
    private String idCard;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getOrderNoTy() {
        return orderNoTy;
    }

    public void setOrderNoTy(String orderNoTy) {
        this.orderNoTy = orderNoTy;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public String getSumMoney() {
        return sumMoney;
    }

    public void setSumMoney(String sumMoney) {
        this.sumMoney = sumMoney;
    }

    public String getZfMoney() {
        return zfMoney;
    }

    public void setZfMoney(String zfMoney) {
        this.zfMoney = zfMoney;
    }

    public String getYbMoney() {
        return ybMoney;
    }

    public void setYbMoney(String ybMoney) {
        this.ybMoney = ybMoney;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getMedicareNo() {
        return medicareNo;
    }

    public void setMedicareNo(String medicareNo) {
        this.medicareNo = medicareNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

}
