/*
 * Holder of public String fields covering payment, order, amount, sharing and app values. There
 * are no accessors, so code reads and writes the fields directly. Every field stays null until it
 * is set. With no Gson annotations, any name-based mapping uses the field names as written,
 * including CXRQ and AES.
 */
package com.lanrelio.health.app.pmi_ningbo_pro.po;

public class ParameterFromHtmlInfo {
    public String body;
    public String payType;
    public String name;
    public String idCard;
    public String feeType;
    public String medicareNo;
    public String orderId;
    public String orderNo;
    public String orderNoTy;
    public String CXRQ;
    public String submerno;
    public String sumMoney;
    public String payMoney;
    public String zfMoney;//自费支付金额
    public String ybMoney;//保险支付金额
    public String orderDesc;
    public String shareTitle;
    public String shareContent;
    public String shareImageUrl;
    public String shareLinkUrl;
    public String AES;
    public String appid;
    public String appKey;

    public String subject;
    public String goodsName;
    public String goodsDesc;
    public String description;

}
