/*
 * Plain data holder of nine public String fields with no methods or validation; callers read and
 * write them directly.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

public class ParameterInfo {
    public String idCard;
    public String orderDetail;
    public String orderNo;
    public String medicareNo;
    public String name;
    public String appKey;
    public String feeType;
    public String createTime;
    public String sumMoney;
}
